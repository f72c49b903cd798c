/*
 * Applies the chosen file sort order locally, with no camera call and no extra thread. Option 0 or
 * 1 is always saved to preferences under sortType, and the menu is refreshed with a success
 * message. Any other selection does nothing.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.MyApplication;
import com.zenlavik.SideMenuFragment;
import com.luckychip.nv.camera.R;

class SortTypeConfirmListener implements DialogInterface.OnClickListener {
    /**
     * initialType is the index in effect when the dialog opened; fileManager is updated only when
     * the choice differs from it.
     */
    final int initialType;
    final LoadingIndicator owner;

    SortTypeConfirmListener(LoadingIndicator o, int i) {
        this.owner = o;
        this.initialType = i;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (this.owner.selectedOption == 0) {
            // Re-sorting is skipped when the order is unchanged. For example, with initialType 1
            // and a choice of 1, only the preference is written.
            if (this.initialType != this.owner.selectedOption) {
                this.owner.fileManager.setSortType(0);
            }
            // commit runs synchronously on the thread handling the click.
            MyApplication.getPreferences().edit().putInt("sortType", 0).commit();
            SideMenuFragment.refreshMenu(true);
            this.owner.postMessage(this.owner.context.getString(R.string.msg_setting_success));
        } else if (this.owner.selectedOption == 1) {
            if (this.initialType != this.owner.selectedOption) {
                this.owner.fileManager.setSortType(1);
            }
            MyApplication.getPreferences().edit().putInt("sortType", 1).commit();
            SideMenuFragment.refreshMenu(true);
            this.owner.postMessage(this.owner.context.getString(R.string.msg_setting_success));
        }
    }
}
