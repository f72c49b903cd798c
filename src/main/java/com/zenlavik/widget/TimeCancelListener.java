/*
 * Empty handler for the time picker's "Cancel" button. The dialog closes and the manually entered
 * date is never sent.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class TimeCancelListener implements DialogInterface.OnClickListener {
    final DateConfirmListener parent;

    TimeCancelListener(DateConfirmListener p) {
        this.parent = p;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
