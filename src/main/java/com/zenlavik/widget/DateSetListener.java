package com.zenlavik.widget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final ClockModeConfirmListener parent;

    DateSetListener(ClockModeConfirmListener p) {
        this.parent = p;
    }

    /**
     * Year, month and day go into streamWidth, streamHeight and cameraMode; monthOfYear is
     * zero-based, hence the +1.
     */
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.parent.owner.streamWidth = year;
        this.parent.owner.streamHeight = monthOfYear + 1;
        this.parent.owner.cameraMode = dayOfMonth;
    }
}
