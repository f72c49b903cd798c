/*
 * Forwards a click to owner.listener.onItemClick, always passing owner.childButton1. It does
 * nothing while no listener is set.
 */
package com.zenlavik.widget;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final FloatingMenu owner;

    ItemClickListener(FloatingMenu o) {
        this.owner = o;
    }

    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onItemClick(this.owner.childButton1);
        }
    }
}
