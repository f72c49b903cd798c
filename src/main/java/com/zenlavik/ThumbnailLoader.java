/*
 * Creates missing thumbnails for a FileListFragment's items on a background thread. After a
 * half-second pause it queues photo and video items with on-screen ones first. For each item that
 * lacks a thumbnail it either hands the item to the file manager in download mode, or renders the
 * thumbnail locally and broadcasts BROADCAST_FLASH_FILE_INFO with the item's path. Leaving the
 * current tab or an interrupt stops the run, and every normal exit clears the owner's
 * refreshThread and then calls startRefresh if refreshing is set.
 */
package com.zenlavik;

import android.content.Intent;
import android.graphics.Bitmap;

import com.zenlavik.core.BitmapUtils;
import com.zenlavik.files.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class ThumbnailLoader implements Runnable {
    final FileListFragment owner;

    ThumbnailLoader(FileListFragment fileListFragment) {
        this.owner = fileListFragment;
    }

    @Override
    public void run() {
        int i = 0;
        try {
            // Waits half a second before scanning. An interrupt during the sleep is kept, so the
            // check below ends the run.
            Thread.sleep(500);
        } catch (Exception e) {
            Thread.currentThread().interrupt();
        }
        if (this.owner.isCurrentTab() && !Thread.interrupted()) {
            ArrayList queue = new ArrayList();
            int firstVisiblePosition;
            int lastVisiblePosition;
            if (this.owner.viewMode == 0) {
                // List view: positions are shifted down by one to index into items, and the start
                // is clamped at 0.
                firstVisiblePosition = this.owner.listView.getFirstVisiblePosition() - 1;
                if (firstVisiblePosition < 0) {
                    firstVisiblePosition = 0;
                }
                lastVisiblePosition = this.owner.listView.getLastVisiblePosition() - 1;
            } else if (this.owner.viewMode == 1) {
                // Grid view: the window is shifted back by one row of numColumns; with 3 columns
                // and visible positions 3 to 8 it becomes 0 to 5.
                firstVisiblePosition = this.owner.gridView.getFirstVisiblePosition() - this.owner.gridView.getNumColumns();
                if (firstVisiblePosition < 0) {
                    firstVisiblePosition = 0;
                }
                lastVisiblePosition = this.owner.gridView.getLastVisiblePosition() - this.owner.gridView.getNumColumns();
            } else {
                // Any other viewMode queues nothing and only does the end-of-run handoff.
                this.owner.refreshThread = null;
                if (this.owner.refreshing) {
                    this.owner.startRefresh();
                    return;
                }
                return;
            }
            // Photos and videos currently on screen are queued first
            int visibleCount = 0;
            while (i < this.owner.items.size()) {
                FileInfo fileInfo = (FileInfo) this.owner.items.get(i);
                // Only types 0 and 1 are queued. Type 0 takes the video path below and type 1 the
                // photo path.
                if (fileInfo.type == 0 || fileInfo.type == 1) {
                    // Items outside the window are appended at the end, while visible ones are
                    // inserted at visibleCount so they stay in list order ahead of all off-screen
                    // ones. Items 0 to 5 with window 2 to 3 give the queue 2, 3, 0, 1, 4, 5.
                    if (i < firstVisiblePosition || i > lastVisiblePosition) {
                        queue.add(fileInfo);
                    } else {
                        queue.add(visibleCount, fileInfo);
                        visibleCount++;
                    }
                }
                i++;
            }
            Iterator it = queue.iterator();
            while (it.hasNext()) {
                FileInfo queuedInfo = (FileInfo) it.next();
                File thumbFile;
                Intent intent;
                // Items whose thumbnail already exists get only the stop check at the end of the
                // loop.
                if (!queuedInfo.getThumbFile().exists()) {
                    // In download mode the file manager is given the item, and no broadcast is
                    // sent here.
                    if (this.owner.downloadMode) {
                        this.owner.fileManager.cacheThumbInfo(queuedInfo);
                    } else if (queuedInfo.type == 0) {
                        thumbFile = new File(queuedInfo.getThumbFile().getAbsolutePath() + ".tmp");
                        if (BitmapUtils.createVideoThumbnail(thumbFile, queuedInfo.path, 440, 440, Bitmap.CompressFormat.JPEG, 50).exists()) {
                            thumbFile.renameTo(queuedInfo.getThumbFile());
                            // After the rename the tab and interrupt are checked before
                            // broadcasting, so a stopped run sends no notice for this item.
                            if (!this.owner.isCurrentTab() || Thread.interrupted()) {
                                break;
                            }
                            intent = new Intent("BROADCAST_FLASH_FILE_INFO");
                            intent.putExtra("srcPath", queuedInfo.path);
                            this.owner.getActivity().sendBroadcast(intent);
                        }
                    } else if (queuedInfo.type == 1) {
                        thumbFile = new File(queuedInfo.getThumbFile().getAbsolutePath() + ".tmp");
                        if (BitmapUtils.createImageThumbnail(thumbFile, queuedInfo.path, 440, 440, Bitmap.CompressFormat.JPEG, 50).exists()) {
                            thumbFile.renameTo(queuedInfo.getThumbFile());
                            if (!this.owner.isCurrentTab() || Thread.interrupted()) {
                                break;
                            }
                            intent = new Intent("BROADCAST_FLASH_FILE_INFO");
                            intent.putExtra("srcPath", queuedInfo.path);
                            this.owner.getActivity().sendBroadcast(intent);
                        }
                    }
                }
                if (!this.owner.isCurrentTab() || Thread.interrupted()) {
                    break;
                }
            }
            // Same end-of-run handoff as the other exits: refreshThread is cleared first, then
            // startRefresh is called if refreshing is set.
            this.owner.refreshThread = null;
            if (this.owner.refreshing) {
                this.owner.startRefresh();
            }
        } else {
            this.owner.refreshThread = null;
            if (this.owner.refreshing) {
                this.owner.startRefresh();
            }
        }
    }
}
