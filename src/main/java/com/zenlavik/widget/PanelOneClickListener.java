package com.zenlavik.widget;

import android.view.View;

/**
 * Forwards any click as onItemClick for childButton2. Nothing happens without a listener.
 */
class PanelOneClickListener implements View.OnClickListener {
    final FloatingMenu radialView;

    PanelOneClickListener(FloatingMenu radialView) {
        this.radialView = radialView;
    }

    @Override
    public void onClick(View v) {
        if (radialView.listener != null)
            radialView.listener.onItemClick(radialView.childButton2);
    }
}
