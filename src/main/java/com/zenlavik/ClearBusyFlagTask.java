package com.zenlavik;

/**
 * Clears the backPressed flag to allow further back button interaction.
 */
class ClearBusyFlagTask implements Runnable {
    final MainActivity activity;

    ClearBusyFlagTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Re-allows back-button handling once the posted delay has run.
        activity.backPressed = false;
    }
}
