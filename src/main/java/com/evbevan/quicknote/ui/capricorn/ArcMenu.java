package com.evbevan.quicknote.ui.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.MenuToggleListener;

/**
 * A round menu button in the bottom-right corner; pressing it spreads its items on an arc
 * (ArcLayout) and pressing it again gathers them back. The items are the views put inside it in
 * the layout file.
 */
public class ArcMenu extends FrameLayout {
	private ArcLayout arcLayout;
	private ImageView toggleView;

	public ArcMenu(Context context) {
		super(context);
		init();
	}

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		arcLayout = new ArcLayout(getContext());
		addView(arcLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
		toggleView = new ImageView(getContext());
		toggleView.setImageResource(android.R.drawable.ic_input_add);
		toggleView.setScaleType(ImageView.ScaleType.CENTER);
		toggleView.setClickable(true);
		toggleView.setOnTouchListener(new MenuToggleListener(this));
		LayoutParams params = new LayoutParams(arcLayout.childSize, arcLayout.childSize, Gravity.BOTTOM | Gravity.RIGHT);
		params.rightMargin = arcLayout.childPadding + arcLayout.layoutPadding;
		params.bottomMargin = arcLayout.childPadding + arcLayout.layoutPadding;
		addView(toggleView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child != arcLayout && child != toggleView) {
				removeViewAt(i);
				arcLayout.addView(child, 0);
			}
		}
	}

	public static ArcLayout getArcLayout(ArcMenu menu) {
		return menu.arcLayout;
	}

	public static View getToggleView(ArcMenu menu) {
		return menu.toggleView;
	}

	/**
	 * Turns the toggle 45 degrees when the menu opens, and back when it
	 * closes.
	 */
	public static Animation createToggleAnimation(boolean expanded) {
		Animation animation = new RotateAnimation(expanded ? 45 : 0, expanded ? 0 : 45,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setFillAfter(true);
		return animation;
	}
}
