/*
 * Runs on its own thread to fetch the camera's recording time and store it in elapsedSeconds, then
 * posts ElapsedTextUpdater to the UI handler to redraw the timer.
 */
package com.zenlavik;

import com.zenlavik.camera2.CameraApi;

import java.util.HashMap;

class ElapsedSyncTask implements Runnable {
    final LiveMessageHandler host;

    ElapsedSyncTask(LiveMessageHandler handler) {
        this.host = handler;
    }

    @Override
    public void run() {
        HashMap<String, Object> result = CameraApi.getRecordingTime();
        // On an error or a missing param the old count is kept, but the text is still refreshed.
        if (result.get("error").equals(0) && result.containsKey("param")) {
            this.host.owner.elapsedSeconds = ((Integer) result.get("param")).intValue();
        }
        this.host.owner.uiHandler.post(new ElapsedTextUpdater(ElapsedSyncTask.this));
    }
}
