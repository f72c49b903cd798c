/*
 * Stores the tapped TV mode row as owner.selectedOption, which TvModeTask later uses to index
 * options.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class TvModeChoiceListener implements DialogInterface.OnClickListener {
    final LoadingIndicator owner;

    TvModeChoiceListener(LoadingIndicator o) {
        this.owner = o;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.selectedOption = which;
    }
}
