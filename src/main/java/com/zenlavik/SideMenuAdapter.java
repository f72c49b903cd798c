/*
 * Feeds SideMenuFragment's menu model to an expandable list. menuItems holds the groups, and
 * subMenuItems holds each group's children at the same index, so the two lists must stay aligned.
 * Group and child rows share one layout: a row is inflated and scaled only when no recycled view
 * is offered, and its views are kept in a MenuItemViewHolder on the view's tag. Which text views
 * show depends on which of title, subtitle and detail are null. Expanding a group collapses the
 * others, and the open state of the type 0 group is mirrored in switchListExpanded and in a
 * message to the fragment's handler.
 */
package com.zenlavik;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.luckychip.nv.camera.R;

class SideMenuAdapter extends BaseExpandableListAdapter {
    /**
     * Owner of the data lists, handler, expandable list and layoutScaler that every method here
     * reads.
     */
    final SideMenuFragment menu;

    SideMenuAdapter(SideMenuFragment fragment) {
        this.menu = fragment;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes subMenuItems by group position, so it fails for a group position that has no
        // list in subMenuItems.
        return this.menu.subMenuItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the positions themselves, so a child id repeats across groups.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MenuItem item = this.menu.subMenuItems.get(groupPosition).get(childPosition);
        MenuItemViewHolder holder;
        // A null convertView means there is nothing to recycle, so the row is inflated, scaled
        // once and its views are cached in a holder on the tag. A recycled row already carries its
        // holder.
        if (convertView == null) {
            holder = new MenuItemViewHolder(this.menu);
            convertView = LayoutInflater.from(this.menu.getActivity()).inflate(R.layout.adapter_menuitem, null);
            // Scaling runs only on a fresh inflation, so a recycled row is not passed to scaleTree
            // a second time.
            this.menu.layoutScaler.scaleTree(convertView.findViewById(R.id.adapter_menuitem));
            holder.icon = (ImageView) convertView.findViewById(R.id.adapter_menuitem_img);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.adapter_menuitem_img_hide);
            holder.singleText = (TextView) convertView.findViewById(R.id.adapter_menuitem_txt_single);
            holder.firstText = (TextView) convertView.findViewById(R.id.adapter_menuitem_txt_first);
            holder.secondText = (TextView) convertView.findViewById(R.id.adapter_menuitem_txt_second);
            holder.thirdText = (TextView) convertView.findViewById(R.id.adapter_menuitem_txt_third);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemViewHolder) convertView.getTag();
        }

        // Every branch below sets the visibility of all four text views, and the arrow is set
        // here, because a recycled row still shows whatever the previous item left in it.
        holder.arrowIcon.setVisibility(item.showArrow ? View.VISIBLE : View.GONE);
        // Title only gives a single line in singleText, as with the Wi-Fi settings, About, reset
        // and format entries, while the first and second texts stay invisible.
        if (item.title != null && item.subtitle == null && item.detail == null) {
            holder.singleText.setTextColor(this.menu.getResources().getColor(R.color.sidemenu_child_txt));
            holder.singleText.setVisibility(View.VISIBLE);
            holder.singleText.setText(item.title);
            // INVISIBLE keeps the view's space, unlike GONE.
            holder.firstText.setVisibility(View.INVISIBLE);
            holder.secondText.setVisibility(View.INVISIBLE);
            holder.thirdText.setVisibility(View.GONE);
            convertView.setBackgroundResource(R.color.sidemenu_child_bg);
        } else if (item.title == null && item.subtitle != null && item.detail == null) {
            holder.singleText.setVisibility(View.GONE);
            holder.firstText.setTextColor(this.menu.getResources().getColor(R.color.sidemenu_group_txt));
            holder.firstText.setText(item.subtitle);
            holder.firstText.setVisibility(View.VISIBLE);
            holder.secondText.setVisibility(View.GONE);
            holder.thirdText.setVisibility(View.GONE);
            convertView.setBackgroundResource(R.color.sidemenu_child_title_bg);
        } else {
            holder.singleText.setVisibility(View.GONE);
            if (item.title != null) {
                holder.firstText.setTextColor(this.menu.getResources().getColor(R.color.sidemenu_child_txt));
                holder.firstText.setVisibility(View.VISIBLE);
                holder.firstText.setText(item.title);
            } else {
                holder.firstText.setVisibility(View.INVISIBLE);
            }

            if (item.subtitle != null) {
                holder.secondText.setTextColor(this.menu.getResources().getColor(R.color.sidemenu_child_txt_second));
                holder.secondText.setVisibility(View.VISIBLE);
                holder.secondText.setText(item.subtitle);
            } else {
                holder.secondText.setVisibility(View.INVISIBLE);
            }

            if (item.detail != null) {
                holder.thirdText.setTextColor(this.menu.getResources().getColor(R.color.sidemenu_child_txt_second));
                holder.thirdText.setVisibility(View.VISIBLE);
                holder.thirdText.setText(item.detail);
            } else {
                // Unlike the first two texts, a missing detail removes thirdText from the layout.
                holder.thirdText.setVisibility(View.GONE);
            }

            // Only the header branch uses a different background; the title-only and mixed
            // branches both use the child background.
            convertView.setBackgroundResource(R.color.sidemenu_child_bg);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group needs a list in subMenuItems even when it has no children; an empty list
        // reports 0 here.
        return this.menu.subMenuItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.menu.menuItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The group count comes from menuItems alone, which is why subMenuItems must hold exactly
        // one list per group.
        return this.menu.menuItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MenuItem item = this.menu.menuItems.get(groupPosition);
        MenuItemViewHolder holder;
        // Follows the same inflate-once-and-cache path as getChildView, since groups and children
        // share the row layout.
        if (convertView == null) {
            holder = new MenuItemViewHolder(this.menu);
            convertView = LayoutInflater.from(this.menu.getActivity()).inflate(R.layout.adapter_menuitem, null);
            this.menu.layoutScaler.scaleTree(convertView.findViewById(R.id.adapter_menuitem));
            holder.icon = (ImageView) convertView.findViewById(R.id.adapter_menuitem_img);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.adapter_menuitem_img_hide);
            holder.singleText = (TextView) convertView.findViewById(R.id.adapter_menuitem_txt_single);
            holder.firstText = (TextView) convertView.findViewById(R.id.adapter_menuitem_txt_first);
            holder.secondText = (TextView) convertView.findViewById(R.id.adapter_menuitem_txt_second);
            holder.thirdText = (TextView) convertView.findViewById(R.id.adapter_menuitem_txt_third);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemViewHolder) convertView.getTag();
        }

        // Group rows never show the leading icon.
        holder.icon.setVisibility(View.GONE);
        ImageView arrow = holder.arrowIcon;
        int arrowResource;
        // The arrow points up while the group is expanded and down while it is collapsed. It is
        // then shown only for items built with showArrow, which here are the switch list, app
        // settings and camera settings groups.
        if (isExpanded) {
            arrowResource = android.R.drawable.arrow_up_float;
        } else {
            arrowResource = android.R.drawable.arrow_down_float;
        }

        arrow.setImageResource(arrowResource);
        holder.arrowIcon.setVisibility(item.showArrow ? View.VISIBLE : View.GONE);
        // Groups have no subtitle-only header case. A title-only group uses singleText, and
        // anything else uses the three-text layout, all in the group text colour.
        if (item.title != null && item.subtitle == null && item.detail == null) {
            holder.singleText.setTextColor(this.menu.getResources().getColor(R.color.sidemenu_group_txt));
            holder.singleText.setVisibility(View.VISIBLE);
            holder.singleText.setText(item.title);
            holder.firstText.setVisibility(View.INVISIBLE);
            holder.secondText.setVisibility(View.INVISIBLE);
            holder.thirdText.setVisibility(View.GONE);
        } else {
            holder.singleText.setVisibility(View.GONE);
            if (item.title != null) {
                holder.firstText.setTextColor(this.menu.getResources().getColor(R.color.sidemenu_group_txt));
                holder.firstText.setVisibility(View.VISIBLE);
                holder.firstText.setText(item.title);
            } else {
                holder.firstText.setVisibility(View.INVISIBLE);
            }

            if (item.subtitle != null) {
                holder.secondText.setTextColor(this.menu.getResources().getColor(R.color.sidemenu_group_txt));
                holder.secondText.setVisibility(View.VISIBLE);
                holder.secondText.setText(item.subtitle);
            } else {
                holder.secondText.setVisibility(View.INVISIBLE);
            }

            if (item.detail != null) {
                holder.thirdText.setTextColor(this.menu.getResources().getColor(R.color.sidemenu_group_txt));
                holder.thirdText.setVisibility(View.VISIBLE);
                holder.thirdText.setText(item.detail);
            } else {
                holder.thirdText.setVisibility(View.GONE);
            }
        }

        // Every group row gets the group background, whatever its texts.
        convertView.setBackgroundResource(R.color.sidemenu_group_bg);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child, headers and info rows included, is reported as selectable.
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Collapsing the type 0 group clears switchListExpanded and drops any pending message 0.
        if (this.menu.menuItems.get(groupPosition).type == 0) {
            this.menu.switchListExpanded = false;
            this.menu.handler.removeMessages(0);
        }

    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Keep only one group expanded at a time.
        for (int index = 0; index < getGroupCount(); ++index) {
            if (index != groupPosition) {
                // collapseGroup on a group that was open ends in onGroupCollapsed for that group.
                // So if the type 0 group was open, opening any other group also clears
                // switchListExpanded and removes message 0.
                this.menu.expandableList.collapseGroup(index);
            }
        }

        super.onGroupExpanded(groupPosition);
        // Expanding the type 0 group sets switchListExpanded and sends message 0; collapsing it undoes
        // both.
        if (this.menu.menuItems.get(groupPosition).type == 0) {
            this.menu.switchListExpanded = true;
            // sendEmptyMessage(0) only queues the message, and a later collapse removes it if the
            // handler has not yet taken it.
            this.menu.handler.sendEmptyMessage(0);
        }

    }
}
