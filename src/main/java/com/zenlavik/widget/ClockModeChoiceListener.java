/*
 * Stores the tapped clock mode row as owner.selectedOption: 0 for sync with the phone, 1 for
 * manual entry, as ClockModeConfirmListener reads it.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class ClockModeChoiceListener implements DialogInterface.OnClickListener {
    final LoadingIndicator owner;

    ClockModeChoiceListener(LoadingIndicator o) {
        this.owner = o;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.selectedOption = which;
    }
}
