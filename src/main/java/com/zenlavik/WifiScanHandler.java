/*
 * Keeps the WiFi sub-item labels of the side menu current while polling. On each message 0 it
 * scans, then updates only the first type-0 group in menuItems, and only when the drawer is open
 * and that group is expanded. Each type-0 child is labelled connected, switchable or not found,
 * and the adapter is notified. The labels it writes are the strings ChildClickListener matches.
 */
package com.zenlavik;

import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;

import com.luckychip.nv.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Message 0 starts a scan, refreshes the WiFi subtitles, and then re-posts itself every 5 seconds
 * while switchListExpanded stays true.
 */
class WifiScanHandler extends Handler {
	final SideMenuFragment parent;
	WifiScanHandler(SideMenuFragment f) { super(); parent = f; }
	
	@Override
	public void handleMessage(Message m) {
		switch(m.what) {
		case 0:
			if(parent.switchListExpanded) {
				// perform a scan
				parent.wifiHelper.startScan();
				
				// With the drawer closed, labels are left alone but the next poll is still
				// scheduled.
				if(parent.drawerLayout.isDrawerOpen(parent.drawerView)) {
		        	for(int j = 0; j < parent.menuItems.size(); j++) {
		        		if(parent.menuItems.get(j).type != 0) continue;
		        		
		        		if(parent.expandableList.isGroupExpanded(j)) {
		        			List<ScanResult> list = parent.wifiHelper.getScanResults();
		        			ArrayList<String> ssidList = new ArrayList<String>();
		        			if(list != null) {
		        				for(ScanResult result : list) {
		        					if(result.SSID != null) {
		        						// Double quotes are stripped so that SSIDs compare
		        						// directly with item titles.
		        						ssidList.add(result.SSID.replace("\"", ""));
		        					}
		        				}
		        			}
		        			String currentSsid = parent.wifiHelper.getCurrentSsid();
			        		 for(MenuItem item : parent.subMenuItems.get(j)) {
			        			 if(item.type != 0) continue;
			        			// Being the current connected network takes precedence over
			        			// appearing in the scan list.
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
		        		// The loop ends at the first type-0 group whether or not it is expanded,
		        		// so later type-0 groups are never updated.
		        		break;
		        	}
				}
				
				// The re-post happens only inside the switchListExpanded branch. Clearing that flag, or
				// removing message 0, stops the polling.
				sendEmptyMessageDelayed(0, 5 * 1000);
			}
			break;
		}
	}
}
