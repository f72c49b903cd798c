/*
 * Sets the Wi-Fi icon from the RSSI reported by wifiHelper, which WifiManager.calculateSignalLevel
 * groups into five levels. Level 0 hides the icon, and levels 1 to 4 each pick their own image.
 * The image comes from a second set when CameraState reports no connection. Hidden controls hide
 * the icon.
 */
package com.zenlavik;

import android.net.wifi.WifiManager;
import android.view.View;

import com.zenlavik.camera2.CameraState;
import com.luckychip.nv.camera.R;

class WifiSignalUpdater implements Runnable {
    final LiveFragment owner;

    WifiSignalUpdater(LiveFragment f) {
        owner = f;
    }

    @Override
    public void run() {
        if (owner.isAdded()) {
            if (owner.controlsShown) {
                // With 5 levels, calculateSignalLevel returns 0 to 4, so the default case is not
                // reached.
                int signalLevel = WifiManager.calculateSignalLevel(owner.wifiHelper.getRssi(), 5);
                // The connection state only chooses between the wifi_N and wifi_normal_N images
                // and does not change the level.
                boolean isConnected = CameraState.checkConnection(false);
                switch (signalLevel) {
                    case 0:
                        owner.wifiIcon.setVisibility(View.INVISIBLE);
                        return;
                    case 1:
                        owner.wifiIcon.setImageResource(isConnected ? R.drawable.wifi_1 : R.drawable.wifi_normal_1);
                        owner.wifiIcon.setVisibility(View.VISIBLE);
                        return;
                    case 2:
                        owner.wifiIcon.setImageResource(isConnected ? R.drawable.wifi_2 : R.drawable.wifi_normal_2);
                        owner.wifiIcon.setVisibility(View.VISIBLE);
                        return;
                    case 3:
                        owner.wifiIcon.setImageResource(isConnected ? R.drawable.wifi_3 : R.drawable.wifi_normal_3);
                        owner.wifiIcon.setVisibility(View.VISIBLE);
                        return;
                    case 4:
                        owner.wifiIcon.setImageResource(isConnected ? R.drawable.wifi_4 : R.drawable.wifi_normal_4);
                        owner.wifiIcon.setVisibility(View.VISIBLE);
                        return;
                    default:
                        return;
                }
            }
            // Reached only while the controls are hidden.
            owner.wifiIcon.setVisibility(View.INVISIBLE);
        }
    }
}
