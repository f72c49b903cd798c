package com.zenlavik;

/**
 * Wrapper that calls the drawer toggle's syncState() on whatever thread runs it.
 */
class WifiRefresher implements Runnable {
	final SideMenuFragment parent;
	WifiRefresher(SideMenuFragment f) { parent = f; }
	
	@Override
	public void run() {
		parent.drawerToggle.syncState();
	}
}
