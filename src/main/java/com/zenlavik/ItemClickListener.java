/*
 * Handles a click on one grid item by passing its FileInfo to downloadFile on the FileManager
 * reached through the GridAdapter's owner.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.files.FileInfo;

class ItemClickListener implements View.OnClickListener {
	
	final GridAdapter owner;

	final FileInfo item;
	
	ItemClickListener(GridAdapter owner,FileInfo item){
		this.owner=owner;
		this.item=item;
	}
	
	@Override
	public void onClick(View v) {
		owner.owner.fileManager.downloadFile(item);
		
	}

}
