/*
 * Links the side menu's WiFi polling to the drawer's state. Opening the drawer records once that
 * the user has seen it and, if the switch list is expanded, sends message 0 to parent.handler.
 * Closing the drawer removes any pending message 0.
 */
package com.zenlavik;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class SideMenuDrawerToggle extends ActionBarDrawerToggle {
	final SideMenuFragment parent;

	SideMenuDrawerToggle(SideMenuFragment f, Activity activity, DrawerLayout drawerLayout, int drawerImageResId,
			int openDescResId, int closeDescResId) {
		super(activity, drawerLayout, drawerImageResId, openDescResId, closeDescResId);
		parent = f;
	}
	
	/**
	 * Stores the learned flag once, both in memory and in default preferences under
	 * "navigation_drawer_learned". Starts the message-0 loop when switchListExpanded is set.
	 */
	public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        // Both callbacks do nothing once the fragment is detached, since getActivity and getString
        // need an attached fragment.
        if(parent.isAdded()) {
	        if(!parent.drawerLearned) {
	        	parent.drawerLearned = true;
	        	PreferenceManager.getDefaultSharedPreferences(parent.getActivity())
	        		.edit().putBoolean("navigation_drawer_learned", true).apply();
	        }
	        if(parent.switchListExpanded) {
	        	parent.handler.sendEmptyMessage(0);
	        }
        }
    }

    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        if(parent.isAdded()) {
        	// Removing pending message 0 is what ends the repeating scan started on open.
        	parent.handler.removeMessages(0);
        }
    }
}
