package com.zenlavik;

class WifiUpdater implements Runnable {
	final SideMenuFragment parent;
	WifiUpdater(SideMenuFragment f) { parent = f; }
	
	@Override
	public void run() {
		// Skipped when e() is false or when drawerLayout is still null.
		if(parent.e() && parent.drawerLayout != null) 
			parent.drawerLayout.i(parent.drawerView);
	}
}
