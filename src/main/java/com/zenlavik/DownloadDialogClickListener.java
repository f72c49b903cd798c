/*
 * Carries out the confirmed download. It reaches FileFragment through the DownloadClickListener
 * that created it, downloads the current tab's selected items and then leaves select mode; it does
 * not check which button was pressed.
 */
package com.zenlavik;

import android.content.DialogInterface;

class DownloadDialogClickListener implements DialogInterface.OnClickListener {
   final DownloadClickListener parent;

   DownloadDialogClickListener(DownloadClickListener listener) {
      this.parent = listener;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.parent.host.fileManager.downloadFiles(((FileListFragment)this.parent.host.fileItems.get(this.parent.host.currentTab)).getSelectedItems(false));
      this.parent.host.setSelectMode(false);
   }
}
