/*
 * Finishes a downloaded thumbnail on a background thread, taking one of two paths chosen by the
 * tag. A "size|lastModified" tag builds a FileInfo for that camera file, adds resolution and
 * duration if they are present, saves it to prefs and moves the thumbnail to its thumb path. A
 * "tempThumb" tag instead replaces CameraSettings.lastFile, built from sizeAll and srcDate. Both
 * paths convert the file when isIdr is true, create the target folder, rename the file and
 * broadcast the source path. Any other tag does nothing.
 */
package com.zenlavik.camera2;

import android.content.Intent;

import com.zenlavik.files.FileInfo;
import com.zenlavik.video.IdrConverter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;

class ThumbDownloadFinishTask implements Runnable
{
	final CameraEventListener listener;
	final HashMap fileInfo;

	ThumbDownloadFinishTask(CameraEventListener listener, HashMap map)
	{
		this.listener = listener;
		fileInfo = map;
	}

	public void run()
	{
		String tag = (String) fileInfo.get("tag");
		String srcPath = (String) fileInfo.get("srcPath");

		if (tag.contains("|"))
		{
			String[] ary = tag.split("\\|");
			long lastModified = Long.parseLong(ary[1]);
			long size = Long.parseLong(ary[0]);
			FileInfo fi = new FileInfo(srcPath, size, lastModified);

			// Resolution and duration are optional; when a key is absent, the FileInfo keeps the
			// value its constructor set.
			if (fileInfo.containsKey("srcResolution"))
				fi.resolution = (String) fileInfo.get("srcResolution");

			if (fileInfo.containsKey("srcDuration"))
				fi.duration = (Integer) fileInfo.get("srcDuration");

			fi.saveToPrefs();

			File srcFile = (File) fileInfo.get("destFile");
			Boolean isIdr = (Boolean) fileInfo.get("isIdr");
			// A missing isIdr counts as false; conversion is applied to srcFile before it is
			// renamed.
			if (isIdr != null && isIdr)
				IdrConverter.convert(srcFile);

			File resultThumb = fi.getThumbFile();
			// The folder is the thumb path up to its last "/", created if missing so the rename
			// has a target directory.
			File resultFolder = new File(resultThumb.getAbsolutePath().substring(0, resultThumb.getAbsolutePath().lastIndexOf("/")));

			if (!resultFolder.exists())
				resultFolder.mkdirs();
			srcFile.renameTo(resultThumb);

			CameraApi.context.sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("srcPath", srcPath));
		}
		else if (tag.equals("tempThumb"))
		{
			// A missing sizeAll gives 0, and a missing or unparsable srcDate leaves lastModified
			// at 0 after the stack trace is printed.
			long sizeAll = fileInfo.containsKey("sizeAll") ? ((Long) fileInfo.get("sizeAll")) : 0;
			long lastModified = 0;
			if (fileInfo.containsKey("srcDate"))
			{
				try
				{
					// Expects year-month-day hour:minute:second text, read in the device's default
					// time zone and converted to epoch milliseconds.
					lastModified = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) fileInfo.get("srcDate")).getTime();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			// Replaces the shared lastFile, so only the latest temporary thumbnail is kept.
			CameraSettings.lastFile = new FileInfo(srcPath, sizeAll, lastModified);

			if (fileInfo.containsKey("srcResolution"))
				CameraSettings.lastFile.resolution = (String) fileInfo.get("srcResolution");

			if (fileInfo.containsKey("srcDuration"))
				CameraSettings.lastFile.duration = (Integer) fileInfo.get("srcDuration");

			CameraSettings.lastFile.saveToPrefs();

			File srcFile = (File) fileInfo.get("destFile");
			Boolean isIdr = (Boolean) fileInfo.get("isIdr");
			if (isIdr != null && isIdr)
				IdrConverter.convert(srcFile);

			// The thumb path comes from the newly saved lastFile, so it follows srcPath, sizeAll
			// and the parsed time.
			File resultThumb = CameraSettings.lastFile.getThumbFile();
			File resultFolder = new File(resultThumb.getAbsolutePath().substring(0, resultThumb.getAbsolutePath().lastIndexOf("/")));

			if (!resultFolder.exists())
				resultFolder.mkdirs();
			srcFile.renameTo(resultThumb);

			CameraApi.context.sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("srcPath", srcPath));
		}
	}

}
