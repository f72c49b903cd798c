package android.support.v7.internal.app;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for appcompat's action bar implementation, which is outside code that is not served:
 * only the members that ActionBarHideListener reads and calls. The app draws its own bar
 * (FNActionBar) and never creates this one.
 */
class WindowDecorActionBar {
    boolean mContentAnimations;
    int mContextDisplayMode;
    View mOverlayLayout;
    View mSplitView;
    View mContentView;
    ActionBarContainer mContainerView;
    Object mCurrentShowAnim;

    /**
     * Runs once the hide animation has ended.
     */
    void completeDeferredDestroyActionMode() {
    }

    /**
     * The container the bar's views sit in.
     */
    static class ActionBarContainer extends FrameLayout {
        boolean transitioning;

        ActionBarContainer(Context context) {
            super(context);
        }

        void setTransitioning(boolean transitioning) {
            this.transitioning = transitioning;
        }
    }
}
