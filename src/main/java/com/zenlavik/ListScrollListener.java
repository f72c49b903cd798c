/*
 * Pauses the preview's thumbnail loading while the file list is flinging and restarts it once the
 * list comes to rest; touch scrolling changes nothing.
 */
package com.zenlavik;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final PreviewFragment preview;
    ListScrollListener(PreviewFragment previewFragment) {
        this.preview = previewFragment;
    }
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
        	preview.stopLoading();
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
        	preview.startLoading();
            break;
        default:
            break;
    }
	}

	/**
	 * Unused, because loading reacts only to scroll state changes.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
}
