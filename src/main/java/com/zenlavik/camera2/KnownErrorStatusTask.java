/*
 * Requests the camera's status property, then refreshes the live view, on a thread that
 * CameraEventListener starts.
 */
package com.zenlavik.camera2;

import com.zenlavik.LiveFragment;

class KnownErrorStatusTask implements Runnable
{
	final CameraEventListener listener;

	KnownErrorStatusTask(CameraEventListener listener)
	{
		this.listener = listener;
	}

	public void run()
	{
		CameraApi.requestProperty("status");
		LiveFragment.refreshLiveState();
	}

}
