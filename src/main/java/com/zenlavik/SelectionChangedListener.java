package com.zenlavik;

import com.luckychip.nv.camera.R;

class SelectionChangedListener implements DimensionListener {
    final FileFragment activity;

    SelectionChangedListener(FileFragment fileFragment) {
        this.activity = fileFragment;
    }

    /**
     * i is the selectable total and i2 is the selected count. For example, 3 selected of 10 gives
     * the title "(3/10)".
     */
    public void onDimensionChanged(int i, int i2) {
        this.activity.scrollTab = i;
        this.activity.lastTab = i2;
        FileFragment fileFragment = this.activity;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("(").append(i2).append("/").append(i).append(")");
        fileFragment.actionBar.setTitle(stringBuilder.toString(), null);
        // While nothing is selected, share (download when readOnly) and delete are invisible but
        // keep their space. Select-all shows until every item is selected.
        this.activity.headerImage1.setImageResource(this.activity.readOnly ? R.drawable.img_download : R.drawable.ic_share);
        this.activity.headerImage1.setVisibility(i2 == 0 ? 4 : 0);
        this.activity.headerImage2.setImageResource(i2 < i ? R.drawable.control_select_all : R.drawable.control_cancel_select);
        this.activity.headerImage3.setImageResource(R.drawable.img_delete);
        this.activity.headerImage3.setVisibility(i2 != 0 ? 0 : 4);
    }
}
