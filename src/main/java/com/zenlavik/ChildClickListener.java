/*
 * Handles taps on the side menu's sub-items by looking up the MenuItem in parent.subMenuItems at
 * the tapped group and child position and branching on its type. Type 0 rows are WiFi entries, and
 * their action depends on the subtitle that the scan code last wrote. Type 1 opens the system WiFi
 * settings screen. Types 2, 3 and 6 to 32 each open a LoadingIndicator dialog. Any other type does
 * nothing.
 */
package com.zenlavik;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListView;

import com.zenlavik.camera2.CameraState;
import com.zenlavik.widget.LoadingIndicator;
import com.luckychip.nv.camera.R;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final SideMenuFragment parent;
	ChildClickListener(SideMenuFragment f) { parent = f; }
	
	public boolean onChildClick(ExpandableListView parentView, View clickedView, int groupPos, int childPos, long id) {
		MenuItem item = parent.subMenuItems.get(groupPos).get(childPos);

		switch(item.type) {
			case 0:
			{
				// The subtitle is matched against the localized strings that WifiScanHandler and
				// WifiScanReceiver assign, so those three strings must stay identical on both
				// sides. The subtitle must be non-null, because equals is called on it.
				if(item.subtitle.equals(parent.getString(R.string.item_connected))) {
					// A failed connection check starts a camera switch. Otherwise the drawer is
					// closed.
					if(!CameraState.checkConnection(false)) {
						MainActivity.instance.startCameraSwitch(null);
					} else {
						parent.closeDrawer();
					}
				} else if(item.subtitle.equals(parent.getString(R.string.item_switchable))) {
					// The tapped network's title travels to the dialog under the key "ssid". Only
					// the dialog number separates this case (1) from the not-found case (2).
					Bundle bundle = new Bundle();
					bundle.putString("ssid", item.title);
					LoadingIndicator.showDialog(parent.getActivity(), 1, bundle);
				} else if(item.subtitle.equals(parent.getString(R.string.item_not_found))) {
					Bundle bundle = new Bundle();
					bundle.putString("ssid", item.title);
					LoadingIndicator.showDialog(parent.getActivity(), 2, bundle);
				}
				break;
			}
			case 1:
			{
				// Opens the platform WiFi settings screen through the activity rather than the
				// fragment.
				parent.getActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				break;
			}
			case 2:
			{
				// Types 2 and 3 map to dialogs 3 and 4, so the numbering is not a fixed offset
				// here.
				LoadingIndicator.showDialog(parent.getActivity(), 3, null);
				break;
			}
			case 3:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 4, null);
				break;
			}
			// From type 6 on, the dialog number is always the type minus 1. For example, type 20
			// opens dialog 19 and type 32 opens dialog 31. Types 4 and 5 have no case.
			case 6:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 5, null);
				break;
			}
			case 7:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 6, null);
				break;
			}
			case 8:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 7, null);
				break;
			}
			case 9:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 8, null);
				break;
			}
			case 10:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 9, null);
				break;
			}
			case 11:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 10, null);
				break;
			}
			case 12:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 11, null);
				break;
			}
			case 13:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 12, null);
				break;
			}
			case 14:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 13, null);
				break;
			}
			case 15:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 14, null);
				break;
			}
			case 16:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 15, null);
				break;
			}
			case 17:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 16, null);
				break;
			}
			case 18:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 17, null);
				break;
			}
			case 19:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 18, null);
				break;
			}
			case 20:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 19, null);
				break;
			}
			case 21:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 20, null);
				break;
			}
			case 22:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 21, null);
				break;
			}
			case 23:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 22, null);
				break;
			}
			case 24:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 23, null);
				break;
			}
			case 25:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 24, null);
				break;
			}
			case 26:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 25, null);
				break;
			}
			case 27:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 26, null);
				break;
			}
			case 28:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 27, null);
				break;
			}
			case 29:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 28, null);
				break;
			}
			case 30:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 29, null);
				break;
			}
			case 31:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 30, null);
				break;
			}
			case 32:
			{
				LoadingIndicator.showDialog(parent.getActivity(), 31, null);
				break;
			}
		}
		
		// False is returned even when a case ran, so the list still applies its own click
		// handling.
		return false;
	}
}
