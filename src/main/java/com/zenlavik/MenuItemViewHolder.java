/*
 * Caches the views of one inflated adapter_menuitem row, so SideMenuAdapter can get them back from
 * the view's tag instead of calling findViewById again.
 */
package com.zenlavik;

import android.widget.ImageView;
import android.widget.TextView;

class MenuItemViewHolder {
   public ImageView arrowIcon;
   public ImageView icon;
   public TextView firstText;
   public TextView secondText;
   public TextView singleText;
   public TextView thirdText;
   final SideMenuFragment menu;

   MenuItemViewHolder(SideMenuFragment fragment) {
      this.menu = fragment;
   }
}
