package com.zenlavik;

import android.content.DialogInterface;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final DeleteClickListener2 parent;

    DeleteConfirmListener2(DeleteClickListener2 deleteClickListener2) {
        this.parent = deleteClickListener2;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Passing true also collects each selected video's paired small copy, so both copies are
        // deleted before select mode ends.
        this.parent.activity.fileManager.deleteFiles(this.parent.activity.getActivity(), ((FileListFragment) this.parent.activity.fileItems.get(this.parent.activity.currentTab)).getSelectedItems(true));
        this.parent.activity.setSelectMode(false);
    }
}
