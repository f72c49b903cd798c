/*
 * Any button of the dialog starts the switch through MainActivity.instance, using the ssid given
 * at construction; which button was pressed is not checked.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.MainActivity;

/**
 * Switches to the saved camera the dialog was opened for.
 */
class SwitchCameraListener implements DialogInterface.OnClickListener {

    final LoadingIndicator owner;
    final String ssid;

    SwitchCameraListener(LoadingIndicator owner, String s) {
        this.owner = owner;
        ssid = s;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.instance.startCameraSwitch(ssid);
    }
}
