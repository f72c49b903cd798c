/*
 * Keeps the file fragment's currentTab and its view pager in step when a tab is selected. It
 * stores the index before switching pages.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.widget.OnTabSelectListener;

class PagerSelectListener implements OnTabSelectListener {
    final FileFragment host;

    PagerSelectListener(FileFragment fileFragment) {
        this.host = fileFragment;
    }

    @Override
    public void onTabSelected(View view, int index) {
        this.host.currentTab = index;
        this.host.viewPager.setCurrentItem(index);
    }
}
