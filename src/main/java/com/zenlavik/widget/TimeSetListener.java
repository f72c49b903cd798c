/*
 * Receives the time only when ManualClockConfirmListener triggers the picker's positive handling.
 * It writes to the owner reached through DateConfirmListener and ClockModeConfirmListener.
 */
package com.zenlavik.widget;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final DateConfirmListener parent;

    TimeSetListener(DateConfirmListener p) {
        this.parent = p;
    }

    /**
     * Hour goes into clockHour and minute into clockMinute for ManualClockTask.
     */
    public void onTimeSet(TimePicker view, int hour, int minute) {
        this.parent.parent.owner.clockHour = hour;
        this.parent.parent.owner.clockMinute = minute;
    }
}
