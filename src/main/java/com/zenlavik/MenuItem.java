/*
 * Holds one side-menu row. SideMenuAdapter picks the row's layout from which of title, subtitle
 * and detail are null, and setTexts returns the item so it can be chained after the constructor.
 */
package com.zenlavik;

public class MenuItem {
   public String detail;
   public boolean group;
   public boolean showArrow;
   public String subtitle;
   public String title;
   public int type;


   public MenuItem(int type, boolean group, boolean showArrow) {
      this.type = type;
      this.group = group;
      this.showArrow = showArrow;
   }

   public MenuItem setTexts(String title, String subtitle, String detail) {
      this.title = title;
      this.subtitle = subtitle;
      this.detail = detail;
      return this;
   }
}
