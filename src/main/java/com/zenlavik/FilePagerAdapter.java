package com.zenlavik;

import android.support.v4.app.Fragment;

class FilePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final FileFragment fragment;

    FilePagerAdapter(FileFragment fileFragment, android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragment = fileFragment;
    }

    public Fragment getItem(int position) {
        return (Fragment) this.fragment.fileItems.get(position);
    }

    public int getCount() {
        return this.fragment.fileItems.size();
    }

    /**
     * Returns POSITION_NONE for every page object. Both the pages and their count are read from
     * fileItems.
     */
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
