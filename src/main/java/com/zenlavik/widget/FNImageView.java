/*
 * Each change of picture, size, pinch or drag ends in update(), which rebuilds the image matrix
 * from scratch: fit-centre, then the zoom about the view's centre, then the clamped pan, and it
 * refreshes the public edge fields. Touch events reach the scale detector first, and one-finger
 * moves pan only while no pinch is in progress.
 */
package com.zenlavik.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its picture, zooms it with two fingers and pans it with one. imageLeft
 * and imageRight are the x of the drawn picture's edges; a zoomed picture is kept over the whole
 * width, so imageLeft == 0 or imageRight == viewWidth means that edge is reached.
 */
public class FNImageView extends ImageView {
    public float imageLeft;
    public float imageRight;
    public float imageWidth;
    public float viewWidth;
    private float scale = 1;
    private float panX, panY, lastX, lastY;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;

    public FNImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Pinch factors multiply into scale, held between 1 (fitted) and 4; e.g. 3.5 × 1.2
                // = 4.2 becomes 4.
                scale = Math.max(1, Math.min(4, scale * detector.getScaleFactor()));
                update();
                return true;
            }
        });
    }

    /**
     * Back to the whole picture fitted in the view.
     */
    public void reset() {
        scale = 1;
        panX = 0;
        panY = 0;
        update();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call this for an android:src drawable before scaleDetector
        // is assigned; the null check defers reset until construction is done.
        if (scaleDetector != null)
            reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_POINTER_DOWN) {
            // When the first pointer lifts, the one that stays is index 1 here and index 0 in
            // later moves, so the anchor is taken from it and the picture doesn't jump.
            int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(index);
            lastY = event.getY(index);
        } else if (action == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            panX += event.getX() - lastX;
            panY += event.getY() - lastY;
            lastX = event.getX();
            lastY = event.getY();
            update();
        }
        return true;
    }

    private void update() {
        Drawable drawable = getDrawable();
        viewWidth = getWidth();
        float viewHeight = getHeight();
        if (drawable == null || viewWidth == 0 || drawable.getIntrinsicWidth() <= 0) {
            imageLeft = imageRight = imageWidth = 0;
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.setRectToRect(rect, new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        matrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
        // rect now holds the drawn bounds before panning; e.g. view 1000 wide, fitted width 1000
        // at scale 2 gives −500…1500, so panX is clamped to −500…500, keeping left ≤ 0 and right ≥
        // viewWidth.
        matrix.mapRect(rect);
        // a picture larger than the view stays over it; a smaller one stays centred
        panX = rect.width() > viewWidth ? Math.max(viewWidth - rect.right, Math.min(-rect.left, panX)) : 0;
        panY = rect.height() > viewHeight ? Math.max(viewHeight - rect.bottom, Math.min(-rect.top, panY)) : 0;
        matrix.postTranslate(panX, panY);
        setImageMatrix(matrix);
        // Rounded so edge checks against 0 and viewWidth hold despite float error.
        imageLeft = Math.round(rect.left + panX);
        imageRight = Math.round(rect.right + panX);
        imageWidth = rect.width();
    }
}
