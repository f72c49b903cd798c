package com.zenlavik.core;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LayoutScaler {
	private Activity activity;
	private double primaryScale;
	private double secondaryScale;
	private int mode;

	/**
	 * Constructor
	 * 
	 * @param activity
	 *            The activity this layout scaler will be applying to
	 * @param designDisplayWidth
	 *            The layout's designed width
	 * @param designDisplayHeight
	 *            The layout's designed height
	 * @param mode
	 *            0 to scale with the primary factor, 1 to scale with the
	 *            secondary factor
	 */
	public LayoutScaler(Activity activity, int designDisplayWidth,
			int designDisplayHeight, int mode) {
		this.activity = activity;
		this.mode = mode;

		// The screen width & height of the calling device
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Metrics are read once here, so later rotation or resizing does not change the factors.
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		// Determine scaling factor based on design and display dimensions
		if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
			primaryScale = (double) displayMetrics.widthPixels
					/ designDisplayWidth;
			secondaryScale = (double) displayMetrics.heightPixels
					/ designDisplayHeight;
		} else {
			primaryScale = (double) displayMetrics.heightPixels
					/ designDisplayWidth;
			secondaryScale = (double) displayMetrics.widthPixels
					/ designDisplayHeight;
		}
	}

	/**
	 * Convert a scaled dimension value to whole pixels, keeping non-zero
	 * values at least one pixel in size
	 * 
	 * @param dimensionSize
	 *            The scaled dimension
	 * @return The equivalent pixel value of the dimension
	 */
	private int toPixels(double dimensionSize) {
		int pixels;

		// The cast below truncates toward zero, for example 2.7 becomes 2. Any non-zero value
		// smaller than one pixel is pushed out to 1 or -1 so that a thin margin or padding never
		// disappears.
		if (dimensionSize == 0.0) {
			pixels = 0;
		} else if (dimensionSize > 0 && dimensionSize < 1) {
			pixels = 1;
		} else if (dimensionSize < 0 && dimensionSize > -1) {
			pixels = -1;
		} else {
			pixels = (int) dimensionSize;
		}

		return pixels;
	}

	/**
	 * Scale the layout parameters of the given view
	 * 
	 * @param view
	 *            The view whose parameters are to be scaled
	 * @return The view that was scaled
	 */
	private View scaleView(View view) {
		// Each call multiplies the current values again, so scaling the same view twice compounds
		// the factor. A mode other than 0 or 1 leaves the view unchanged.
		if (mode == 0) {
			// Scale the layout params of view
			ViewGroup.MarginLayoutParams mlp = null;
			// If the params are not MarginLayoutParams, the ClassCastException is swallowed, mlp
			// stays null, and the params are left as they are.
			try {
				mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			} catch (Exception e) {
				// Just keep silent and ignore
			}

			if (mlp != null) {
				// Only positive sizes are scaled. MATCH_PARENT and WRAP_CONTENT are negative
				// constants and must pass through unchanged.
				if (mlp.width > 0) {
					mlp.width = toPixels(mlp.width * primaryScale);
				}
				if (mlp.height > 0) {
					mlp.height = toPixels(mlp.height * primaryScale);
				}
				mlp.topMargin = toPixels(mlp.topMargin * primaryScale);
				mlp.bottomMargin = toPixels(mlp.bottomMargin * primaryScale);
				mlp.leftMargin = toPixels(mlp.leftMargin * primaryScale);
				mlp.rightMargin = toPixels(mlp.rightMargin * primaryScale);
				view.setLayoutParams(mlp);
			}

			// Scale the minimum height & width of view
			view.setMinimumHeight(toPixels(view.getMinimumHeight()
					* primaryScale));
			view.setMinimumWidth(toPixels(view.getMinimumWidth() * primaryScale));

			// Scale the padding of view
			view.setPadding(toPixels(view.getPaddingLeft() * primaryScale),
					toPixels(view.getPaddingTop() * primaryScale),
					toPixels(view.getPaddingRight() * primaryScale),
					toPixels(view.getPaddingBottom() * primaryScale));

			// Modify text size
			if (view instanceof TextView) {
				// getTextSize returns pixels, so writing the result back in COMPLEX_UNIT_PX avoids
				// a second density conversion.
				TextView text = (TextView) view;
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(float) (text.getTextSize() * primaryScale));
			}
		} else if (mode == 1) {
			// Scale the layout params of view
			ViewGroup.MarginLayoutParams mlp = null;
			try {
				mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			} catch (Exception e) {
				// Just keep silent and ignore
			}

			if (mlp != null) {
				if (mlp.width > 0) {
					mlp.width = toPixels(mlp.width * secondaryScale);
				}
				if (mlp.height > 0) {
					mlp.height = toPixels(mlp.height * secondaryScale);
				}
				mlp.topMargin = toPixels(mlp.topMargin * secondaryScale);
				mlp.bottomMargin = toPixels(mlp.bottomMargin * secondaryScale);
				mlp.leftMargin = toPixels(mlp.leftMargin * secondaryScale);
				mlp.rightMargin = toPixels(mlp.rightMargin * secondaryScale);
				view.setLayoutParams(mlp);
			}

			// Scale the minimum height & width of view
			view.setMinimumHeight(toPixels(view.getMinimumHeight()
					* secondaryScale));
			view.setMinimumWidth(toPixels(view.getMinimumWidth()
					* secondaryScale));

			// Scale the padding of view
			view.setPadding(toPixels(view.getPaddingLeft() * secondaryScale),
					toPixels(view.getPaddingTop() * secondaryScale),
					toPixels(view.getPaddingRight() * secondaryScale),
					toPixels(view.getPaddingBottom() * secondaryScale));

			// Modify text size
			if (view instanceof TextView) {
				TextView text = (TextView) view;
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(float) (text.getTextSize() * secondaryScale));
			}
		}

		return view;
	}

	/**
	 * Scale the layout params of the given parent view and all of its children
	 * 
	 * @param parentView
	 *            The view whose params, and all of its children, are to be
	 *            scaled
	 */
	public void scaleTree(View parentView) {

		if (parentView instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) parentView;
			// The parent is scaled before its children, and the recursion goes as deep as the view
			// tree.
			scaleView(parent);

			for (int i = 0; i < parent.getChildCount(); i++) {
				View child = parent.getChildAt(i);
				scaleTree(child);
			}
		} else {
			scaleView(parentView);
		}

	}
}
