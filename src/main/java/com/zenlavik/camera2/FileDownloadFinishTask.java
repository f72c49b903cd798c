/*
 * Finishes a downloaded camera file on a background thread. It reads size and modification time
 * from the tag and moves the file to the local or cache path that FileInfo gives. It then reloads
 * the file's metadata and broadcasts the source path.
 */
package com.zenlavik.camera2;

import android.content.Intent;

import com.zenlavik.files.FileInfo;

import java.io.File;
import java.util.HashMap;

class FileDownloadFinishTask implements Runnable
{
	final CameraEventListener listener;
	final HashMap fileInfo;

	FileDownloadFinishTask(CameraEventListener listener, HashMap map)
	{
		this.listener = listener;
		fileInfo = map;
	}

	public void run()
	{
		String tag = (String) fileInfo.get("tag");
		String srcPath = (String) fileInfo.get("srcPath");

		// The tag is "size|lastModified", with an optional "|cache"; for example,
		// "2048|5000|cache" gives size 2048 and a cache destination. Tags without "|" are ignored.
		if (tag.contains("|"))
		{
			String[] ary = tag.split("\\|");
			long lastModified = Long.parseLong(ary[1]);
			long size = Long.parseLong(ary[0]);
			FileInfo fi = new FileInfo(srcPath, size, lastModified);

			File destTmp = tag.contains("|cache") ? fi.getCacheFile() : fi.getFile();
			File srcFile = (File) fileInfo.get("destFile");

			// The parent folder is the path up to its last "/", created before the rename if it is
			// missing.
			File resultFolder = new File(destTmp.getAbsolutePath().substring(0, destTmp.getAbsolutePath().lastIndexOf("/")));
			if (!resultFolder.exists())
				resultFolder.mkdirs();

			srcFile.renameTo(destTmp);

			FileInfo fiResult = new FileInfo(destTmp);
			fiResult.lastModified = lastModified;
			fiResult.loadMetadata(false);

			CameraApi.context.sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("srcPath", srcPath));
		}
	}

}
