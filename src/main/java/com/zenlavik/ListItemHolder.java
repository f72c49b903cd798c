package com.zenlavik;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.files.FileInfo;

/**
 * Per-row view cache of the preview's file list, with the row's file and its renamed entry.
 */
class ListItemHolder {
	public RelativeLayout layout;
	public TextView nameText;
	public TextView dateText;
	public TextView resolutionText;
	public TextView durationText;
	public ImageView thumbImage;
	public ImageView downloadSmallImage;
	public ImageView downloadBigImage;
	public ImageView selectImage;
	public FileInfo info;
	public FileInfo renamedInfo;
	final PreviewFragment parent;
	ListItemHolder(PreviewFragment f) { parent = f; }
}
