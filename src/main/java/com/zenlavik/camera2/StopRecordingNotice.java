package com.zenlavik.camera2;

import android.widget.Toast;

import com.zenlavik.widget.ToastUtil;
import com.luckychip.nv.camera.R;

/**
 * Toast posted when the app is in record mode without video timelapse.
 */
final class StopRecordingNotice implements Runnable
{
	public void run()
	{
		ToastUtil.makeToast(CameraState.context, CameraState.context.getString(R.string.msg_stop_recording), Toast.LENGTH_SHORT).show();
	}

}
