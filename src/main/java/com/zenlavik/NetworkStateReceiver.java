/*
 * Reacts to system Wi-Fi and connectivity broadcasts once the activity's firstRun flag is clear.
 * When a camera connection is ready and Wi-Fi is not enabled or the network is no longer
 * connected, a worker thread resets the camera connection and may then return the UI to the live
 * view. A Wi-Fi connection either moves a running camera switch on with message 1 or starts a new
 * switch when no camera is connected, and signal strength changes only refresh the Wi-Fi display.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.zenlavik.camera2.CameraState;
import com.luckychip.nv.camera.R;

/**
 * Listens for Wi-Fi and network connectivity changes.
 * Resets the camera connection if Wi-Fi drops and updates UI when Wi-Fi signal strength changes.
 */

class NetworkStateReceiver extends BroadcastReceiver {
    final MainActivity activity;

    NetworkStateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.firstRun) {
            String action = intent.getAction();

            if (action.equals("android.net.wifi.WIFI_STATE_CHANGED")) {
                // A missing extra counts as disabled, which also triggers the reset.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);

                // When Wi-Fi is no longer enabled, reset the connection
                if (CameraState.checkConnectionReady(false, false) && wifiState != WifiManager.WIFI_STATE_ENABLED) {
                    new Thread(new ReconnectOnWifiChangeTask(this)).start();
                }
            } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

                // Connection dropped
                if (CameraState.checkConnectionReady(false, false) && networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                    new Thread(new ReconnectOnNetworkChangeTask(this)).start();
                } else if (networkInfo.getTypeName().equals("WIFI") && networkInfo.getState() == NetworkInfo.State.CONNECTED) { // Wi-Fi connected
                    // Only a switch still showing the Wi-Fi-switching text gets message 1, which
                    // moves ConnectionStateHandler on to connecting; the null check covers
                    // progress text that has not been set up.
                    if (activity.switchingCamera && activity.progressTextSecond != null && activity.progressTextSecond.getText().toString().equals(activity.getString(R.string.msg_wifi_switching))) {
                        activity.handler.sendEmptyMessage(1);
                    } else if (!CameraState.checkConnection(false)) {
                        // Any other Wi-Fi connection made while no camera is linked starts a fresh
                        // switch with a null argument.
                        activity.startCameraSwitch(null);
                    }
                } else if (networkInfo.getTypeName().equals("mobile") && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                } // Not implemented
            } else if (action.equals("android.net.wifi.RSSI_CHANGED")) {
                LiveFragment.refreshWifiIfVisible();
            }
        }
    }
}
