/*
 * Empty handler for the date picker's "Cancel" button. The dialog closes and the manual clock flow
 * ends with no camera call.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class DateCancelListener implements DialogInterface.OnClickListener {
    final ClockModeConfirmListener parent;

    DateCancelListener(ClockModeConfirmListener p) {
        this.parent = p;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
