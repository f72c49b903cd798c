package com.zenlavik;

class GroupExpander implements Runnable {
	final SideMenuFragment parent;
	final int groupType;
	GroupExpander(SideMenuFragment f, int type) { parent = f; groupType = type; }
	
	@Override
	public void run() {
		if(parent.e()) {
			if(!parent.drawerLayout.j(parent.drawerView)) 
				parent.drawerLayout.h(parent.drawerView);
			// Expands only the first group whose type matches. Rows of expandableList are used as
			// indexes into menuItems, so both must stay in the same order.
			for(int s = 0; s < parent.expandableList.getCount(); s++) {
				if(parent.menuItems.get(s).type == groupType) {
					parent.expandableList.expandGroup(s, true);
					break;
				}
			}
		}	
	}
}
