/*
 * When the timer fires, opens MainActivity and finishes StartActivity, skipping both if
 * StartActivity is already finishing. The work runs on the Timer's thread rather than the UI
 * thread.
 */
package com.zenlavik;

import android.content.Intent;

import java.util.TimerTask;

class SplashToMainTask extends TimerTask {
    final StartActivity activity;

    SplashToMainTask(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing()) {
            Intent intent = new Intent(this.activity, MainActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }
}
