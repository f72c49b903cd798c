/*
 * Forwards each page the pager settles on to selectPage, which keeps the list highlight, title,
 * action icon and downloads in step with the visible page.
 */
package com.zenlavik;

class PagerChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final PreviewFragment preview;

    PagerChangeListener(PreviewFragment previewFragment) {
        this.preview = previewFragment;
    }

    @Override
    public void onPageSelected(int position) {
        this.preview.selectPage(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
