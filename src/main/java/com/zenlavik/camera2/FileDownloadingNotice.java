/*
 * Shows a short downloading toast and opens the download list; CameraState.checkDownloadIdle posts
 * it while downloads are active.
 */
package com.zenlavik.camera2;

import android.widget.Toast;

import com.zenlavik.MainActivity;
import com.zenlavik.widget.DownloadListDialog;
import com.zenlavik.widget.ToastUtil;
import com.luckychip.nv.camera.R;

final class FileDownloadingNotice implements Runnable
{
	public void run()
	{
		ToastUtil.makeToast(CameraState.context, CameraState.context.getString(R.string.msg_file_downloading), Toast.LENGTH_SHORT).show();
		DownloadListDialog.showDialog(MainActivity.instance);
	}

}
