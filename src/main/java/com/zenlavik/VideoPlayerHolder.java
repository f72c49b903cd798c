package com.zenlavik;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenlavik.files.FileInfo;
import com.zenlavik.video.FNVideoView;
import com.zenlavik.widget.FNImageView;

/**
 * Field holder for the player's views and playback state. currentItem is the page's file and
 * smallItem its entry in renamedFiles, or null.
 */
class VideoPlayerHolder {
	public boolean prepared;
	public boolean downloading;
	public int position;
	public Handler handler;
	public VideoView videoView;
	public SeekBar seekBar;
	public TextView errorText;
	public TextView positionText;
	public TextView durationText;
	public LinearLayout busyLayout;
	public FileInfo currentItem;
	public FileInfo smallItem;
	public ImageView playButton;
	public ImageView snapshotView;
	public FNImageView photoView;
	RelativeLayout overlayLayout;
	public FNVideoView fnVideoView;
	final PreviewFragment parent;
	VideoPlayerHolder(PreviewFragment f) { parent = f; }
}
