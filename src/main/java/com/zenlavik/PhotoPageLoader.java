/*
 * Decodes a photo page's image on the worker thread started by MediaPagerAdapter, then hands the
 * bitmap to ThumbnailSetter through the fragment's handler so the views are updated on that
 * handler's thread.
 */
package com.zenlavik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenlavik.core.BitmapUtils;

import java.io.File;

class PhotoPageLoader implements Runnable
{
	final MediaPagerAdapter adapter;
	final File file;
	final VideoPlayerHolder item;

	PhotoPageLoader( MediaPagerAdapter mediaPagerAdapter, File f, VideoPlayerHolder holder )
	{
		this.adapter = mediaPagerAdapter;
		this.file = f;
		this.item = holder;
	}

	@Override
	public void run()
	{
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile( this.file.getAbsolutePath(), op );
		int width = op.outWidth;
		int height = op.outHeight;
		// Each bound is capped at 1024: a 4000x3000 image requests 1024x1024, while an 800x600
		// image keeps its size.
		if( width > 1024 )
		{
			width = 1024;
		}
		if( height > 1024 )
		{
			height = 1024;
		}
		Bitmap b = BitmapUtils.decodeSampledBitmap( this.file.getAbsolutePath(), width, height );
		this.adapter.fragment.handler.post( new ThumbnailSetter(this,b) );
	}
}
