/*
 * Dialog item handler that stores the tapped item's index in the owner's selectedOption, where
 * TimelapseSettingTask later reads it to pick from owner.options.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class TimelapseSelectListener implements DialogInterface.OnClickListener {

    final LoadingIndicator owner;

    TimelapseSelectListener(LoadingIndicator owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.selectedOption = which;
    }
}
