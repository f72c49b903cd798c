package com.zenlavik;

import android.graphics.Bitmap;
import android.view.View;

class ThumbnailApplier implements Runnable {
    final PhotoRefreshLoader loader;
    final Bitmap bitmap;
    ThumbnailApplier(PhotoRefreshLoader photoRefreshLoader, Bitmap thumbnailBitmap) {
        this.loader = photoRefreshLoader;
        this.bitmap = thumbnailBitmap;
    }
    @Override
    public void run() {
        // Applied only if isAdded() is true when the post runs. The bitmap then shows in photoView in
        // place of the snapshot and busy layout.
        if (this.loader.receiver.preview.isAdded()) {
            this.loader.holder.photoView.setVisibility(View.VISIBLE);
            this.loader.holder.photoView.setImageBitmap(this.bitmap);
            this.loader.holder.snapshotView.setVisibility(View.GONE);
            this.loader.holder.busyLayout.setVisibility(View.GONE);
        }
    }
}
