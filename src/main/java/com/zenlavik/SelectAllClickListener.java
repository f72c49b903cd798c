package com.zenlavik;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
   final FileFragment host;

   SelectAllClickListener(FileFragment fragment) {
      this.host = fragment;
   }

   @Override
   public void onClick(View view) {
      // Selects every item on the current tab while some are unselected; otherwise clears the
      // selection.
      if(this.host.selectedCount < this.host.selectableCount) {
         ((FileListFragment)this.host.fileItems.get(this.host.currentTab)).setAllSelected(true);
      } else {
         ((FileListFragment)this.host.fileItems.get(this.host.currentTab)).setAllSelected(false);
      }

   }
}
