/*
 * Drives a video page's play button. On a prepared page it pauses or resumes the FNVideoView.
 * Otherwise it switches the page to its player view, attaches PreviewPlayerListener and
 * VideoTouchListener, marks the page prepared and posts PlayUrlRunnable 500 ms later.
 * fragment.stopLoading is called before any start or resume, and PreviewPlayerListener calls
 * startLoading when playback ends.
 */
package com.zenlavik;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlavik.files.FileInfo;
import com.luckychip.nv.camera.R;

import java.io.File;

/**
 * Play button for a video page. file is the local source and may be null. smallInfo holds the
 * holder's smallItem and fileInfo the displayed item, and both are used for stream URLs.
 */
class PlayClickListener implements View.OnClickListener
{
	final MediaPagerAdapter adapter;
	final VideoPlayerHolder item;
	final File file;
	final FileInfo smallInfo;
	final FileInfo fileInfo;

	PlayClickListener( MediaPagerAdapter mediaPagerAdapter, VideoPlayerHolder holder, File f, FileInfo smallInfo, FileInfo fileInfo )
	{
		this.adapter = mediaPagerAdapter;
		this.item = holder;
		this.file = f;
		this.smallInfo = smallInfo;
		this.fileInfo = fileInfo;
	}

	@Override
	public void onClick( View v )
	{
		if( item.prepared )
		{
			if( item.fnVideoView.isPlaying() )
			{
				item.fnVideoView.pause();
				item.playButton.setImageResource( android.R.drawable.ic_media_play );
				// Cancels the pending auto-hide so the controls stay visible while paused.
				item.handler.removeMessages( 0 );
			}
			else
			{
				adapter.fragment.stopLoading();
				item.fnVideoView.play();
				item.playButton.setImageResource( android.R.drawable.ic_media_pause );
				item.busyLayout.setVisibility( View.VISIBLE );
				item.busyLayout.startAnimation( AnimationUtils.loadAnimation( adapter.fragment.getActivity(), R.anim.alpha_in ) );
			}
		}
		else
		{
			adapter.fragment.stopLoading();
			item.playButton.setImageResource( android.R.drawable.ic_media_pause );
			item.playButton.setVisibility( View.GONE );
			item.busyLayout.setVisibility( View.VISIBLE );
			item.busyLayout.startAnimation( AnimationUtils.loadAnimation( adapter.fragment.getActivity(), R.anim.alpha_in ) );
			item.snapshotView.setVisibility( View.GONE );
			item.fnVideoView.setVisibility( View.VISIBLE );
			item.fnVideoView.setOnFNVideoViewListener( new PreviewPlayerListener(this) );
			item.fnVideoView.setOnTouchListener( new VideoTouchListener(this) );
			// Set before the delayed start because PlayUrlRunnable plays only if prepared is still
			// true; a stop, an error or page destruction within those 500 ms cancels it.
			item.prepared = true;
			item.handler.postDelayed( new PlayUrlRunnable(this), 500 );
		}
	}
}
