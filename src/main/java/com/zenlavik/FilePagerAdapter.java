package com.zenlavik;

import android.support.v4.app.Fragment;

class FilePagerAdapter extends android.support.v4.app.am {
    final FileFragment activity;

    FilePagerAdapter(FileFragment fileFragment, android.support.v4.app.ae aeVar) {
        super(aeVar);
        this.activity = fileFragment;
    }

    public Fragment a(int i) {
        return (Fragment) this.activity.fileItems.get(i);
    }

    public int b() {
        return this.activity.fileItems.size();
    }

    /**
     * Returns -2 for every page object. Both the pages and their count are read directly from
     * fileItems.
     */
    public int a(Object obj) {
        return -2;
    }
}
