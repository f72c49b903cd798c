/*
 * Stores the row tapped in the auto power-off choice dialog as owner.selectedOption, which
 * AutoPoweroffTask later uses to index options.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class AutoPoweroffChoiceListener implements DialogInterface.OnClickListener {
    final LoadingIndicator owner;

    AutoPoweroffChoiceListener(LoadingIndicator o) {
        this.owner = o;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.selectedOption = which;
    }
}
