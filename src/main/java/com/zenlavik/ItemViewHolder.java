package com.zenlavik;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.files.FileInfo;

/**
 * Per-row view cache for the file list. It holds the row's widgets and the FileInfo entries kept
 * for its thumbnail and preview.
 */
class ItemViewHolder {
    public RelativeLayout container;
    final FileListFragment owner;
    public ImageView checkIcon;
    public ImageView lockIcon;
    public ImageView thumbView;
    public FileInfo thumbSource;
    public TextView titleText;
    public FileInfo previewSource;
    public ImageView typeIcon;
    public TextView subtitleText;

    ItemViewHolder(FileListFragment fileListFragment) {
        this.owner = fileListFragment;
    }
}
