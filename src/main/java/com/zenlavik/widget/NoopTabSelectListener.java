/*
 * Tab selection listener that ignores every selection and only holds its tab layout.
 */
package com.zenlavik.widget;

import android.view.View;

class NoopTabSelectListener implements OnTabSelectListener {
    final FNTabLayout tabLayout;

    NoopTabSelectListener(FNTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onTabSelected(View v, int index) {
    }
}
