/*
 * Requests the camera's status property, then refreshes the live view; CameraEventListener runs it
 * on a new thread.
 */
package com.zenlavik.camera2;

import com.zenlavik.LiveFragment;

class NoSpaceStatusTask implements Runnable
{
	final CameraEventListener listener;

	NoSpaceStatusTask(CameraEventListener listener)
	{
		this.listener = listener;
	}

	public void run()
	{
		CameraApi.requestProperty("status");
		LiveFragment.refreshLiveState();
	}

}
