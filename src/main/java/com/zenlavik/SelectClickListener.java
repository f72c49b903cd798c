/*
 * Handles a tap on a grid item's select view. In select mode it toggles that item. Otherwise it
 * opens the item in PreviewFragment, which in download mode happens only when
 * CameraState.checkDownloadIdle(true) allows it.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.camera2.CameraState;
import com.zenlavik.files.FileInfo;
import com.luckychip.nv.camera.R;

class SelectClickListener implements View.OnClickListener {

	final GridAdapter owner;
	
	final FileInfo item;
	
	final ItemViewHolder holder;
	
	SelectClickListener(GridAdapter owner,FileInfo item,ItemViewHolder holder){
		this.owner=owner;
		this.item=item;
		this.holder=holder;
	}
	
	@Override
	public void onClick(View v) {
		// In select mode a tap toggles the item. selectedItems is kept in step with item.selected,
		// and the listener receives selectableCount plus the updated size.
		if(FileFragment.isSelectModeActive()){
			item.selected=item.selected?false:true;
			holder.selectView.setImageResource(item.selected?R.drawable.image_select:R.drawable.image_unselect);
			holder.container.setBackgroundResource(item.selected?R.color.blue_light:R.color.file_item_bg);
			
			if(item.selected){
				owner.owner.selectedItems.add(item);
			}else{
				owner.owner.selectedItems.remove(item);
			}
			
			if(owner.owner.selectionListener!=null){
				owner.owner.selectionListener.onSelectionChanged(owner.owner.selectableCount, owner.owner.selectedItems.size());
			}
		}else{
			// In download mode a tap is ignored when checkDownloadIdle(true) returns false;
			// outside download mode the preview opens with no check.
			if(owner.owner.downloadMode){
				if(CameraState.checkDownloadIdle(true)){
					PreviewFragment.show(owner.owner.getActivity(),true,owner.owner.downloadMode,owner.owner.filterType,item);
				}
			}else{
				PreviewFragment.show(owner.owner.getActivity(),true,owner.owner.downloadMode,owner.owner.filterType,item);
			}
		}
	}
}
