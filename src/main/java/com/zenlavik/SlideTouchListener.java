package com.zenlavik;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler on a zoomable photo. It decides whether the pager may swipe, then always passes
 * the event to the image view. fingerCount is 1 for one finger, 2 after a second finger, and
 * 0 once lifted.
 */
class SlideTouchListener implements View.OnTouchListener
{
	final MediaPagerAdapter adapter;
	final VideoPlayerHolder item;

	SlideTouchListener( MediaPagerAdapter mediaPagerAdapter, VideoPlayerHolder holder )
	{
		this.adapter = mediaPagerAdapter;
		this.item = holder;
	}

	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		// Masking with 255 strips the pointer index so ACTION_POINTER_DOWN matches for any finger.
		switch( event.getAction() & MotionEvent.ACTION_MASK )
		{
			case MotionEvent.ACTION_UP:
			{
				// Lifting the finger always re-enables pager swiping.
				adapter.fragment.pager.setCanSelect( true );
				adapter.fragment.fingerCount = 0;
				if( adapter.fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
				{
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
			case MotionEvent.ACTION_DOWN:
			{
				adapter.fragment.touchStartX = event.getRawX();
				adapter.fragment.touchStartY = event.getRawY();
				// A gap of 0 means that edge of the image reaches the view border.
				adapter.fragment.imageLeftGap = item.photoView.imageLeft;
				adapter.fragment.imageRightGap = item.photoView.viewWidth - item.photoView.imageRight;
				// a zoomed image wider than the view keeps the pager from swiping
				if( item.photoView.imageWidth > item.photoView.viewWidth )
				{
					adapter.fragment.pager.setCanSelect( false );
				}
				adapter.fragment.fingerCount = 1;
			}
			break;
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				adapter.fragment.pager.setCanSelect( false );
				adapter.fragment.fingerCount = 2;
			}
			break;
			case MotionEvent.ACTION_MOVE:
			{
				if( adapter.fragment.fingerCount == 1 )
				{
					int x = (int) event.getRawX();
					int xStart = (int) adapter.fragment.touchStartX;
					// Dragging right at the left edge, or left at the right edge, hands the swipe
					// back to the pager.
					if( adapter.fragment.imageLeftGap == 0.0 && x > xStart )
					{
						adapter.fragment.pager.setCanSelect( true );
					}
					else if( adapter.fragment.imageRightGap == 0.0 && x < xStart )
					{
						adapter.fragment.pager.setCanSelect( true );
					}
				}
			}
			break;
		}
		return item.photoView.onTouchEvent( event );
	}
}
