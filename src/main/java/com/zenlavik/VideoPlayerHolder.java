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
 * Field holder for the player's views and playback state. currentItem and pendingItem are kept as
 * separate item slots. Only the constructor sets anything here.
 */
class VideoPlayerHolder {
	public boolean prepared;
	public boolean playing;
	public int state;
	public Handler handler;
	public VideoView videoView;
	public SeekBar seekBar;
	public TextView positionText;
	public TextView durationText;
	public TextView titleText;
	public LinearLayout controlsLayout;
	public FileInfo currentItem;
	public FileInfo pendingItem;
	public ImageView thumbnailView;
	public ImageView snapshotView;
	public FNImageView subtitleView;
	RelativeLayout overlayLayout;
	public FNVideoView fnVideoView;
	final PreviewFragment parent;
	VideoPlayerHolder(PreviewFragment f) { parent = f; }
}
