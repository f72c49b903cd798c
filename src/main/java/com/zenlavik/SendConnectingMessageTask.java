package com.zenlavik;

/**
 * Sends a UI message to move on to connecting the camera.
 */
class SendConnectingMessageTask implements Runnable {
    final ConnectionStateHandler handler;

    SendConnectingMessageTask(ConnectionStateHandler stateHandler) {
        this.handler = stateHandler;
    }

    @Override
    public void run() {
        // Moves to step 2. It runs on a worker thread started by step 1.
        handler.sendEmptyMessage(2);
    }
}
