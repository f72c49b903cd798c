/*
 * Dialog item handler that only records the tapped item's index in the owner LoadingIndicator's
 * selectedOption field.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class SettingSelectListener implements DialogInterface.OnClickListener {
    final LoadingIndicator owner;

    SettingSelectListener(LoadingIndicator owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.selectedOption = which;
    }
}
