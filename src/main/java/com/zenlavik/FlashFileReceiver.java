/*
 * Refreshes the fragment's thumbnail when a BROADCAST_FLASH_FILE_INFO broadcast arrives, by
 * decoding the last file from local storage.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zenlavik.camera2.CameraSettings;

class FlashFileReceiver extends BroadcastReceiver {
    final LiveFragment owner;

    FlashFileReceiver(LiveFragment f) {
        this.owner = f;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored and leaves the thumbnail as it was.
        if (intent.getAction().equals("BROADCAST_FLASH_FILE_INFO")) {
            if (CameraSettings.lastFile != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(CameraSettings.lastFile.getFile().getAbsolutePath());
                if (bitmap != null) {
                    this.owner.thumbImage.setImageBitmap(bitmap);
                    this.owner.thumbImage.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // Reached when there is no last file or it cannot be decoded into a bitmap. The
            // thumbnail is hidden rather than left showing an old image.
            this.owner.thumbImage.setVisibility(View.INVISIBLE);
        }
    }
}
