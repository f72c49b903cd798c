/*
 * Callback that TabClickListener invokes with the clicked tab view and its index.
 */
package com.zenlavik.widget;

import android.view.View;

public interface OnTabSelectListener {
    public void onTabSelected(View v, int index);
}
