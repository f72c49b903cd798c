/*
 * Handles "Set" on the time picker. It delivers the chosen time to TimeSetListener first, so
 * clockHour and clockMinute are filled before ManualClockTask reads them on a new thread. Camera
 * readiness was already checked before the date picker opened.
 */
package com.zenlavik.widget;

import android.app.TimePickerDialog;
import android.content.DialogInterface;

class ManualClockConfirmListener implements DialogInterface.OnClickListener {
    final DateConfirmListener parent;

    ManualClockConfirmListener(DateConfirmListener p) {
        this.parent = p;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Hands the picked time to TimeSetListener.
        ((TimePickerDialog) dialog).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        new Thread(new ManualClockTask(this)).start();
    }
}
