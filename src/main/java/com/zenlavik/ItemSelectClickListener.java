/*
 * Handles a tap on a list row. In select mode it flips the item's selected flag, recolours the
 * row, adds the item to or removes it from the fragment's selectedItems, and reports the
 * selectable count and the new selected count to the selection listener if one is set. Outside
 * select mode it opens PreviewFragment for the item, passing the fragment's download mode and
 * filter type.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.camera2.CameraState;
import com.zenlavik.files.FileInfo;
import com.luckychip.nv.camera.R;

class ItemSelectClickListener implements View.OnClickListener {

    final FileRowAdapter parent;

    final ItemView holder;

    final FileInfo item;

    ItemSelectClickListener(FileRowAdapter a, FileInfo i, ItemView v) {

        parent = a;

        item = i;

        holder = v;
    }

    public void onClick(View v) {

        if (FileFragment.isSelectModeActive()) {

            // The flag, the background and the selectedItems membership are changed together so
            // the three stay in step; toggling twice returns all three to where they started.
            item.selected = !item.selected;

            holder.container.setBackgroundResource(item.selected ? R.color.blue_light : R.color.file_item_bg);

            if (item.selected) {

                parent.fragment.selectedItems.add(item);

            } else {

                parent.fragment.selectedItems.remove(item);
            }

            if (parent.fragment.selectionListener != null) {

                parent.fragment.selectionListener.onSelectionChanged(parent.fragment.selectableCount, parent.fragment.selectedItems.size());
            }

        } else {

            if (parent.fragment.downloadMode) {

                // In download mode the preview opens only if CameraState.checkDownloadIdle(true)
                // returns true; outside download mode it always opens.
                if (CameraState.checkDownloadIdle(true)) {

                    PreviewFragment.show(parent.fragment.getActivity(), true, parent.fragment.downloadMode, parent.fragment.filterType, item);
                }

            } else {

                PreviewFragment.show(parent.fragment.getActivity(), true, parent.fragment.downloadMode, parent.fragment.filterType, item);
            }
        }
    }
}
