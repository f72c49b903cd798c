/*
 * Drives a radial menu made of one main ImageView and four child ImageViews. The children start
 * invisible, and setExpanded moves them out from, or back into, the main button's center with a
 * combined slide and fade. Each child can be given an arc of angles through setChildAngleRange,
 * and isAngleInRange tests a direction against such an arc, including arcs that cross 0 degrees. A
 * RadialMenuListener, if set, is told whether the center should show and has every child marked
 * unselected on each expansion. The touch listener and the five click listeners built here each
 * receive this instance as their owner.
 */
package com.zenlavik.widget;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.HashMap;

public class FloatingMenu {

    /**
     * Arc of each child around the main button's center, from min to max in degrees, written by
     * setChildAngleRange.
     */
    int child1MinAngle, child1MaxAngle;
    int child2MinAngle, child2MaxAngle;
    int child3MinAngle, child3MaxAngle;
    int child4MinAngle, child4MaxAngle;
    int touchX, touchY;

    /**
     * Optional callback. Every call on it is guarded by a null check, so leaving it unset only
     * drops the center-visibility and selection updates.
     */
    RadialMenuListener listener;

    /**
     * Starts collapsed, matching the children being hidden in the constructor; within this class
     * only setExpanded changes it.
     */
    private boolean expanded = false;
    /**
     * Raw map from each of the five buttons to an Integer[]{x, y} holding that button's center in
     * its parent's coordinates. It is refilled on every real state change in setExpanded and read
     * back with casts.
     */
    private HashMap centers = new HashMap();
    ImageView mainButton, childButton1, childButton2, childButton3, childButton4;

    ImageView pressedView = null;  // child view that pressed and hasn't released.

    /**
     * Created during field initialization, which runs before the constructor body, so it exists by
     * the time the constructor attaches it to the main button.
     */
    private View.OnTouchListener touchListener = new RadialTouchListener(this);

    /**
     * All five views must be non-null, since each is dereferenced here. The main button gets the
     * shared touch listener plus a click listener, and each child gets a click listener of a
     * different class.
     */
    public FloatingMenu(ImageView mainButton, ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4) {
        this.mainButton = mainButton;
        this.childButton1 = imageView1;
        this.childButton2 = imageView2;
        this.childButton3 = imageView3;
        this.childButton4 = imageView4;

        mainButton.setClickable(true);
        imageView1.setClickable(true);
        imageView2.setClickable(true);
        imageView3.setClickable(true);
        imageView4.setClickable(true);

        // Hidden to agree with expanded being false; the first setExpanded(true, ...) is what
        // shows them.
        imageView1.setVisibility(View.INVISIBLE);
        imageView2.setVisibility(View.INVISIBLE);
        imageView3.setVisibility(View.INVISIBLE);
        imageView4.setVisibility(View.INVISIBLE);

        mainButton.setOnTouchListener(touchListener);
        mainButton.setOnClickListener(new MainButtonClickListener(this));
        imageView1.setOnClickListener(new ItemClickListener(this));
        imageView2.setOnClickListener(new PanelOneClickListener(this));
        imageView3.setOnClickListener(new PanelTwoClickListener(this));
        imageView4.setOnClickListener(new PanelThreeClickListener(this));

    }

    /**
     * Tests whether an angle in degrees lies in the inclusive arc from min to max. When min > max
     * the arc crosses 0 degrees, so min is lowered by 360 and a test of 180 or more is lowered the
     * same way. Example: min 300, max 60 becomes -60..60; test 350 becomes -10 and is in range,
     * test 200 becomes -160 and is not, and test 30 stays 30 and is in range.
     */
    boolean isAngleInRange(double test, int min, int max) {
        boolean result;

        if (min <= max) {
            result = test >= min && test <= max;
        } else {
            min = min - 360;
            if (test >= 180)
                test = test - 360;
            result = test >= min && test <= max;
        }

        return result;
    }

    /* public methods: isExpanded, setExpanded, setChildAngleRange, setListener */

    public void setListener(RadialMenuListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /* set child's arc of angles around the main button's center */
    public boolean setChildAngleRange(ImageView item, int minAngle, int maxAngle) {
        // Matching is by reference against the four children. Any other view, the main button
        // included, changes no range and returns false. Values are stored as given, so min > max
        // is how an arc across 0 degrees is expressed for isAngleInRange.
        boolean matched = true;
        if (item == childButton1){
            child1MinAngle = minAngle;
            child1MaxAngle = maxAngle;
        }else if(item == childButton2){
            child2MinAngle = minAngle;
            child2MaxAngle = maxAngle;
        }else if(item == childButton3){
            child3MinAngle = minAngle;
            child3MaxAngle = maxAngle;
        }else if(item == childButton4){
            child4MinAngle = minAngle;
            child4MaxAngle = maxAngle;
        }else{
            matched = false;
        }

        return matched;
    }

    /**
     * Returns false and does nothing else when the menu is already in the requested state.
     * Otherwise it records the centers, notifies the listener, animates all four children and
     * returns true. With animationEnabled false every duration is 0, so the children jump straight
     * to their end state.
     */
    public boolean setExpanded(boolean expanded, boolean animationEnabled) {

        if (this.expanded == expanded)
            return false;

        // Each center is left plus half the width and top plus half the height from the current
        // layout. This must run after layout; before it these values are 0, and the slides would
        // start or end at the wrong place.
        centers.put(mainButton, new Integer[]{mainButton.getLeft() + mainButton.getWidth() / 2, mainButton.getTop() + mainButton.getHeight() / 2});
        centers.put(childButton1, new Integer[]{childButton1.getLeft() + childButton1.getWidth() / 2, childButton1.getTop() + childButton1.getHeight() / 2});
        centers.put(childButton2, new Integer[]{childButton2.getLeft() + childButton2.getWidth() / 2, childButton2.getTop() + childButton2.getHeight() / 2});
        centers.put(childButton3, new Integer[]{childButton3.getLeft() + childButton3.getWidth() / 2, childButton3.getTop() + childButton3.getHeight() / 2});
        centers.put(childButton4, new Integer[]{childButton4.getLeft() + childButton4.getWidth() / 2, childButton4.getTop() + childButton4.getHeight() / 2});

        // Receives the requested state, so the center is shown on expand and hidden on collapse,
        // before any animation starts.
        if (listener != null)
            listener.setCenterVisible(expanded);

        // Collapse: each child slides from offset 0 to the offset that puts its center on the main
        // button's center, fading from opaque to clear. Example: a main center of (200, 400) and a
        // child1 center of (120, 300) give a target offset of (80, 100).
        if (this.expanded) {
            this.expanded = false;

            // AnimationSet(true) makes the slide and the fade share one interpolator, so both
            // progress together.
            AnimationSet set1_1 = new AnimationSet(true);
            Animation anim1_1 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, ((Integer[]) centers.get(mainButton))[0] - ((Integer[]) centers.get(childButton1))[0], Animation.ABSOLUTE, 0, Animation.ABSOLUTE, ((Integer[]) centers.get(mainButton))[1] - ((Integer[]) centers.get(childButton1))[1]);
            anim1_1.setDuration(animationEnabled ? 300L : 0L);
            set1_1.addAnimation(anim1_1);
            Animation alpha1_1 = new AlphaAnimation(1, 0);
            alpha1_1.setDuration(animationEnabled ? 300L : 0L);
            set1_1.addAnimation(alpha1_1);
            childButton1.startAnimation(set1_1);
            // Visibility holds the end state. With no fill-after set, the view returns to its
            // layout position when the animation ends, and INVISIBLE keeps it hidden there.
            childButton1.setVisibility(View.INVISIBLE);

            AnimationSet set2_1 = new AnimationSet(true);
            Animation anim2_1 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, ((Integer[]) centers.get(mainButton))[0] - ((Integer[]) centers.get(childButton2))[0], Animation.ABSOLUTE, 0, Animation.ABSOLUTE, ((Integer[]) centers.get(mainButton))[1] - ((Integer[]) centers.get(childButton2))[1]);
            anim2_1.setDuration(animationEnabled ? 300L : 0L);
            set2_1.addAnimation(anim2_1);
            Animation alpha2_1 = new AlphaAnimation(1, 0);
            alpha2_1.setDuration(animationEnabled ? 300L : 0L);
            set2_1.addAnimation(alpha2_1);
            childButton2.startAnimation(set2_1);
            childButton2.setVisibility(View.INVISIBLE);

            AnimationSet set3_1 = new AnimationSet(true);
            Animation anim3_1 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, ((Integer[]) centers.get(mainButton))[0] - ((Integer[]) centers.get(childButton3))[0], Animation.ABSOLUTE, 0, Animation.ABSOLUTE, ((Integer[]) centers.get(mainButton))[1] - ((Integer[]) centers.get(childButton3))[1]);
            anim3_1.setDuration(animationEnabled ? 300L : 0L);
            set3_1.addAnimation(anim3_1);
            Animation alpha3_1 = new AlphaAnimation(1, 0);
            alpha3_1.setDuration(animationEnabled ? 300L : 0L);
            set3_1.addAnimation(alpha3_1);
            childButton3.startAnimation(set3_1);
            childButton3.setVisibility(View.INVISIBLE);

            AnimationSet set4_1 = new AnimationSet(true);
            Animation anim4_1 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, ((Integer[]) centers.get(mainButton))[0] - ((Integer[]) centers.get(childButton4))[0], Animation.ABSOLUTE, 0, Animation.ABSOLUTE, ((Integer[]) centers.get(mainButton))[1] - ((Integer[]) centers.get(childButton4))[1]);
            anim4_1.setDuration(animationEnabled ? 300L : 0L);
            set4_1.addAnimation(anim4_1);
            Animation alpha4_1 = new AlphaAnimation(1, 0);
            alpha4_1.setDuration(animationEnabled ? 300L : 0L);
            set4_1.addAnimation(alpha4_1);
            childButton4.startAnimation(set4_1);
            childButton4.setVisibility(View.INVISIBLE);
        } else {
            // Expand: the reverse motion, starting at the main-button-center offset and ending at
            // offset 0 while fading in from clear to opaque.
            this.expanded = true;

            // Each expansion starts with no child held down and every child unselected, so nothing
            // from the last time the menu was open carries over.
            this.pressedView = null;
            if (listener != null) {
                listener.setItemSelected(childButton1, false);
                listener.setItemSelected(childButton2, false);
                listener.setItemSelected(childButton3, false);
                listener.setItemSelected(childButton4, false);
            }

            AnimationSet set1_1 = new AnimationSet(true);
            Animation anim1_1 = new TranslateAnimation(Animation.ABSOLUTE, ((Integer[]) centers.get(mainButton))[0] - ((Integer[]) centers.get(childButton1))[0], Animation.ABSOLUTE, 0, Animation.ABSOLUTE, ((Integer[]) centers.get(mainButton))[1] - ((Integer[]) centers.get(childButton1))[1], Animation.ABSOLUTE, 0);
            anim1_1.setDuration(animationEnabled ? 300L : 0L);
            set1_1.addAnimation(anim1_1);
            Animation alpha1_1 = new AlphaAnimation(0, 1);
            alpha1_1.setDuration(animationEnabled ? 300L : 0L);
            set1_1.addAnimation(alpha1_1);
            childButton1.startAnimation(set1_1);
            // Set right after the animation starts, so the child stays shown at its layout
            // position once the slide ends.
            childButton1.setVisibility(View.VISIBLE);

            AnimationSet set2_1 = new AnimationSet(true);
            Animation anim2_1 = new TranslateAnimation(Animation.ABSOLUTE, ((Integer[]) centers.get(mainButton))[0] - ((Integer[]) centers.get(childButton2))[0], Animation.ABSOLUTE, 0, Animation.ABSOLUTE, ((Integer[]) centers.get(mainButton))[1] - ((Integer[]) centers.get(childButton2))[1], Animation.ABSOLUTE, 0);
            anim2_1.setDuration(animationEnabled ? 300L : 0L);
            set2_1.addAnimation(anim2_1);
            Animation alpha2_1 = new AlphaAnimation(0, 1);
            alpha2_1.setDuration(animationEnabled ? 300L : 0L);
            set2_1.addAnimation(alpha2_1);
            childButton2.startAnimation(set2_1);
            childButton2.setVisibility(View.VISIBLE);

            AnimationSet set3_1 = new AnimationSet(true);
            Animation anim3_1 = new TranslateAnimation(Animation.ABSOLUTE, ((Integer[]) centers.get(mainButton))[0] - ((Integer[]) centers.get(childButton3))[0], Animation.ABSOLUTE, 0, Animation.ABSOLUTE, ((Integer[]) centers.get(mainButton))[1] - ((Integer[]) centers.get(childButton3))[1], Animation.ABSOLUTE, 0);
            anim3_1.setDuration(animationEnabled ? 300L : 0L);
            set3_1.addAnimation(anim3_1);
            Animation alpha3_1 = new AlphaAnimation(0, 1);
            alpha3_1.setDuration(animationEnabled ? 300L : 0L);
            set3_1.addAnimation(alpha3_1);
            childButton3.startAnimation(set3_1);
            childButton3.setVisibility(View.VISIBLE);

            AnimationSet set4_1 = new AnimationSet(true);
            Animation anim4_1 = new TranslateAnimation(Animation.ABSOLUTE, ((Integer[]) centers.get(mainButton))[0] - ((Integer[]) centers.get(childButton4))[0], Animation.ABSOLUTE, 0, Animation.ABSOLUTE, ((Integer[]) centers.get(mainButton))[1] - ((Integer[]) centers.get(childButton4))[1], Animation.ABSOLUTE, 0);
            anim4_1.setDuration(animationEnabled ? 300L : 0L);
            set4_1.addAnimation(anim4_1);
            Animation alpha4_1 = new AlphaAnimation(0, 1);
            alpha4_1.setDuration(animationEnabled ? 300L : 0L);
            set4_1.addAnimation(alpha4_1);
            childButton4.startAnimation(set4_1);
            childButton4.setVisibility(View.VISIBLE);
        }

        return true;
    }
}
