/*
 * Touch handler on a video page's thumbnail. It records where a touch starts in the fragment's
 * touchStartX and touchStartY, and on release in landscape toggles the action bar when the finger
 * moved less than 50 pixels.
 */
package com.zenlavik;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

class ThumbnailTouchListener implements View.OnTouchListener
{
	final MediaPagerAdapter adapter;

	ThumbnailTouchListener( MediaPagerAdapter adapter )
	{
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		// getAction is not masked, so multi-touch pointer events match no case.
		switch( event.getAction() )
		{
			case android.view.MotionEvent.ACTION_DOWN:
			{
				adapter.fragment.touchStartX = event.getRawX();
				adapter.fragment.touchStartY = event.getRawY();
			}
			break;
			case android.view.MotionEvent.ACTION_UP:
			{
				// Portrait touches do nothing; e.g. a touch from (100,200) to (130,240) moves
				// exactly 50 and does not toggle, while one to (110,210) does.
				if( adapter.fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
				{
					// a short tap in landscape toggles the action bar
					if( Math.sqrt((adapter.fragment.touchStartX-event.getRawX())*(adapter.fragment.touchStartX-event.getRawX())+(adapter.fragment.touchStartY-event.getRawY())*(adapter.fragment.touchStartY-event.getRawY())) < 50.0 )
					{
						if( adapter.fragment.actionBar.isShowing() )
						{
							adapter.fragment.actionBar.hide();
						}
						else
						{
							adapter.fragment.actionBar.show();
						}
					}
				}
			}
			break;
		}
		// Returning true consumes the down event, which keeps the later events of the gesture
		// coming here.
		return true;
	}
}
