/*
 * Builds the title bar in code. setup reads the bar's layout height and creates a back image, a
 * title and path column that takes the spare width, and three square images; padding and text
 * sizes are fractions of that height. The newest bar is kept in a static field for getInstance,
 * and setup must run before the getters, setTitle or reset, since the child fields are null until
 * then. reset and update put the bar into a blank or live-screen state, and setCoverMode sets the
 * container's top margin so that it lies under the bar or starts below it.
 */
package com.zenlavik.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luckychip.nv.camera.R;

/**
 * The app's title bar in layout_main: a left image, a title with an optional path below it and
 * three right images (right1 outermost). In cover mode it lies over fl_container, else the
 * container starts below it.
 */
public class FNActionBar extends LinearLayout {

    private static FNActionBar instance;

    private ImageView left1Image;
    private ImageView right1Image, right2Image, right3Image;
    private TextView titleText, pathText;

    public FNActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each construction overwrites this static field, so getInstance returns the newest bar.
        instance = this;
    }

    /**
     * The bar inflated by the last layout_main.
     */
    public static FNActionBar getInstance() {
        return instance;
    }

    /**
     * Builds the children at the bar's (scaled) height.
     */
    public void setup() {
        // Needs a pixel height in the layout params: 120 gives 43.2 px title text, 28.8 px path
        // text and 15 px image padding. MATCH_PARENT and WRAP_CONTENT are negative constants.
        int height = getLayoutParams().height;
        // Clearing first lets setup run again without adding a second set of children.
        removeAllViews();
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.rgb(32, 32, 32));

        left1Image = addImage(height);
        left1Image.setImageResource(R.drawable.actionbar_back);

        LinearLayout titles = new LinearLayout(getContext());
        titles.setOrientation(VERTICAL);
        titles.setGravity(Gravity.CENTER_VERTICAL);
        titleText = new TextView(getContext());
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.36f);
        titleText.setSingleLine();
        pathText = new TextView(getContext());
        pathText.setTextColor(Color.LTGRAY);
        pathText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.24f);
        pathText.setSingleLine();
        titles.addView(titleText);
        titles.addView(pathText);
        // With zero width and weight 1, the titles take all the width the four images leave.
        addView(titles, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Added in the order 3, 2, 1 from left to right, so right1 ends up at the outer edge.
        right3Image = addImage(height);
        right2Image = addImage(height);
        right1Image = addImage(height);
        // reset needs the images created above.
        reset();
    }

    private ImageView addImage(int size) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // One eighth of the size on each side: a 120 px bar leaves a 90 px square for the icon.
        image.setPadding(size / 8, size / 8, size / 8, size / 8);
        addView(image, new LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    public ImageView getLeft1Image() {
        return left1Image;
    }

    public ImageView getRight1Image() {
        return right1Image;
    }

    public ImageView getRight2Image() {
        return right2Image;
    }

    public ImageView getRight3Image() {
        return right3Image;
    }

    public void setTitle(String title, String path) {
        titleText.setText(title);
        pathText.setText(path);
        // A null path hides the second line so the title is centred alone; an empty string keeps
        // the line.
        pathText.setVisibility(path == null ? View.GONE : View.VISIBLE);
    }

    public void setCoverMode(boolean cover) {
        // fl_container is looked up under the parent, so the bar and the container must share that
        // parent.
        View container = ((View) getParent()).findViewById(R.id.fl_container);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        // When not covering, the container moves down by the bar's height: a 120 px bar gives a
        // 120 px top margin.
        params.topMargin = cover ? 0 : getLayoutParams().height;
        container.setLayoutParams(params);
    }

    /**
     * Back button, no title and no right images, for a screen to fill.
     */
    public void reset() {
        left1Image.setVisibility(View.VISIBLE);
        setTitle("", null);
        // Click listeners are cleared as well, so one screen's actions do not carry over to the
        // next.
        for (ImageView image : new ImageView[]{right1Image, right2Image, right3Image}) {
            image.setVisibility(View.GONE);
            image.setOnClickListener(null);
        }
        showBar();
    }

    /**
     * The live screen's bar: the app name only.
     */
    public void update() {
        reset();
        // INVISIBLE rather than GONE keeps the left slot's space, so the title does not shift
        // left.
        left1Image.setVisibility(View.INVISIBLE);
        setTitle(getContext().getString(R.string.app_name), null);
    }

    public boolean isShowing() {
        // INVISIBLE and GONE both count as not showing.
        return getVisibility() == View.VISIBLE;
    }

    /**
     * hide and show add a fade to hideBar and showBar, which change the visibility at once.
     */
    public void hide() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out));
        hideBar();
    }

    public void show() {
        showBar();
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in));
    }

    public void hideBar() {
        setVisibility(View.GONE);
    }

    public void showBar() {
        setVisibility(View.VISIBLE);
    }
}
