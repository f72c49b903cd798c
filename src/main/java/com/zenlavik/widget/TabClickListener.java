/*
 * Compares the clicked view by equals against the first tabCount entries of tabViews and reports
 * each matching index to the tab layout's selection listener; a view that is not found reports
 * nothing.
 */
package com.zenlavik.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final FNTabLayout tabLayout;

    TabClickListener(FNTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabLayout.tabCount; i++) {
            if (view.equals(tabLayout.tabViews[i])) {
                tabLayout.tabSelectListener.onTabSelected(view, i);
            }
        }
    }
}
