/*
 * Resets the camera connection, then shows the main activity's disconnected dialog;
 * CameraEventListener runs it on a new thread.
 */
package com.zenlavik.camera2;

import com.zenlavik.MainActivity;

class CameraReleaseTask implements Runnable
{
	final CameraEventListener listener;

	CameraReleaseTask(CameraEventListener listener)
	{
		this.listener = listener;
	}

	public void run()
	{
		CameraApi.resetConnection();
		MainActivity.instance.showDisconnectedDialog();
	}

}
