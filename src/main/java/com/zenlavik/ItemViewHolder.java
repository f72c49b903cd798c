package com.zenlavik;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.files.FileInfo;

/**
 * Per-row view cache for the file list. It holds the row's widgets, the row's file and its paired
 * small copy.
 */
class ItemViewHolder {
    public RelativeLayout container;
    final FileListFragment owner;
    public ImageView bigDownloadView;
    public ImageView selectView;
    public ImageView thumbView;
    public FileInfo item;
    public TextView titleText;
    public FileInfo pairedItem;
    public ImageView smallDownloadView;
    public TextView subtitleText;

    ItemViewHolder(FileListFragment fileListFragment) {
        this.owner = fileListFragment;
    }
}
