package com.zenlavik;

class WifiUpdater implements Runnable {
	final SideMenuFragment parent;
	WifiUpdater(SideMenuFragment f) { parent = f; }
	
	@Override
	public void run() {
		// Skipped when isAdded() is false or when drawerLayout is still null.
		if(parent.isAdded() && parent.drawerLayout != null) 
			parent.drawerLayout.closeDrawer(parent.drawerView);
	}
}
