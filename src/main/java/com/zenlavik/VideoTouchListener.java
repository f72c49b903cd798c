/*
 * Touch handler on the playing FNVideoView: a tap that moves less than 50 pixels toggles the
 * controls by sending PlaybackHandler message 0 or 1.
 */
package com.zenlavik;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener
{
	final PlayClickListener clickListener;

	VideoTouchListener( PlayClickListener playClickListener )
	{
		this.clickListener = playClickListener;
	}

	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		switch( event.getAction() )
		{
			case android.view.MotionEvent.ACTION_DOWN:
			{
				clickListener.adapter.fragment.touchStartX = event.getRawX();
				clickListener.adapter.fragment.touchStartY = event.getRawY();
			}
			break;
			case android.view.MotionEvent.ACTION_UP:
			{
				// Uses the touch start stored in the fragment on down; e.g. a move from (100,200)
				// to (120,215) is 25 and counts as a tap.
				if( Math.sqrt((clickListener.adapter.fragment.touchStartX-event.getRawX())*(clickListener.adapter.fragment.touchStartX-event.getRawX())+(clickListener.adapter.fragment.touchStartY-event.getRawY())*(clickListener.adapter.fragment.touchStartY-event.getRawY())) < 50.0 )
				{
					// Taps after playback has ended, when prepared is false, change nothing.
					if( clickListener.item.prepared )
					{
						if( clickListener.item.playButton.getVisibility() == View.VISIBLE )
						{
							clickListener.item.handler.sendEmptyMessage( 0 );
						}
						else
						{
							clickListener.item.handler.sendEmptyMessage( 1 );
						}
					}
				}
			}
			break;
		}
		return true;
	}
}
