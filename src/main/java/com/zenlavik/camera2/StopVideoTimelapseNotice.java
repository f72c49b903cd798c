package com.zenlavik.camera2;

import android.widget.Toast;

import com.zenlavik.widget.ToastUtil;
import com.luckychip.nv.camera.R;

/**
 * Toast posted when the app is in record mode with video timelapse set.
 */
final class StopVideoTimelapseNotice implements Runnable
{
	public void run()
	{
		ToastUtil.makeToast(CameraState.context, CameraState.context.getString(R.string.msg_stop_video_timelapsing), Toast.LENGTH_SHORT).show();
	}

}
