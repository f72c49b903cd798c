package com.zenlavik;

import android.view.View;

import com.zenlavik.files.FileInfo;
import com.luckychip.nv.camera.R;

class ListItemLongClickListener implements View.OnLongClickListener {

    final FileRowAdapter parent;

    final ItemView holder;

    final FileInfo item;

    ListItemLongClickListener(FileRowAdapter a, FileInfo i, ItemView v) {

        parent = a;

        item = i;

        holder = v;
    }

    /**
     * Enters select mode with this item selected. Returning true consumes the long press,
     * so no click follows on release.
     */
    public boolean onLongClick(View v) {

        FileFragment.setSelectMode(true);

        item.selected = true;

        holder.container.setBackgroundResource(R.color.blue_light);

        parent.fragment.selectedItems.add(item);

        if (parent.fragment.selectionListener != null) {

            parent.fragment.selectionListener.onSelectionChanged(parent.fragment.selectableCount, parent.fragment.selectedItems.size());
        }

        return true;
    }
}
