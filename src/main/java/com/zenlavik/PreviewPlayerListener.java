/*
 * Receives FNVideoView callbacks for a page started by PlayClickListener and keeps the holder's
 * controls in step. Progress moves the seek bar and time labels, and start removes the busy view
 * and shows the controls with a 5000 ms auto-hide. Stop, completion and error return the page to
 * its thumbnail with prepared false, so the next play click starts over. They also call
 * fragment.startLoading to match the stopLoading done before playback.
 */
package com.zenlavik;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.zenlavik.video.FNVideoView;
import com.zenlavik.video.OnFNVideoViewListener;
import com.zenlavik.widget.ToastUtil;
import com.luckychip.nv.camera.R;

class PreviewPlayerListener implements OnFNVideoViewListener
{
	final PlayClickListener clickListener;

	PreviewPlayerListener( PlayClickListener playClickListener )
	{
		this.clickListener = playClickListener;
	}

	@Override
	public void onProgress( FNVideoView view, long timestamp, long duration )
	{
		// Seek bar units are whole seconds, matching SeekBarListener's multiply by 1000: a
		// duration of 95500 gives a max of 95, and a timestamp of 12300 gives progress 12.
		clickListener.item.seekBar.setMax( (int) ( duration / 1000 ) );
		clickListener.item.seekBar.setProgress( (int) ( timestamp / 1000 ) );
		clickListener.item.positionText.setText( clickListener.adapter.fragment.formatDuration( timestamp ) );
		clickListener.item.durationText.setText( clickListener.adapter.fragment.formatDuration( duration ) );
	}

	@Override
	public void onStart( FNVideoView view )
	{
		// The fade-out runs only if the busy view is still shown.
		if( clickListener.item.busyLayout.getVisibility() != View.GONE )
		{
			clickListener.item.busyLayout.startAnimation( AnimationUtils.loadAnimation( clickListener.adapter.fragment.getActivity(), R.anim.alpha_out ) );
			clickListener.item.busyLayout.setVisibility( View.GONE );
		}
		clickListener.item.handler.sendEmptyMessage( 1 );
		// Restarts the hide countdown from the start of playback.
		clickListener.item.handler.removeMessages( 0 );
		clickListener.item.handler.sendEmptyMessageDelayed( 0, 5000 );
	}

	@Override
	public void onPause( FNVideoView view )
	{

	}

	@Override
	public void onStop( FNVideoView view )
	{
		clickListener.item.busyLayout.setAnimation( null );
		clickListener.item.busyLayout.setVisibility( View.GONE );
		clickListener.item.fnVideoView.setVisibility( View.GONE );
		clickListener.item.snapshotView.setVisibility( View.VISIBLE );
		clickListener.item.playButton.setImageResource( android.R.drawable.ic_media_play );
		clickListener.item.fnVideoView.clearDraw();
		// With prepared false, message 1 shows the play button but keeps the overlay hidden and
		// schedules no hide.
		clickListener.item.prepared = false;
		clickListener.item.handler.removeMessages( 0 );
		clickListener.item.handler.sendEmptyMessage( 1 );
		clickListener.adapter.fragment.startLoading();
	}

	@Override
	public void onComplete( FNVideoView view )
	{
		clickListener.item.busyLayout.setAnimation( null );
		clickListener.item.busyLayout.setVisibility( View.GONE );
		clickListener.item.fnVideoView.setVisibility( View.GONE );
		clickListener.item.snapshotView.setVisibility( View.VISIBLE );
		clickListener.item.playButton.setImageResource( android.R.drawable.ic_media_play );
		clickListener.item.fnVideoView.clearDraw();
		clickListener.item.prepared = false;
		clickListener.item.handler.removeMessages( 0 );
		clickListener.item.handler.sendEmptyMessage( 1 );
		clickListener.adapter.fragment.startLoading();
	}

	@Override
	public void onError( FNVideoView view )
	{
		clickListener.item.busyLayout.setAnimation( null );
		clickListener.item.busyLayout.setVisibility( View.GONE );
		clickListener.item.fnVideoView.setVisibility( View.GONE );
		clickListener.item.snapshotView.setVisibility( View.VISIBLE );
		clickListener.item.playButton.setImageResource( android.R.drawable.ic_media_play );
		clickListener.item.fnVideoView.clearDraw();
		clickListener.item.prepared = false;
		clickListener.item.handler.removeMessages( 0 );
		clickListener.item.handler.sendEmptyMessage( 1 );
		// Error differs from stop and completion only by this toast.
		ToastUtil.makeToast( clickListener.adapter.fragment.getActivity(), clickListener.adapter.fragment.getString( R.string.msg_preview_error ), Toast.LENGTH_SHORT ).show();
		clickListener.adapter.fragment.startLoading();
	}
}
