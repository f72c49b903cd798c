/*
 * Runs the control visibility of one video page from two messages. Message 0 hides the play
 * button, the overlay and, in landscape, the action bar while the page is prepared. Message 1
 * shows them and arms another hide 5000 ms later. Messages that arrive after the fragment is
 * detached are ignored.
 */
package com.zenlavik;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class PlaybackHandler extends Handler
{
	final MediaPagerAdapter adapter;
	final VideoPlayerHolder item;

	PlaybackHandler( MediaPagerAdapter mediaPagerAdapter, VideoPlayerHolder holder )
	{
		this.adapter = mediaPagerAdapter;
		this.item = holder;
	}

	@Override
	public void handleMessage( Message msg )
	{
		if( this.adapter.fragment.isAdded() )
		{
			switch( msg.what )
			{
				case 0:
					if( item.prepared && item.playButton.getVisibility() != View.INVISIBLE )
					{
						item.playButton.setVisibility( View.INVISIBLE );
					}
					if( item.prepared && item.overlayLayout.getVisibility() != View.INVISIBLE )
					{
						item.overlayLayout.setVisibility( View.INVISIBLE );
					}
					if( item.prepared && adapter.fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && adapter.fragment.actionBar.isShowing() )
					{
						adapter.fragment.actionBar.hide();
					}
					break;
				case 1:
					if( item.playButton.getVisibility() != View.VISIBLE )
					{
						item.playButton.setVisibility( View.VISIBLE );
					}
					if( item.prepared )
					{
						if( item.overlayLayout.getVisibility() != View.VISIBLE )
						{
							item.overlayLayout.setVisibility( View.VISIBLE );
						}
					}
					else if( item.overlayLayout.getVisibility() != View.INVISIBLE )
					{
						item.overlayLayout.setVisibility( View.INVISIBLE );
					}
					if( adapter.fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !adapter.fragment.actionBar.isShowing() )
					{
						adapter.fragment.actionBar.show();
					}
					// Replaces any pending hide so the 5 s countdown restarts from this show;
					// unprepared pages never auto-hide.
					item.handler.removeMessages( 0 );
					if( item.prepared )
					{
						item.handler.sendEmptyMessageDelayed( 0, 5000 );
					}
			}
		}
	}
}
