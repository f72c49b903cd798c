/*
 * Shows a short no-connection toast, posted by CameraState.checkConnectionReady when its
 * connection check fails.
 */
package com.zenlavik.camera2;

import android.widget.Toast;

import com.zenlavik.widget.ToastUtil;
import com.luckychip.nv.camera.R;

final class CameraNoConnectNotice implements Runnable
{
	public void run()
	{
		ToastUtil.makeToast(CameraState.context, CameraState.context.getString(R.string.msg_camera_no_connect), Toast.LENGTH_SHORT).show();
	}

}
