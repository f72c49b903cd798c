/*
 * Shows a short camera-busy toast; CameraState.checkNotBusy posts it to its handler when that
 * check fails.
 */
package com.zenlavik.camera2;

import android.widget.Toast;

import com.zenlavik.widget.ToastUtil;
import com.luckychip.nv.camera.R;

final class CameraBusyNotice implements Runnable
{
	public void run()
	{
		ToastUtil.makeToast(CameraState.context, CameraState.context.getString(R.string.msg_camera_busy), Toast.LENGTH_SHORT).show();
	}

}
