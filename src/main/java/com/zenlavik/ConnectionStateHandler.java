/*
 * Runs the camera-switch progress screen as a chain of messages on this handler's thread: 0 and 1
 * start it from the Wi-Fi side, then come 2 for connect, 4 for configuration, 5 for streaming and
 * 6 for ready, with 3 for failure and 7 for timeout. Each check runs on a new worker thread that
 * answers with the next message, so each step updates the progress text and bar before its check
 * runs. Every case first cancels pending timeouts, and only 0 and 2 arm a new one. switchingCamera
 * is cleared on success or failure and gates both the timeout and the delayed return to idle.
 */
package com.zenlavik;

import android.os.Handler;
import android.os.Message;

import com.zenlavik.widget.BaseDialog;
import com.luckychip.nv.camera.R;

/**
 * Handles the connection process visually.
 * Manages Wi-Fi setup, camera connection, configuration, and stream readiness UI updates.
 */

class ConnectionStateHandler extends Handler {
    final MainActivity activity;

    ConnectionStateHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Switching Wi-Fi
            case 0:
                removeMessages(7);
                activity.progressTextSecond.setText(activity.getString(R.string.msg_wifi_switching));
                activity.progressBar.setProgress(10);

                // Expect connection within 10 seconds
                sendEmptyMessageDelayed(7, 10000);
                break;
            // Connection failed
            case 3:
                removeMessages(7);
                activity.progressTextSecond.setText(activity.getString(R.string.msg_camera_disconnect));
                activity.progressBar.setProgress(100);
                // Clearing the flag lets the delayed ReturnToIdleTask act and keeps a later
                // timeout from sending 3 again.
                activity.switchingCamera = false;

                // Dismiss dialogs and reset UI
                postDelayed(new ReturnToIdleTask(this), 2000);
                break;
            // Wi-Fi connected
            case 1:
                removeMessages(7);
                activity.progressTextFirst.setText(activity.wifiHelper.getCurrentSsid());
                activity.progressTextSecond.setText(activity.getString(R.string.msg_camera_configuring));
                activity.progressBar.setProgress(20);

                // SendConnectingMessageTask sends 2 from a new thread, so the connect step runs as
                // its own message after this case returns.
                new Thread(new SendConnectingMessageTask(this)).start();
                break;
            // Connect to camera
            case 2:
                removeMessages(7);
                activity.progressTextSecond.setText(activity.getString(R.string.msg_camera_connecting));
                activity.progressBar.setProgress(40);

                // Expect connection within 5 seconds
                new Thread(new CheckCameraConnectedTask(this)).start();
                // Armed after the check thread starts; a reply of 3 or 4 cancels it through its
                // own removeMessages(7).
                sendEmptyMessageDelayed(7, 5000);
                break;
            // Check streaming
            case 5: {
                removeMessages(7);
                activity.progressTextSecond.setText(activity.getString(R.string.msg_camera_configuring));
                activity.progressBar.setProgress(80);

                new Thread(new CheckCameraStreamingTask(this)).start();
                break;
            }
            // Check configuration
            case 4: {
                removeMessages(7);
                activity.progressTextSecond.setText(activity.getString(R.string.msg_camera_configuring));
                activity.progressBar.setProgress(60);

                // A successful settings reload answers 5, a failed one 3, so the steps run in the
                // order 4, 5, 6 despite their numbers.
                new Thread(new CheckCameraConfiguredTask(this)).start();
                break;
            }
            // Camera is ready
            case 6:
                removeMessages(7);
                activity.progressTextSecond.setText(activity.getString(R.string.msg_camera_connected));
                activity.progressBar.setProgress(100);
                activity.switchingCamera = false;
                // The camera joins the saved cameras of the side menu's switch list.
                String ssids = MyApplication.getPreferences().getString("SSIDs", "");
                // The stored names each end in two spaces, and the two-space prefix lets the first
                // entry match too: "camA  camB  " with target camB becomes "  camA  camB  ", which
                // contains "  camB  ", so nothing is written, while target cam matches nothing and
                // is appended.
                if (!("  " + ssids).contains("  " + activity.targetSsid + "  "))
                    MyApplication.getPreferences().edit().putString("SSIDs", ssids + activity.targetSsid + "  ").commit();

                // Reload side menu and clear UI
                SideMenuFragment.refreshMenu(true);
                BaseDialog.dismissCurrent();
                // The live screen shows the connected camera.
                LiveFragment.refreshLiveState();
                break;
            // Timeout action
            case 7: {
                // Still waiting for Wi-Fi or camera connection
                String progressMessage = activity.progressTextSecond.getText().toString();

                // A timeout counts as failure only while a switch runs and the text still shows
                // the Wi-Fi-switching or connecting step, meaning no later step has replaced it.
                if (activity.switchingCamera && (progressMessage.equals(activity.getString(R.string.msg_wifi_switching)) || progressMessage.equals(activity.getString(R.string.msg_camera_connecting)))) {
                    sendEmptyMessage(3);
                }
                break;
            }
        }
    }
}
