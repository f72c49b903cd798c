/*
 * Only resets the camera connection, on a thread that CameraEventListener starts.
 */
package com.zenlavik.camera2;

class CameraResetTask implements Runnable
{
	final CameraEventListener listener;

	CameraResetTask(CameraEventListener listener)
	{
		this.listener = listener;
	}

	public void run()
	{
		CameraApi.resetConnection();
	}

}
