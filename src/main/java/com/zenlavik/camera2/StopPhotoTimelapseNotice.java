/*
 * Shows a short stop-photo-timelapse toast, posted by CameraState.isPhotoTimelapsing when notice
 * is set.
 */
package com.zenlavik.camera2;

import android.widget.Toast;

import com.zenlavik.widget.ToastUtil;
import com.luckychip.nv.camera.R;

final class StopPhotoTimelapseNotice implements Runnable
{
	public void run()
	{
		ToastUtil.makeToast(CameraState.context, CameraState.context.getString(R.string.msg_stop_photo_timelapsing), Toast.LENGTH_SHORT).show();
	}

}
