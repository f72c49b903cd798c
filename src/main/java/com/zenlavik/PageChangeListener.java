package com.zenlavik;

class PageChangeListener implements android.support.v4.view.do_ {
    final FileFragment activity;

    PageChangeListener(FileFragment fileFragment) {
        this.activity = fileFragment;
    }

    public void b(int i) {
    }

    public void a(int i, float f, int i2) {
    }

    /**
     * Keeps currentTab and the tab strip in step with the swiped page. The page's loader restarts
     * only when its g() returns true.
     */
    public void a(int i) {
        this.activity.currentTab = i;
        this.activity.tabLayout.selectTab(i, true);
        this.activity.tabLayout.setShown(true, true);
        if (((FileListFragment) this.activity.fileItems.get(i)).g()) {
            ((FileListFragment) this.activity.fileItems.get(i)).startRefresh();
        }
    }
}
