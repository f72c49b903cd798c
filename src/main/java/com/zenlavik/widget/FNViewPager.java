/*
 * While canSelect is false both touch hooks return false before ViewPager sees the event, so the
 * pager neither takes a drag from its page nor changes page.
 */
package com.zenlavik.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose paging can be turned off, e.g. while a zoomed photo is dragged.
 */
public class FNViewPager extends ViewPager {
    /**
     * Starts true, so paging works until setCanSelect(false).
     */
    private boolean canSelect = true;

    public FNViewPager(Context context) {
        super(context);
    }

    public FNViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return canSelect && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return canSelect && super.onTouchEvent(event);
    }
}
