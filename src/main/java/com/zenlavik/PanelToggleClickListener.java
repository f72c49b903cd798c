package com.zenlavik;

import android.view.View;

/**
 * Cycles three states: animated and hidden shows the panel; animated and visible hides it and
 * turns animation off; non-animated turns animation back on.
 */
class PanelToggleClickListener implements View.OnClickListener {
    final LiveFragment owner;

    PanelToggleClickListener(LiveFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View button) {
        if (owner.animatedPanel) {
            if (!owner.controlBar.isPanelVisible()) {
                owner.controlBar.setPanelVisible(true, true);
            } else {
                owner.animatedPanel = false;

                owner.controlBar.setPanelVisible(false, false);

                owner.refreshUi();
            }
        } else {
            owner.animatedPanel = true;

            owner.refreshUi();
        }
    }
}
