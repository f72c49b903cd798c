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
        if (owner.active) {
            if (!owner.controlBar.isExpanded()) {
                owner.controlBar.setExpanded(true, true);
            } else {
                owner.active = false;

                owner.controlBar.setExpanded(false, false);

                owner.refreshUi();
            }
        } else {
            owner.active = true;

            owner.refreshUi();
        }
    }
}
