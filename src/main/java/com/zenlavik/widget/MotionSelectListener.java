/*
 * Dialog item handler that stores the tapped item's index in the owner's selectedOption, where
 * MotionSettingTask later reads it to pick from owner.options.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class MotionSelectListener implements DialogInterface.OnClickListener {

    final LoadingIndicator owner;

    MotionSelectListener(LoadingIndicator owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.selectedOption = which;
    }
}
