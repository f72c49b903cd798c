/*
 * Stores the tapped sensor sensitivity row as owner.selectedOption, which SensorSensitivityTask
 * later uses to index options.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class SensorSensitivityChoiceListener implements DialogInterface.OnClickListener {
    final LoadingIndicator owner;

    SensorSensitivityChoiceListener(LoadingIndicator o) {
        this.owner = o;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.selectedOption = which;
    }
}
