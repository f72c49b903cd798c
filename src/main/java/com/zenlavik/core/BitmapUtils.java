package com.zenlavik.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Thumbnails of local videos and pictures. The thumb makers write the thumbnail to the given file
 * and return that file, which exists only when a thumbnail could be made.
 */
public class BitmapUtils {

	/**
	 * A frame from the video at src, cropped to w x h.
	 */
	public static File createVideoThumbnail(File out, String src, int w, int h, Bitmap.CompressFormat format, int quality) {
		Bitmap frame = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(src);
			frame = retriever.getFrameAtTime();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return save(frame, out, w, h, format, quality);
	}

	/**
	 * The picture at src, cropped to w x h.
	 */
	public static File createImageThumbnail(File out, String src, int w, int h, Bitmap.CompressFormat format, int quality) {
		return save(decodeSampledBitmap(src, w, h), out, w, h, format, quality);
	}

	private static File save(Bitmap bitmap, File out, int w, int h, Bitmap.CompressFormat format, int quality) {
		if (bitmap == null)
			return out;
		Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap, w, h);
		try {
			out.getParentFile().mkdirs();
			FileOutputStream stream = new FileOutputStream(out);
			thumb.compress(format, quality, stream);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
			out.delete();
		}
		return out;
	}

	/**
	 * Decodes the picture at path, halving it while it stays at least w x h.
	 */
	public static Bitmap decodeSampledBitmap(String path, int w, int h) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int sample = 1;
		while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h)
			sample *= 2;

		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
