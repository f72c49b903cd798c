/*
 * Stacks three full-size layers: a plain background view, a highlight bar whose single child is
 * sized to one tab by weights, and the row of tab images. The highlight moves by translationX =
 * selected index × its width. That width is 0 before layout, so onLayout reapplies the offset for
 * the stored selection.
 */
package com.zenlavik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A bar of equal image tabs over a background, with a highlight under the selected tab. It can
 * slide up out of sight and back.
 */
public class FNTabLayout extends FrameLayout {
    int tabCount;
    View[] tabViews = new View[0];
    /**
     * Each tab's click listener gets this layout; setOnTabClickListener replaces this default.
     */
    OnTabSelectListener tabSelectListener = new NoopTabSelectListener(this);
    private View backgroundLayout;
    private View tabBackgroundImage;
    private LinearLayout highlightBar;
    private LinearLayout tabBar;
    private int selectedTab;

    public FNTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundLayout = new View(context);
        addView(backgroundLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        highlightBar = new LinearLayout(context);
        tabBackgroundImage = new View(context);
        highlightBar.addView(tabBackgroundImage, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        addView(highlightBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabBar = new LinearLayout(context);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getBackgroundLayout() {
        return backgroundLayout;
    }

    public View getTabBackgroundImage() {
        return tabBackgroundImage;
    }

    public ImageView getTabImage(int index) {
        return (ImageView) tabViews[index];
    }

    public void setTabCount(int count) {
        tabCount = count;
        tabViews = new View[count];
        tabBar.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView tab = new ImageView(getContext());
            tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            tab.setOnClickListener(new TabClickListener(this));
            // New tabs take the enabled state last passed to setEnabled.
            tab.setEnabled(isEnabled());
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews[i] = tab;
        }
        // weightSum = count with the highlight's weight 1 makes it 1/count of the width; e.g. 3
        // tabs in 360 px give 120 px, so tab 2 sits at 240.
        highlightBar.setWeightSum(count);
        selectTab(0, false);
    }

    public void setOnTabClickListener(OnTabSelectListener listener) {
        tabSelectListener = listener;
    }

    public void selectTab(int index, boolean animate) {
        selectedTab = index;
        float x = index * tabBackgroundImage.getWidth();
        if (animate) {
            tabBackgroundImage.animate().translationX(x);
        } else {
            tabBackgroundImage.setTranslationX(x);
        }
    }

    /**
     * Slides the bar in from the top or out of sight.
     */
    public void setTabBarVisible(boolean visible, boolean animate) {
        // Moves the whole layout up by its own height; before layout the height is 0 and nothing
        // moves.
        float y = visible ? 0 : -getHeight();
        if (animate) {
            animate().translationY(y);
        } else {
            setTranslationY(y);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // tabViews starts as an empty array, so before setTabCount this loop does nothing.
        for (View tab : tabViews) {
            tab.setEnabled(enabled);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Not animated, so after a resize the highlight snaps under the selected tab.
        tabBackgroundImage.setTranslationX(selectedTab * tabBackgroundImage.getWidth());
    }
}
