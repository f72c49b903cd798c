package com.zenlavik.widget;

import android.view.View;

/**
 * Forwards any click as onItemClick for childButton4. Nothing happens without a listener.
 */
class PanelThreeClickListener implements View.OnClickListener {
    final FloatingMenu radialView;

    PanelThreeClickListener(FloatingMenu radialView) {
        this.radialView = radialView;
    }

    @Override
    public void onClick(View v) {
        if (radialView.listener != null)
            radialView.listener.onItemClick(radialView.childButton4);
    }
}
