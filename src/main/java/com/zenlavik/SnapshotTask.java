/*
 * Runs on the worker thread started by SnapshotClickListener. It grabs a frame from the fragment's
 * video view, writes it to a file named after the current time, stamps EXIF date and size, and
 * builds a 440x440-bounded thumbnail through a .tmp file. On success it saves the FileInfo, sets
 * it as lastFile and posts ThumbnailUpdater; any other outcome deletes the file and shows the
 * camera-busy toast.
 */
package com.zenlavik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.core.BitmapUtils;
import com.zenlavik.files.FileInfo;
import com.luckychip.nv.camera.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Saves the current video frame as a JPEG under photoDir/snapshot, builds its thumbnail and
 * records it as lastFile.
 */
class SnapshotTask implements Runnable {
    final SnapshotClickListener host;

    SnapshotTask(SnapshotClickListener snapshotClickListener) {
        this.host = snapshotClickListener;
    }

    @Override
    public void run() {
        byte[] snapshotData = this.host.owner.videoView.takeSnapShotAddr(this.host.owner.videoView.getWidth(), this.host.owner.videoView.getHeight());
        // The name is the current time to the second; on a clash the loop tries _1, _2 and so on
        // until a name is free.
        File file = new File("" + MyApplication.photoDir + "/snapshot/" + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date()) + ".jpg");
        if (file.exists()) {
            int i = 1;
            while (true) {
                // Each try reads the clock again, so the time part can change between tries.
                file = new File("" + MyApplication.photoDir + "/snapshot/" + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date()) + "_" + i + ".jpg");
                if (!file.exists()) {
                    break;
                }
                i++;
            }
        }
        if (snapshotData != null && snapshotData.length > 0) {
            File snapshotDir = new File(MyApplication.photoDir + "/snapshot");
            if (!snapshotDir.exists()) {
                // When photoDir itself was missing, the side menu and live UI are refreshed after
                // the folder is created; otherwise the folder is just created.
                if (new File(MyApplication.photoDir).exists()) {
                    snapshotDir.mkdirs();
                } else {
                    snapshotDir.mkdirs();
                    SideMenuFragment.refreshMenu(true);
                    this.host.owner.refreshUi();
                }
            }
            try {
                OutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    bufferedOutputStream.write(snapshotData, 0, snapshotData.length);
                } finally {
                    bufferedOutputStream.close();
                }
                ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
                // The EXIF date is the file's modification time in EXIF's colon-separated form,
                // and width and length are the view's size, not the decoded image's.
                exifInterface.setAttribute(ExifInterface.TAG_DATETIME, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(file.lastModified()));
                exifInterface.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, "" + this.host.owner.videoView.getWidth());
                exifInterface.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, "" + this.host.owner.videoView.getHeight());
                exifInterface.saveAttributes();
                FileInfo fileInfo = new FileInfo(file);
                // The thumbnail is written under a .tmp name and renamed into place only once it
                // exists.
                File tmpFile = new File(fileInfo.getThumbFile().getAbsolutePath() + ".tmp");
                if (BitmapUtils.createImageThumbnail(tmpFile, fileInfo.path, 440, 440, Bitmap.CompressFormat.JPEG, 50).exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // Decodes bounds only, to record the saved image's resolution such as
                    // "640x480" without loading its pixels.
                    BitmapFactory.decodeFile(fileInfo.path, options);
                    fileInfo.resolution = options.outWidth + "x" + options.outHeight;
                    tmpFile.renameTo(fileInfo.getThumbFile());
                    fileInfo.saveToPrefs();
                    CameraSettings.lastFile = fileInfo;
                    this.host.owner.showToast(this.host.owner.getString(R.string.msg_capture_success));
                    this.host.owner.uiHandler.post(new ThumbnailUpdater(this, fileInfo));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on a null or empty frame, a missing thumbnail or any exception in writing, EXIF
        // or thumbnailing; the snapshot file is deleted and the camera-busy toast is shown.
        file.delete();
        this.host.owner.showToast(this.host.owner.getString(R.string.msg_camera_busy));
    }
}
