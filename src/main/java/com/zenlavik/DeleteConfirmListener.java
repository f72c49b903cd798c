/*
 * On confirmation, deletes the file at the preview's currentIndex and removes it from
 * displayedFiles. It then either closes the preview or refreshes both adapters and reselects a
 * page that still exists.
 */
package com.zenlavik;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener deleteClickListener;

    DeleteConfirmListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The file is fetched for deleteFile before remove(), because currentIndex names it only
        // until the list shifts.
        this.deleteClickListener.preview.fileStore.deleteFile(this.deleteClickListener.preview.getActivity(), this.deleteClickListener.preview.displayedFiles.get(this.deleteClickListener.preview.currentIndex));
        this.deleteClickListener.preview.displayedFiles.remove(this.deleteClickListener.preview.currentIndex);
        if (this.deleteClickListener.preview.displayedFiles.size() == 0) {
            this.deleteClickListener.preview.getActivity().getSupportFragmentManager().popBackStack();
        } else if (this.deleteClickListener.preview.currentIndex > this.deleteClickListener.preview.displayedFiles.size() - 1) {
            this.deleteClickListener.preview.pagerAdapter.notifyDataSetChanged();
            this.deleteClickListener.preview.listAdapter.notifyDataSetChanged();
            this.deleteClickListener.preview.selectPage(this.deleteClickListener.preview.displayedFiles.size() - 1);
        } else {
            this.deleteClickListener.preview.pagerAdapter.notifyDataSetChanged();
            this.deleteClickListener.preview.listAdapter.notifyDataSetChanged();
            this.deleteClickListener.preview.selectPage(this.deleteClickListener.preview.currentIndex);
        }
    }
}
