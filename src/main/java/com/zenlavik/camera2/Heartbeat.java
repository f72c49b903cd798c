package com.zenlavik.camera2;

// Sends a heartbeat to the camera every 20 seconds until interrupted
final class Heartbeat implements Runnable
{
	public void run()
	{
		while (!Thread.interrupted())
		{
			CameraApi.api.sendHeartbeat();
			try
			{
				Thread.sleep(20000);
			}
			catch (Exception e)
			{
				break;
			}
		}

		if (CameraApi.heartbeatThread == Thread.currentThread())
			CameraApi.heartbeatThread = null;
	}

}
