package com.zenlavik;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.files.FileInfo;

/**
 * Per-row view cache of the file list in list mode, with the row's file and its paired small copy.
 */
class ItemView {
    public RelativeLayout container;
    public TextView titleText;
    public TextView dateText;
    public TextView resolutionText;
    public TextView durationText;
    public ImageView thumbView;
    public ImageView smallDownloadView;
    public ImageView bigDownloadView;
    public ImageView selectView;
    public FileInfo item;
    public FileInfo pairedItem;
    final FileListFragment owner;

    ItemView(FileListFragment fileListFragment) {
        this.owner = fileListFragment;
    }
}
