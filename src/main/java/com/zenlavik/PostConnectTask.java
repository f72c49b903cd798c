/*
 * Runs on the fragment's handler after ConnectTask reconnects. It refreshes the side menu, then
 * switches to the live view when a local preview or a read-only file list is on screen.
 */
package com.zenlavik;

class PostConnectTask implements Runnable {
	final ConnectTask parent;
	PostConnectTask(ConnectTask p) { parent = p; }
	
	@Override
	public void run() {
		SideMenuFragment.refreshMenu(true);
		
 		if(PreviewFragment.isPreviewShowing() && PreviewFragment.isLocalPreview()) {
 			LiveFragment.showLiveFragment(false);
 		} else if(FileFragment.isShowing() && FileFragment.isReadOnly()) {
 			LiveFragment.showLiveFragment(false);
 		}
	}
}
