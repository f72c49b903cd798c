package com.zenlavik.widget;

import android.view.View;

/**
 * Forwards any click as onItemClick for childButton3. Nothing happens without a listener.
 */
class PanelTwoClickListener implements View.OnClickListener {
    final FloatingMenu radialView;

    PanelTwoClickListener(FloatingMenu radialView) {
        this.radialView = radialView;
    }

    @Override
    public void onClick(View v) {
        if (radialView.listener != null)
            radialView.listener.onItemClick(radialView.childButton3);
    }
}
