/*
 * Clears StartActivity's exitPending flag when the timer fires; the task runs on the Timer's own
 * thread.
 */
package com.zenlavik;

import java.util.TimerTask;

class SplashResetTask extends TimerTask {
   final StartActivity activity;

   SplashResetTask(StartActivity startActivity) {
      this.activity = startActivity;
   }

   @Override
   public void run() {
      this.activity.exitPending = false;
   }
}
