/*
 * Relabels the WiFi sub-items when the system reports new scan results. It uses the same rules as
 * WifiScanHandler's message 0 but starts no scan and schedules nothing. It acts only while the
 * drawer is open, on the first type-0 group of menuItems, and only when that group is expanded.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.luckychip.nv.camera.R;

import java.util.ArrayList;
import java.util.List;

class WifiScanReceiver extends BroadcastReceiver {
	final SideMenuFragment parent;
	WifiScanReceiver(SideMenuFragment f) { super(); parent = f; }
	
    @Override
    public void onReceive(Context c, Intent i) {
        if(i.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
        	// Results arriving while the drawer is closed are ignored. Labels update on the next
        	// broadcast or poll.
        	if(parent.drawerLayout.isDrawerOpen(parent.drawerView)) {
	        	for(int j = 0; j < parent.menuItems.size(); j++) {
	        		if(parent.menuItems.get(j).type != 0) continue;
	        		
	        		if(parent.expandableList.isGroupExpanded(j)) {
	        			List<ScanResult> list = parent.wifiHelper.getScanResults();
	        			ArrayList<String> ssidList = new ArrayList<String>();
	        			if(list != null) {
	        				for(ScanResult result : list) {
	        					if(result.SSID != null) {
	        						ssidList.add(result.SSID.replace("\"", ""));
	        					}
	        				}
	        			}
	        			String currentSsid = parent.wifiHelper.getCurrentSsid();
		        		 for(MenuItem item : parent.subMenuItems.get(j)) {
		        			 if(item.type != 0) continue;
		        			// A child is labelled connected only while wifiHelper reports a
		        			// connection and its title equals the current SSID. Otherwise its
		        			// presence among the quote-stripped scan SSIDs decides between
		        			// switchable and not found.
		        			if(parent.wifiHelper.isConnected() && item.title.equals(currentSsid)) {
		    					item.subtitle = parent.getString(R.string.item_connected);
		    				} else {
		    					if(ssidList.contains(item.title)) {
		    	        			item.subtitle = parent.getString(R.string.item_switchable);
		    	        		} else {
		    	        			item.subtitle = parent.getString(R.string.item_not_found);
		    	        		}
		    				}
		        		 }
		        		 parent.adapter.notifyDataSetChanged();
	        		}
	        		// Only the first type-0 group is ever considered.
	        		break;
	        	}
        	}
        }
    }
}
