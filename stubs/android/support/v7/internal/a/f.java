package android.support.v7.internal.a;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for appcompat's action bar implementation, which is outside code that is not served:
 * only the members that g reads and calls. The app draws its own bar (FNActionBar) and never
 * creates this one.
 */
class f {
    boolean C;
    int z;
    View n;
    View r;
    View s;
    Container o;
    Object H;

    /**
     * Runs once the hide animation has ended.
     */
    void d() {
    }

    /**
     * The container the bar's views sit in.
     */
    static class Container extends FrameLayout {
        boolean transitioning;

        Container(Context context) {
            super(context);
        }

        void setTransitioning(boolean transitioning) {
            this.transitioning = transitioning;
        }
    }
}
