package com.zenlavik;

class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final FileFragment fragment;

    PageChangeListener(FileFragment fileFragment) {
        this.fragment = fileFragment;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps currentTab and the tab strip in step with the swiped page. The page's loader restarts
     * only when its isVisible() returns true.
     */
    public void onPageSelected(int position) {
        this.fragment.currentTab = position;
        this.fragment.tabLayout.selectTab(position, true);
        this.fragment.tabLayout.setTabBarVisible(true, true);
        if (((FileListFragment) this.fragment.fileItems.get(position)).isVisible()) {
            ((FileListFragment) this.fragment.fileItems.get(position)).startRefresh();
        }
    }
}
