package com.zenlavik;

class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final FileFragment activity;

    PageChangeListener(FileFragment fileFragment) {
        this.activity = fileFragment;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int i2) {
    }

    /**
     * Keeps currentTab and the tab strip in step with the swiped page. The page's loader restarts
     * only when its isVisible() returns true.
     */
    public void onPageSelected(int i) {
        this.activity.currentTab = i;
        this.activity.tabLayout.selectTab(i, true);
        this.activity.tabLayout.setTabBarVisible(true, true);
        if (((FileListFragment) this.activity.fileItems.get(i)).isVisible()) {
            ((FileListFragment) this.activity.fileItems.get(i)).startRefresh();
        }
    }
}
