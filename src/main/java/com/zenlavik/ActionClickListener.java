package com.zenlavik;

import android.view.View;

import com.zenlavik.files.FileInfo;

class ActionClickListener implements View.OnClickListener {
    final PreviewFragment preview;

    ActionClickListener(PreviewFragment previewFragment) {
        this.preview = previewFragment;
    }

    @Override
    public void onClick(View view) {
        // Shares when not in localMode or when the cache is valid. Otherwise the matching type 1
        // page is marked not downloading and the file goes to downloadFile.
        FileInfo currentFile = this.preview.displayedFiles.get(this.preview.currentIndex);
        if (!this.preview.localMode || currentFile.isCacheValid()) {
            this.preview.fileStore.shareFile(this.preview.getActivity(), currentFile);
            return;
        }
        for (int i = 0; i < this.preview.pager.getChildCount(); i++) {
            Object tag = this.preview.pager.getChildAt(i).getTag();
            if (tag != null) {
                VideoPlayerHolder holder = (VideoPlayerHolder) tag;
                if (holder.currentItem.isSameFile(currentFile) && holder.currentItem.type == 1) {
                    holder.downloading = false;
                }
            }
        }
        this.preview.fileStore.downloadFile(currentFile);
        this.preview.getActivity().getSupportFragmentManager().popBackStack();
    }
}
