package com.zenlavik.widget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final ClockModeConfirmListener parent;

    DateSetListener(ClockModeConfirmListener p) {
        this.parent = p;
    }

    /**
     * Year, month and day go into clockYear, clockMonth and clockDay; monthOfYear is zero-based,
     * hence the +1.
     */
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.parent.owner.clockYear = year;
        this.parent.owner.clockMonth = monthOfYear + 1;
        this.parent.owner.clockDay = dayOfMonth;
    }
}
