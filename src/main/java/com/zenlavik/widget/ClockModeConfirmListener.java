/*
 * Handles confirmation of the clock mode dialog once the camera is ready. Option 0 starts
 * SyncClockTask, which sends the phone's current time. Option 1 chains a date picker and then a
 * time picker, and ManualClockTask sends what the user entered. Any other value does nothing.
 */
package com.zenlavik.widget;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.zenlavik.camera2.CameraState;
import com.luckychip.nv.camera.R;

import java.util.Calendar;

class ClockModeConfirmListener implements DialogInterface.OnClickListener {
    final LoadingIndicator owner;

    ClockModeConfirmListener(LoadingIndicator o) {
        this.owner = o;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (CameraState.isReadyToCapture(true)) {
            if (this.owner.selectedOption == 0) {
                new Thread(new SyncClockTask(this)).start();
            } else if (this.owner.selectedOption == 1) {
                Calendar calendar = Calendar.getInstance();
                // The picker starts at today's date; Calendar.MONTH is zero-based.
                DatePickerDialog dateDialog = new DatePickerDialog(this.owner.context, new DateSetListener(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The "Set" label goes on BUTTON_NEGATIVE. DateConfirmListener therefore triggers
                // the dialog's positive handling itself so that DateSetListener receives the date.
                // The same calendar is passed on to seed the time picker.
                dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.owner.context.getString(R.string.btn_set), new DateConfirmListener(this, calendar));
                // This replaces the picker's own positive handler, so pressing "Cancel" never
                // reaches onDateSet and the owner's clock fields stay unchanged.
                dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.owner.context.getString(R.string.btn_cancel), new DateCancelListener(this));
                dateDialog.show();
            }
        }
    }
}
