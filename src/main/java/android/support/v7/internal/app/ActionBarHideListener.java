package android.support.v7.internal.app;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

class ActionBarHideListener extends ViewPropertyAnimatorListenerAdapter {

    final WindowDecorActionBar actionBar;

    ActionBarHideListener(WindowDecorActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onAnimationEnd(View view) {
        // Translation on the content and container views is reset to zero only when content
        // animations are on and there is a content view.
        if (this.actionBar.mContentAnimations && this.actionBar.mContentView != null) {
            ViewCompat.setTranslationY(this.actionBar.mContentView, 0.0f);
            ViewCompat.setTranslationY(this.actionBar.mContainerView, 0.0f);
        }
        // The split view is hidden only when the context display mode is 1.
        if (!(this.actionBar.mSplitView == null || this.actionBar.mContextDisplayMode != 1)) {
            this.actionBar.mSplitView.setVisibility(View.GONE);
        }
        this.actionBar.mContainerView.setVisibility(View.GONE);
        this.actionBar.mContainerView.setTransitioning(false);
        this.actionBar.mCurrentShowAnim = null;
        this.actionBar.completeDeferredDestroyActionMode();
        if (this.actionBar.mOverlayLayout != null) {
            ViewCompat.requestApplyInsets(this.actionBar.mOverlayLayout);
        }
    }
}
