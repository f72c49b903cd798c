/*
 * Stores the tapped sort order row as owner.selectedOption, read by SortTypeConfirmListener: 0 or
 * 1.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class SortTypeChoiceListener implements DialogInterface.OnClickListener {
    final LoadingIndicator owner;

    SortTypeChoiceListener(LoadingIndicator o) {
        this.owner = o;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.selectedOption = which;
    }
}
