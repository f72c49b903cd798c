package com.zenlavik;

class PagerChangeListener implements android.support.v4.view.do_ {
    final PreviewFragment preview;

    PagerChangeListener(PreviewFragment previewFragment) {
        this.preview = previewFragment;
    }

    /**
     * Every selected page runs selectPage; the scroll and state callbacks do nothing.
     */
    @Override
    public void a(int i) {
        this.preview.selectPage(i);
    }

    @Override
    public void a(int i, float v, int i2) {}

    @Override
    public void b(int i) {}
}
