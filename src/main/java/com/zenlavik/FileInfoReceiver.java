/*
 * Refreshes the preview when a BROADCAST_FLASH_FILE_INFO intent arrives. With a srcPath extra, it
 * finds the visible list row and pager page showing that path and updates thumbnail, size,
 * resolution and duration from the FileInfo and its files on disk. Type 1 pages may start a
 * background PhotoRefreshLoader. Without srcPath, both adapters are notified instead.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zenlavik.files.FileInfo;

class FileInfoReceiver extends BroadcastReceiver {
    final PreviewFragment preview;

    FileInfoReceiver(PreviewFragment previewFragment) {
        this.preview = previewFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("BROADCAST_FLASH_FILE_INFO")) {
            String srcPath = intent.getStringExtra("srcPath");
            if (srcPath != null) {
                // Only rows that are currently ListView children are checked, and the first
                // matching row ends this loop.
                for (int i = 0; i < this.preview.fileList.getChildCount(); i++) {
                    Object tag = this.preview.fileList.getChildAt(i).getTag();
                    if (tag != null) {
                        ListItemHolder holder = (ListItemHolder) tag;
                        FileInfo fileInfo = holder.info;
                        if (fileInfo != null && srcPath.equals(fileInfo.path)) {
                            if (fileInfo.getThumbFile().exists()) {
                                // loadFromPrefs() runs only when the thumbnail file exists;
                                // otherwise the text below uses the values the FileInfo already
                                // holds.
                                fileInfo.loadFromPrefs();
                                holder.thumbImage.setImageBitmap(BitmapFactory.decodeFile(fileInfo.getThumbFile().getAbsolutePath()));
                            }
                            // With a resolution the text reads as the size, then " , ", then the
                            // resolution; with a null resolution only the formatted size shows.
                            holder.resolutionText.setText(fileInfo.resolution != null ? this.preview.formatSize(fileInfo.size) + " , " + fileInfo.resolution : this.preview.formatSize(fileInfo.size));
                            // A negative duration leaves the duration text as it was; otherwise
                            // seconds become milliseconds for formatDuration, e.g. 75 becomes
                            // 75000 and shows 01:15.
                            if (fileInfo.duration >= 0) {
                                holder.durationText.setText(this.preview.formatDuration(fileInfo.duration * 1000));
                                holder.durationText.setVisibility(View.VISIBLE);
                                break;
                            }
                            break;
                        }
                    }
                }
                // The first pager page whose item matches srcPath ends the method in every branch,
                // so at most one page is updated.
                for (int i = 0; i < this.preview.pager.getChildCount(); i++) {
                    Object tag = this.preview.pager.getChildAt(i).getTag();
                    if (tag != null) {
                        VideoPlayerHolder holder = (VideoPlayerHolder) tag;
                        FileInfo fileInfo = holder.currentItem;
                        if (fileInfo != null && srcPath.equals(fileInfo.path)) {
                            if (holder.currentItem.type == 0) {
                                if (fileInfo.getThumbFile().exists()) {
                                    holder.snapshotView.setImageBitmap(BitmapFactory.decodeFile(fileInfo.getThumbFile().getAbsolutePath()));
                                    return;
                                }
                                return;
                            } else if (holder.currentItem.type != 1) {
                                return;
                            } else {
                                // A type 1 page with a cache file or valid cache gets a full
                                // decode on a worker thread, but only while snapshotView is still
                                // visible, so a photo already shown is not decoded again. With no
                                // cache, the thumbnail is shown instead.
                                if (fileInfo.getCacheFile().exists() || fileInfo.isCacheValid()) {
                                    if (holder.snapshotView.getVisibility() == View.VISIBLE) {
                                        new Thread(new PhotoRefreshLoader(this, fileInfo, holder)).start();
                                        return;
                                    }
                                    return;
                                } else if (fileInfo.getThumbFile().exists()) {
                                    holder.snapshotView.setImageBitmap(BitmapFactory.decodeFile(fileInfo.getThumbFile().getAbsolutePath()));
                                    return;
                                } else {
                                    return;
                                }
                            }
                        }
                    }
                }
                // Returning here skips the adapter refresh below, which runs only when the
                // broadcast has no srcPath.
                return;
            }
            this.preview.listAdapter.notifyDataSetChanged();
            this.preview.pagerAdapter.notifyDataSetChanged();
        }
    }
}
