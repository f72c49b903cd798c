/*
 * Records a page's first visible row and that row's top offset, then compares each scroll event
 * with them to hide or show the shared tab bar. It acts only when the page is the current tab. It
 * also starts the page's refresh when scrolling stops and cancels it on a fling.
 */
package com.zenlavik;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * Hides the tab bar while scrolling down and shows it again while scrolling up.
 */
class ScrollListener implements OnScrollListener {

	final FileListFragment page;
	
	ScrollListener(FileListFragment page){
		this.page=page;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		// top is the first child's getTop() in pixels, or -1 when there is no child; a viewMode
		// other than 0 or 1 returns without touching the baseline.
		int top;
		if(page.viewMode==0){
			top=page.listView.getChildAt(0)==null?-1:page.listView.getChildAt(0).getTop();
		}else if(page.viewMode==1){
			top=page.gridView.getChildAt(0)==null?-1:page.gridView.getChildAt(0).getTop();
		}else return;

		// -1 in lastFirstVisible or lastTop means no baseline exists, so this call only records
		// one.
		if(page.lastFirstVisible==-1||page.lastTop==-1){
			page.lastFirstVisible=firstVisibleItem;
			page.lastTop=top;
		}else{
			// A higher first row means a scroll down; the bar is hidden only off row 0, so it
			// stays visible at the top of the list.
			if(firstVisibleItem>page.lastFirstVisible){
				
				if(FileFragment.getCurrentTab()==page.tabIndex&&firstVisibleItem != 0){
					FileFragment.setTabVisible(false,true);	
				}
				
				page.lastFirstVisible=firstVisibleItem;
				page.lastTop=top;
			}else if(firstVisibleItem<page.lastFirstVisible){
				if(FileFragment.getCurrentTab()==page.tabIndex){
					FileFragment.setTabVisible(true,true);
				}
				page.lastFirstVisible=firstVisibleItem;
				page.lastTop=top;
			}else{
				// On the same row the baseline moves only once the offset shifts by more than 20.
				// Example: lastTop 0, top -25 gives 25 > 20, so the bar hides; a shift of 10 keeps
				// the old baseline, so small drags add up.
				if(page.lastTop-top>20){
					if(FileFragment.getCurrentTab()==page.tabIndex&&firstVisibleItem != 0){
						FileFragment.setTabVisible(false,true);
					}
					page.lastFirstVisible=firstVisibleItem;
					page.lastTop=top;
				}else if(top-page.lastTop>20){
					if(FileFragment.getCurrentTab()==page.tabIndex){
						FileFragment.setTabVisible(true,true);
						
					}
					page.lastFirstVisible=firstVisibleItem;
					page.lastTop=top;
				}
			}
		}
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Refresh starts only for the page on the current tab; a touch scroll changes nothing.
		case OnScrollListener.SCROLL_STATE_IDLE:
			if(page.tabIndex==FileFragment.getCurrentTab()){
				page.startRefresh();
			}
			break;

		case OnScrollListener.SCROLL_STATE_FLING:
			page.cancelRefresh();
			break;

		default:
			break;
		}
	}
}
