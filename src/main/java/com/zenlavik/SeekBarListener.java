/*
 * Seeks the video page's player when the user drags its seek bar, and restarts the controls' 5000
 * ms auto-hide.
 */
package com.zenlavik;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final MediaPagerAdapter adapter;
	final VideoPlayerHolder item;

	SeekBarListener( MediaPagerAdapter mediaPagerAdapter, VideoPlayerHolder holder )
	{
		this.adapter = mediaPagerAdapter;
		this.item = holder;
	}

	@Override
	public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
	{
		// Skips changes made by setProgress in PreviewPlayerListener.
		if( fromUser )
		{
			// Progress is in seconds, so 42 seeks to 42000.
			int seekTime = progress * 1000;
			item.fnVideoView.seekTo( seekTime );
			item.positionText.setText( adapter.fragment.formatDuration( seekTime ) );
			item.handler.removeMessages( 0 );
			item.handler.sendEmptyMessageDelayed( 0, 5000 );
		}
	}

	@Override
	public void onStartTrackingTouch( SeekBar seekBar )
	{
	}

	@Override
	public void onStopTrackingTouch( SeekBar seekBar )
	{
	}
}
