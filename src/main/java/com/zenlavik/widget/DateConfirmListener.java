/*
 * Handles "Set" on the date picker. It first delivers the picked date to DateSetListener. It then
 * opens a time picker whose "Set" goes to ManualClockConfirmListener and whose "Cancel" goes to
 * TimeCancelListener.
 */
package com.zenlavik.widget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import com.luckychip.nv.camera.R;

import java.util.Calendar;

class DateConfirmListener implements DialogInterface.OnClickListener {
    final Calendar calendar;
    final ClockModeConfirmListener parent;

    DateConfirmListener(ClockModeConfirmListener p, Calendar c) {
        this.parent = p;
        this.calendar = c;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Hands the picked date to DateSetListener.
        ((DatePickerDialog) dialog).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        // Starts at the hour and minute captured when the date picker opened, not at the time
        // "Set" was pressed. The final true selects 24-hour display.
        TimePickerDialog timeDialog = new TimePickerDialog(this.parent.owner.context, new TimeSetListener(this), this.calendar.get(Calendar.HOUR_OF_DAY), this.calendar.get(Calendar.MINUTE), true);
        // As with the date picker, "Set" is on BUTTON_NEGATIVE and "Cancel" replaces the positive
        // handler, so only "Set" delivers the time to TimeSetListener.
        timeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.parent.owner.context.getString(R.string.btn_set), new ManualClockConfirmListener(this));
        timeDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.parent.owner.context.getString(R.string.btn_cancel), new TimeCancelListener(this));
        timeDialog.show();
    }
}
