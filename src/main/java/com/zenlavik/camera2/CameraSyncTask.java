package com.zenlavik.camera2;

import com.zenlavik.LiveFragment;

/**
 * Reads every setting again after the camera changed them, then refreshes the live view state.
 */
class CameraSyncTask implements Runnable
{
	final CameraEventListener listener;

	CameraSyncTask(CameraEventListener listener)
	{
		this.listener = listener;
	}

	public void run()
	{
		CameraApi.reloadSettings();
		LiveFragment.refreshLiveState();
	}

}
