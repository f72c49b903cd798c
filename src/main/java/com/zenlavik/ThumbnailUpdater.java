package com.zenlavik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zenlavik.files.FileInfo;

/**
 * Runs on uiHandler after a snapshot. It shows the new thumbnail, or makes the view INVISIBLE
 * when the thumbnail file cannot be decoded.
 */
class ThumbnailUpdater implements Runnable {
    final SnapshotTask host;
    final FileInfo thumbItem;

    ThumbnailUpdater(SnapshotTask snapshotTask, FileInfo fileInfo) {
        this.host = snapshotTask;
        this.thumbItem = fileInfo;
    }

    @Override
    public void run() {
        if (this.host.host.owner.isAdded()) {
            Bitmap bitmap = BitmapFactory.decodeFile(this.thumbItem.getThumbFile().getAbsolutePath());
            if (bitmap != null) {
                this.host.host.owner.thumbImage.setImageBitmap(bitmap);
                this.host.host.owner.thumbImage.setVisibility(View.VISIBLE);
                return;
            }
            this.host.host.owner.thumbImage.setVisibility(View.INVISIBLE);
        }
    }
}
