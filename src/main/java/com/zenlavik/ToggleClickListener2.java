package com.zenlavik;

import android.view.View;

class ToggleClickListener2 implements View.OnClickListener {
   final FileFragment host;

   ToggleClickListener2(FileFragment fragment) {
      this.host = fragment;
   }

   @Override
   public void onClick(View view) {
      // Selects every item on the current tab when lastTab < scrollTab; otherwise clears the
      // selection.
      if(this.host.lastTab < this.host.scrollTab) {
         ((FileListFragment)this.host.fileItems.get(this.host.currentTab)).setAllSelected(true);
      } else {
         ((FileListFragment)this.host.fileItems.get(this.host.currentTab)).setAllSelected(false);
      }

   }
}
