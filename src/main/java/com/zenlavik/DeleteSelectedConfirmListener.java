/*
 * Handles the confirm button of the delete dialog by deleting the current tab's selected files
 * along with their paired small copies, then leaving select mode.
 */
package com.zenlavik;

import android.content.DialogInterface;

class DeleteSelectedConfirmListener implements DialogInterface.OnClickListener {
    final DeleteSelectedClickListener parent;

    DeleteSelectedConfirmListener(DeleteSelectedClickListener deleteSelectedClickListener) {
        this.parent = deleteSelectedClickListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // The page comes from fileItems at currentTab, and getSelectedItems(true) inserts each
        // paired small copy right after its big file.
        this.parent.fragment.fileManager.deleteFiles(this.parent.fragment.getActivity(), ((FileListFragment) this.parent.fragment.fileItems.get(this.parent.fragment.currentTab)).getSelectedItems(true));
        this.parent.fragment.setSelectMode(false);
    }
}
