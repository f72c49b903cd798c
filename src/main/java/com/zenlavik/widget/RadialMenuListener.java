/*
 * Callbacks that a FloatingMenu's touch handling drives: item clicks, highlight changes for each
 * child, center visibility, and the touch handler's return value.
 */
package com.zenlavik.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public interface RadialMenuListener {
    void onItemClick(ImageView view);
    void setItemSelected(ImageView view, boolean pressed);
    void setCenterVisible(boolean visible);
    boolean onRadialTouch(View view, MotionEvent event);
}
