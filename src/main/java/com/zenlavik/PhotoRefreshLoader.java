/*
 * Decodes a photo off the main thread and posts it to the preview's handler as a ThumbnailApplier,
 * which shows it in the holder's photoView. The cache file is preferred over the file itself when
 * it exists.
 */
package com.zenlavik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenlavik.core.BitmapUtils;
import com.zenlavik.files.FileInfo;

import java.io.File;

class PhotoRefreshLoader implements Runnable {
    final FileInfoReceiver receiver;
    final FileInfo file;
    final VideoPlayerHolder holder;
    PhotoRefreshLoader(FileInfoReceiver fileInfoReceiver, FileInfo mFileInfo, VideoPlayerHolder targetHolder) {
        this.receiver = fileInfoReceiver;
        this.file = mFileInfo;
        this.holder = targetHolder;
    }
    @Override
    public void run() {
        File file;
        if (this.file.getCacheFile().exists()) {
            file = this.file.getCacheFile();
        } else {
            file = this.file.getFile();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding bounds first gives the size without loading pixels. Each side is then capped at
        // 1024, e.g. 4000x3000 requests 1024x1024 while 800x600 stays 800x600.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        int scaledWidth = 1024;
        int scaledHeight = 1024;
        if (width <= 1024) {
            scaledWidth = width;
        }
        if (height <= 1024) {
            scaledHeight = height;
        }
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(file.getAbsolutePath(), scaledWidth, scaledHeight);
        this.receiver.preview.handler.post(new ThumbnailApplier(this, bitmap));
    }
}
