/*
 * Handles the download button for FileFragment's selection. When the host's readOnly flag is set,
 * it asks for confirmation first. Otherwise it shares the current tab's selected items straight
 * away and leaves select mode.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.widget.BaseDialog;
import com.luckychip.nv.camera.R;

class DownloadClickListener implements View.OnClickListener {
   final FileFragment host;

   DownloadClickListener(FileFragment fragment) {
      this.host = fragment;
   }

   @Override
   public void onClick(View view) {
      // Cancel is on the positive button and has no listener. The download runs from the negative
      // button through DownloadDialogClickListener.
      if(this.host.readOnly) {
         (new BaseDialog(this.host.getActivity())).setMessage(this.host.getString(R.string.msg_file_download)).setPositiveButton(this.host.getString(R.string.btn_cancel), null).setNegativeButton(this.host.getString(R.string.btn_download), new DownloadDialogClickListener(this)).show();
      } else {
         this.host.fileManager.shareFiles(this.host.getActivity(), ((FileListFragment)this.host.fileItems.get(this.host.currentTab)).getSelectedItems(false));
         this.host.setSelectMode(false);
      }

   }
}
