/*
 * Holds one download row's child views so that getView finds them once per inflated row; fileInfo
 * is the shown entry.
 */
package com.zenlavik.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavik.files.FileInfo;

/**
 * Per-row view cache of the download list.
 */
class DownloadItemHolder {
    FileInfo fileInfo;
    TextView nameText;
    TextView sizeText;
    TextView statusText;
    ProgressBar progressBar;
    ImageView actionButton;
    View cancelButton;
}
