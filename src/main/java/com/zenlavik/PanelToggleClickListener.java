package com.zenlavik;

import android.view.View;

/**
 * Cycles three states: controls shown and panel hidden shows the panel; controls shown and panel
 * visible hides it and the controls; controls hidden shows them again.
 */
class PanelToggleClickListener implements View.OnClickListener {
    final LiveFragment owner;

    PanelToggleClickListener(LiveFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View button) {
        if (owner.controlsShown) {
            if (!owner.controlBar.isExpanded()) {
                owner.controlBar.setExpanded(true, true);
            } else {
                owner.controlsShown = false;

                owner.controlBar.setExpanded(false, false);

                owner.refreshUi();
            }
        } else {
            owner.controlsShown = true;

            owner.refreshUi();
        }
    }
}
