/*
 * Background job that creates missing thumbnails for PreviewFragment's video and photo entries,
 * with visible rows first. After a 500 ms pause it orders the files. For each file lacking a thumb
 * file it either has fileStore cache it in local mode, or writes a 440x440 JPEG at quality 50 and
 * broadcasts its path. It stops when the fragment is hidden or the thread is interrupted. It
 * always clears parent.loaderThread before possibly restarting loading.
 */
package com.zenlavik;

import android.content.Intent;
import android.graphics.Bitmap;

import com.zenlavik.core.BitmapUtils;
import com.zenlavik.files.FileInfo;

import java.io.File;
import java.util.ArrayList;

class ThumbnailGenerator implements Runnable {
	final PreviewFragment parent;
	ThumbnailGenerator(PreviewFragment f) { parent = f; }
	
	@Override
	public void run() {
		try {
			Thread.sleep(500);
		} catch(Exception e) {
			// The interrupt is kept for the check below, so a cancelled run makes no thumbnails.
			Thread.currentThread().interrupt();
		}
		
		// Thread.interrupted clears the flag, so later checks react only to new interrupts.
		if(parent.isVisible() && !Thread.interrupted()) {
			ArrayList<FileInfo> files = new ArrayList<FileInfo>();
			int firstPos = parent.fileList.getFirstVisiblePosition();
			int lastPos = parent.fileList.getLastVisiblePosition();
			int count = 0;
			// only videos (0) and photos (1); visible rows are queued first
			for(int i = 0; i < parent.displayedFiles.size(); i++) {
				FileInfo file = parent.displayedFiles.get(i);
				if(file.type != 0 && file.type != 1) continue;
				if(i >= firstPos && i <= lastPos) {
					// Inserting at count keeps visible rows in screen order at the front. With
					// rows 5 to 7 visible, the order becomes 5, 6, 7, 0, 1, 2, 3, 4, 8, and so on,
					// skipping rows that are not type 0 or 1.
					files.add(count, file);
					count++;
				} else {
					files.add(file);
				}
			}
			
			for(FileInfo file : files) {
				if(!file.getThumbFile().exists()) {
					if(parent.localMode) {
						parent.fileStore.cacheThumbInfo(file);
					} else {
						if(file.type == 0) {
							// The image is written to a .tmp file and renamed only when it exists,
							// so the exists check never sees a half-written thumbnail.
							File tmpFile = new File(file.getThumbFile().getAbsolutePath() + ".tmp");
							if(BitmapUtils.createVideoThumbnail(tmpFile, file.path, 
									440, 440, Bitmap.CompressFormat.JPEG, 50).exists()) {
								tmpFile.renameTo(file.getThumbFile());
								
								// Stopping here skips the broadcast, but the renamed thumbnail
								// stays.
								if(!parent.isVisible() || Thread.interrupted()) break;
								parent.getActivity().sendBroadcast(
										new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("srcPath", file.path));
							}
						} else if(file.type == 1) {
							File tmpFile = new File(file.getThumbFile().getAbsolutePath() + ".tmp");
							if(BitmapUtils.createImageThumbnail(tmpFile, file.path, 
									440, 440, Bitmap.CompressFormat.JPEG, 50).exists()) {
								tmpFile.renameTo(file.getThumbFile());
								
								if(!parent.isVisible() || Thread.interrupted()) break;
								parent.getActivity().sendBroadcast(
										new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("srcPath", file.path));
							}
						}
					}
				}
				if(!parent.isVisible() || Thread.interrupted()) break;
			}
		}
		
		// Cleared on every path, including cancellation, before a pending isLoading restarts
		// loading.
		parent.loaderThread = null;
		
		if(parent.isLoading) {
			parent.startLoading();
		}
	}
}
