package android.support.v7.internal.a;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

class g extends ViewPropertyAnimatorListenerAdapter {

    final f a;

    g(f parent) {
        this.a = parent;
    }

    @Override
    public void onAnimationEnd(View view) {
        // Translation on s and o is reset to zero only when C is set and s is non-null.
        if (this.a.C && this.a.s != null) {
            ViewCompat.setTranslationY(this.a.s, 0.0f);
            ViewCompat.setTranslationY(this.a.o, 0.0f);
        }
        // r is hidden only when z equals 1.
        if (!(this.a.r == null || this.a.z != 1)) {
            this.a.r.setVisibility(8);
        }
        this.a.o.setVisibility(8);
        this.a.o.setTransitioning(false);
        this.a.H = null;
        this.a.d();
        if (this.a.n != null) {
            ViewCompat.requestApplyInsets(this.a.n);
        }
    }
}
