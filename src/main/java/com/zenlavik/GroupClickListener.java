/*
 * Handles taps on the side menu's top-level groups, chosen by the type of parent.menuItems at the
 * tapped position. Type 1 opens the camera folder, type 2 the phone folder, type 3 the download
 * list, and type 6 reconnects on a background thread.
 */
package com.zenlavik;

import android.view.View;
import android.widget.ExpandableListView;

import com.zenlavik.camera2.CameraState;
import com.zenlavik.widget.DownloadListDialog;
import com.luckychip.nv.camera.R;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final SideMenuFragment parent;
	GroupClickListener(SideMenuFragment f) { parent = f; }
	
	public boolean onGroupClick(ExpandableListView parentView, View clickedView, int groupPos, long id) {
		
		switch(parent.menuItems.get(groupPos).type) {
			case 1:
			{
				// Novatek cameras must be ready to capture, and other cameras must be idle.
				// Ambarella cameras additionally need downloads to be idle before the camera
				// folder opens.
				if(CameraState.isNovatek() ? CameraState.isReadyToCapture(true) : CameraState.checkIdle(true)) {
					if(!CameraState.isAmbarella() || CameraState.checkDownloadIdle(true)) {
						FileFragment.openFileFragment(
								parent.getActivity(), true, parent.getString(R.string.title_camera_folder), true);	
					}
				}
				break;
			}
			case 2:
			{
				FileFragment.openFileFragment(
						parent.getActivity(), true, parent.getString(R.string.title_phone_folder), false);
				break;
			}
			case 3:
			{
				DownloadListDialog.showDialog(parent.getActivity());
				break;
			}
			case 6:
			{
				if(CameraState.checkConnection(false)) {
					// ConnectTask does its connection work off the UI thread. It starts only when
					// the connection check passes.
					new Thread(new ConnectTask(this)).start();
				}
				break;
			}
		}
		
		// Returning false lets the list still expand or collapse the tapped group.
		return false;
	}
}
