package com.zenlavik;

import android.view.View;

import com.zenlavik.files.FileInfo;
import com.luckychip.nv.camera.R;

class ItemLongClickListener implements View.OnLongClickListener {

	final GridAdapter owner;
	
	final FileInfo item;
	
	final ItemViewHolder holder;
	
	ItemLongClickListener(GridAdapter owner,FileInfo item,ItemViewHolder holder){
		this.owner=owner;
		this.item=item;
		this.holder=holder;
	}
	/**
	 * Enters select mode and marks the item selected. Returning true consumes the long press,
	 * so no click follows on release.
	 */
	@Override
	public boolean onLongClick(View v) {
		FileFragment.setSelectMode(true);
		
		item.selected=true;
		holder.container.setBackgroundResource(R.color.blue_light);
		
		owner.owner.selectedItems.add(item);
		
		if(owner.owner.selectionListener!=null){
			owner.owner.selectionListener.onSelectionChanged(owner.owner.selectableCount, owner.owner.selectedItems.size());
		}
		
		return true;
	}

}
