/*
 * Shows or hides the fragment's busy overlay, with an optional fade, according to the state and
 * animate flag given when the task is built.
 */
package com.zenlavik;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.luckychip.nv.camera.R;

class ControlsVisibilityTask implements Runnable {
    final boolean animate;
    final LiveFragment owner;
    final boolean visible;

    ControlsVisibilityTask(LiveFragment f, boolean shouldShow, boolean shouldAnimate) {
        this.owner = f;
        this.visible = shouldShow;
        this.animate = shouldAnimate;
    }

    @Override
    public void run() {
        if (this.owner.isAdded()) {
            if (this.visible) {
                // The visibility checks make a repeated post of the same state a no-op, so the
                // fade does not replay.
                if (this.owner.busyLayout.getVisibility() != View.VISIBLE) {
                    this.owner.busyLayout.setVisibility(View.VISIBLE);
                    if (this.animate) {
                        this.owner.busyLayout.startAnimation(AnimationUtils.loadAnimation(this.owner.getContext(), R.anim.alpha_in));
                    }
                }
            } else if (this.owner.busyLayout.getVisibility() != View.INVISIBLE) {
                // The fade-out starts before the switch to INVISIBLE. Android still draws a child
                // whose animation is running, so the fade stays visible.
                if (this.animate) {
                    this.owner.busyLayout.startAnimation(AnimationUtils.loadAnimation(this.owner.getContext(), R.anim.alpha_out));
                }
                this.owner.busyLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
}
