/*
 * Toggles FileFragment's file mode between 0 and 1 through the static setFileMode; any other
 * current value is left unchanged.
 */
package com.zenlavik;

import android.view.View;

class ModeToggleListener implements View.OnClickListener {
   final FileFragment host;

   ModeToggleListener(FileFragment fragment) {
      this.host = fragment;
   }

   @Override
   public void onClick(View view) {
      if(this.host.fileMode == 0) {
         FileFragment.setFileMode(1);
      } else if(this.host.fileMode == 1) {
         FileFragment.setFileMode(0);
      }

   }
}
