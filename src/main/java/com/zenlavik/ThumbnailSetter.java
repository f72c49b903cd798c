/*
 * Posted by PhotoPageLoader to the fragment's handler; shows the decoded bitmap and fades out the
 * busy view.
 */
package com.zenlavik;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.luckychip.nv.camera.R;

class ThumbnailSetter implements Runnable
{
	final PhotoPageLoader loader;
	final Bitmap bitmap;

	ThumbnailSetter( PhotoPageLoader photoPageLoader, Bitmap b )
	{
		this.loader = photoPageLoader;
		this.bitmap = b;
	}

	@Override
	public void run()
	{
		// The worker thread may finish after the fragment is detached, and then the result is
		// dropped.
		if( loader.adapter.fragment.isAdded() )
		{
			loader.item.photoView.setVisibility( View.VISIBLE );
			loader.item.photoView.setImageBitmap( this.bitmap );
			loader.item.busyLayout.startAnimation( AnimationUtils.loadAnimation( loader.adapter.fragment.getActivity(), R.anim.alpha_out ) );
			loader.item.busyLayout.setVisibility( View.GONE );
		}
	}
}
