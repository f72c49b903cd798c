package com.zenlavik;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class SideMenuDrawerToggle extends ActionBarDrawerToggle {
	final SideMenuFragment parent;

	SideMenuDrawerToggle(SideMenuFragment f, Activity activity, DrawerLayout drawerLayout, int openResId,
			int closeResId, int faDrawableOpenResId) {
		super(activity, drawerLayout, openResId, closeResId, faDrawableOpenResId);
		parent = f;
	}
	
	/**
	 * Stores the learned flag once, both in memory and in default preferences under
	 * "navigation_drawer_learned". Starts the message-0 loop when drawerOpening is set.
	 */
	public void a(View view) {
        super.a(view);
        if(parent.e()) {
	        if(!parent.drawerLearned) {
	        	parent.drawerLearned = true;
	        	PreferenceManager.getDefaultSharedPreferences(parent.b())
	        		.edit().putBoolean("navigation_drawer_learned", true).apply();
	        }
	        if(parent.drawerOpening) {
	        	parent.handler.sendEmptyMessage(0);
	        }
        }
    }

    /**
     * Cancels any pending message 0, so the self-rescheduling scan stops.
     */
    public void b(View view) {
        super.b(view);
        if(parent.e()) {
        	parent.handler.removeMessages(0);
        }
    }
}
