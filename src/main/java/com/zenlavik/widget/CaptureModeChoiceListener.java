/*
 * Stores the row tapped in the capture mode choice dialog as owner.selectedOption, which
 * CaptureModeTask reads later.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class CaptureModeChoiceListener implements DialogInterface.OnClickListener {
    final LoadingIndicator owner;

    CaptureModeChoiceListener(LoadingIndicator o) {
        this.owner = o;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.selectedOption = which;
    }
}
