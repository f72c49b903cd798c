package com.zenlavik;

import android.support.v4.app.Fragment;

class FilePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final FileFragment activity;

    FilePagerAdapter(FileFragment fileFragment, android.support.v4.app.FragmentManager aeVar) {
        super(aeVar);
        this.activity = fileFragment;
    }

    public Fragment getItem(int i) {
        return (Fragment) this.activity.fileItems.get(i);
    }

    public int getCount() {
        return this.activity.fileItems.size();
    }

    /**
     * Returns -2 for every page object. Both the pages and their count are read directly from
     * fileItems.
     */
    public int getItemPosition(Object obj) {
        return -2;
    }
}
