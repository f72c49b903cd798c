/*
 * Copies a page's selection counts into FileFragment and updates its header bar: the title shows
 * selected over selectable, and three header images change to match.
 */
package com.zenlavik;

import android.view.View;

import com.luckychip.nv.camera.R;

class SelectionChangedListener implements DimensionListener {
    final FileFragment fragment;

    SelectionChangedListener(FileFragment fileFragment) {
        this.fragment = fileFragment;
    }

    /**
     * For example, 3 selected of 10 gives the title "(3/10)".
     */
    public void onSelectionChanged(int selectableCount, int selectedCount) {
        this.fragment.selectableCount = selectableCount;
        this.fragment.selectedCount = selectedCount;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("(").append(selectedCount).append("/").append(selectableCount).append(")");
        this.fragment.actionBar.setTitle(stringBuilder.toString(), null);
        // The first image is download in readOnly mode and share otherwise, and it shows only
        // while something is selected.
        this.fragment.headerImage1.setImageResource(this.fragment.readOnly ? R.drawable.img_download : R.drawable.ic_share);
        this.fragment.headerImage1.setVisibility(selectedCount == 0 ? View.INVISIBLE : View.VISIBLE);
        // Shows select-all while some files are unselected. With 10 of 10 selected it switches to
        // cancel-select, and 0 of 0 also gives cancel-select.
        this.fragment.headerImage2.setImageResource(selectedCount < selectableCount ? R.drawable.control_select_all : R.drawable.control_cancel_select);
        this.fragment.headerImage3.setImageResource(R.drawable.img_delete);
        this.fragment.headerImage3.setVisibility(selectedCount != 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
