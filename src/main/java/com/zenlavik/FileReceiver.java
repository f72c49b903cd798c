/*
 * Reacts to the two broadcasts that FileListFragment registers for. BROADCAST_FLASH_FILE_UI
 * rebuilds the fragment's items through refreshList. BROADCAST_FLASH_FILE_INFO redraws the whole
 * adapter when no srcPath extra is given. Otherwise it finds the visible row whose file, or paired
 * small copy, has that path and updates its thumbnail, info text and download icons in place,
 * without rebinding the adapter.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zenlavik.files.FileInfo;
import com.luckychip.nv.camera.R;

class FileReceiver extends BroadcastReceiver {
    final FileListFragment fragment;

    FileReceiver(FileListFragment fileListFragment) {
        this.fragment = fileListFragment;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("BROADCAST_FLASH_FILE_UI")) {
            this.fragment.refreshList();
        } else if (intent.getAction().equals("BROADCAST_FLASH_FILE_INFO")) {
            String srcPath = intent.getStringExtra("srcPath");
            // With no srcPath, the current adapter is notified, so every bound row is drawn again
            // from its data.
            if (srcPath == null) {
                if (this.fragment.viewMode == 0) {
                    this.fragment.listAdapter.notifyDataSetChanged();
                    return;
                } else if (this.fragment.viewMode == 1) {
                    this.fragment.gridAdapter.notifyDataSetChanged();
                    return;
                } else {
                    return;
                }
            }
            if (this.fragment.viewMode == 0) {
                // Only on-screen children are scanned, and rows scrolled off screen show new data
                // the next time getView binds them. Children without a tag, such as the spacer
                // header added in onCreateView, are skipped.
                for (int i = 0; i < this.fragment.listView.getChildCount(); i++) {
                    Object tag = this.fragment.listView.getChildAt(i).getTag();
                    if (tag != null) {
                        ItemView itemView = (ItemView) tag;
                        FileInfo fileInfo = itemView.item;
                        FileInfo fileInfo2 = itemView.pairedItem;
                        // Header rows (size -1) are ignored. A row matches when srcPath equals its
                        // file's path or its paired small copy's path, so a finished small copy
                        // also refreshes the big file's row.
                        if (fileInfo != null && fileInfo.size != -1
                                && (srcPath.equals(fileInfo.path) || fileInfo2 != null && srcPath.equals(fileInfo2.path))) {
                            // The thumbnail is redrawn, and loadFromPrefs called, only if the
                            // thumb file exists; loadFromPrefs runs before the text below reads
                            // the item's fields.
                            if (fileInfo.getThumbFile().exists()) {
                                fileInfo.loadFromPrefs();
                                itemView.thumbView.setImageBitmap(BitmapFactory.decodeFile(fileInfo.getThumbFile().getAbsolutePath()));
                            }
                            // Shows the size alone when resolution is null, otherwise the size, a
                            // comma and the resolution.
                            itemView.resolutionText.setText(fileInfo.resolution != null ? this.fragment.formatSize(fileInfo.size) + " , " + fileInfo.resolution : this.fragment.formatSize(fileInfo.size));
                            if (fileInfo.duration >= 0) {
                                // duration is multiplied by 1000 because formatDuration takes
                                // milliseconds, so a duration of 90 shows "01:30". A negative
                                // duration leaves the old text in place.
                                itemView.durationText.setText(this.fragment.formatDuration(fileInfo.duration * 1000));
                                itemView.durationText.setVisibility(View.VISIBLE);
                            }
                            // Once a copy is cached, its download icon becomes invisible and
                            // unclickable.
                            if (this.fragment.downloadMode) {
                                if (fileInfo.type == 0) {
                                    itemView.bigDownloadView.setImageResource(R.drawable.downloaded_big);
                                    itemView.bigDownloadView.setClickable(!fileInfo.isCacheValid());
                                    itemView.bigDownloadView.setVisibility(fileInfo.isCacheValid() ? View.INVISIBLE : View.VISIBLE);
                                    if (fileInfo2 != null) {
                                        itemView.smallDownloadView.setImageResource(R.drawable.downloaded_small);
                                        itemView.smallDownloadView.setClickable(!fileInfo2.isCacheValid());
                                        itemView.smallDownloadView.setVisibility(fileInfo2.isCacheValid() ? View.INVISIBLE : View.VISIBLE);
                                    }
                                } else if (fileInfo.type == 1) {
                                    itemView.bigDownloadView.setImageResource(R.drawable.image_downloaded);
                                    itemView.bigDownloadView.setClickable(!fileInfo.isCacheValid());
                                    itemView.bigDownloadView.setVisibility(fileInfo.isCacheValid() ? View.INVISIBLE : View.VISIBLE);
                                }
                            }
                            // Stops after the first matching row.
                            return;
                        }
                    }
                }
            } else if (this.fragment.viewMode == 1) {
                // The grid matches rows the same way but sets no size or resolution text.
                for (int i = 0; i < this.fragment.gridView.getChildCount(); i++) {
                    Object tag2 = this.fragment.gridView.getChildAt(i).getTag();
                    if (tag2 != null) {
                        ItemViewHolder itemViewHolder = (ItemViewHolder) tag2;
                        FileInfo fileInfo = itemViewHolder.item;
                        FileInfo fileInfo2 = itemViewHolder.pairedItem;
                        if (fileInfo != null && fileInfo.size != -1
                                && (srcPath.equals(fileInfo.path) || fileInfo2 != null && srcPath.equals(fileInfo2.path))) {
                            if (fileInfo.getThumbFile().exists()) {
                                fileInfo.loadFromPrefs();
                                itemViewHolder.thumbView.setImageBitmap(BitmapFactory.decodeFile(fileInfo.getThumbFile().getAbsolutePath()));
                            }
                            if (fileInfo.duration >= 0) {
                                itemViewHolder.subtitleText.setText(this.fragment.formatDuration(fileInfo.duration * 1000));
                                itemViewHolder.subtitleText.setVisibility(View.VISIBLE);
                            }
                            if (this.fragment.downloadMode) {
                                if (fileInfo.type == 0) {
                                    itemViewHolder.bigDownloadView.setImageResource(R.drawable.downloaded_big);
                                    itemViewHolder.bigDownloadView.setClickable(!fileInfo.isCacheValid());
                                    itemViewHolder.bigDownloadView.setVisibility(fileInfo.isCacheValid() ? View.INVISIBLE : View.VISIBLE);
                                    if (fileInfo2 != null) {
                                        // Unlike the list branch, the small icon's image here
                                        // changes with the copy's cache state.
                                        itemViewHolder.smallDownloadView.setImageResource(fileInfo2.isCacheValid() ? R.drawable.downloaded_small : R.drawable.download_small);
                                        itemViewHolder.smallDownloadView.setClickable(!fileInfo2.isCacheValid());
                                        itemViewHolder.smallDownloadView.setVisibility(fileInfo2.isCacheValid() ? View.INVISIBLE : View.VISIBLE);
                                    }
                                } else if (fileInfo.type == 1) {
                                    itemViewHolder.bigDownloadView.setImageResource(R.drawable.image_downloaded);
                                    itemViewHolder.bigDownloadView.setClickable(!fileInfo.isCacheValid());
                                    itemViewHolder.bigDownloadView.setVisibility(fileInfo.isCacheValid() ? View.INVISIBLE : View.VISIBLE);
                                }
                            }
                            return;
                        }
                    }
                }
            }
        }
    }
}
