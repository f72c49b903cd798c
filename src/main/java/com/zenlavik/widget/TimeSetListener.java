package com.zenlavik.widget;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final DateConfirmListener parent;

    TimeSetListener(DateConfirmListener p) {
        this.parent = p;
    }

    /**
     * Hour goes into lastIndex and minute into lastCount for ManualClockTask.
     */
    public void onTimeSet(TimePicker view, int hour, int minute) {
        this.parent.parent.owner.lastIndex = hour;
        this.parent.parent.owner.lastCount = minute;
    }
}
