package com.zenlavik;

class GroupExpander implements Runnable {
	final SideMenuFragment parent;
	final int groupType;
	GroupExpander(SideMenuFragment f, int type) { parent = f; groupType = type; }
	
	@Override
	public void run() {
		if(parent.isAdded()) {
			if(!parent.drawerLayout.isDrawerOpen(parent.drawerView)) 
				parent.drawerLayout.openDrawer(parent.drawerView);
			// Expands only the first group whose type matches. Group positions of expandableList are
			// the indexes of menuItems.
			for(int i = 0; i < parent.menuItems.size(); i++) {
				if(parent.menuItems.get(i).type == groupType) {
					parent.expandableList.expandGroup(i, true);
					break;
				}
			}
		}	
	}
}
