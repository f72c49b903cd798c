package com.zenlavik;

class PagerChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final PreviewFragment preview;

    PagerChangeListener(PreviewFragment previewFragment) {
        this.preview = previewFragment;
    }

    /**
     * Every selected page runs selectPage; the scroll and state callbacks do nothing.
     */
    @Override
    public void onPageSelected(int i) {
        this.preview.selectPage(i);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {}

    @Override
    public void onPageScrollStateChanged(int i) {}
}
