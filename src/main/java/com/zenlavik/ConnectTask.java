/*
 * Runs on a worker thread started by GroupClickListener. It resets the camera connection,
 * reconnects WiFi to the SSID currently reported, then posts PostConnectTask to the fragment's
 * handler.
 */
package com.zenlavik;

import com.zenlavik.camera2.CameraApi;

class ConnectTask implements Runnable {
	final GroupClickListener parent;
	ConnectTask(GroupClickListener p) { parent = p; }
	
	@Override
	public void run() {
		CameraApi.resetConnection();
		parent.parent.wifiHelper.connectToNetwork(parent.parent.wifiHelper.getCurrentSsid());
		parent.parent.handler.post(new PostConnectTask(this));
	}
}
