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

import unnamed.RayMenuCenterTask;
import unnamed.RayMenuToggleListener;

/**
 * A menu button at the left; pressing it shoots its items out to the right in a line (RayLayout)
 * and pressing it again pulls them back. The items are the views put inside it in the layout file.
 */
public class RayMenu extends FrameLayout {
	private RayLayout layout;
	private FrameLayout centerButton;
	private ImageView centerIcon;
	private int menuLeft;
	private float centerTargetX;

	public RayMenu(Context context) {
		super(context);
		init();
	}

	public RayMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		layout = new RayLayout(getContext());
		addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		centerButton = new FrameLayout(getContext());
		centerButton.setClickable(true);
		centerButton.setOnTouchListener(new RayMenuToggleListener(this));
		centerIcon = new ImageView(getContext());
		centerIcon.setImageResource(android.R.drawable.ic_input_add);
		centerButton.addView(centerIcon, new LayoutParams(layout.radius * 2, layout.radius * 2, Gravity.CENTER));
		addView(centerButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.CENTER_VERTICAL));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child != layout && child != centerButton) {
				removeViewAt(i);
				layout.addView(child, 0);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The centre button sits in the second button-wide slot from the left; the items gather
		// under its middle.
		menuLeft = centerButton.getMeasuredWidth();
		layout.centerX = (menuLeft - centerButton.getMeasuredWidth()) / 2 + menuLeft + centerButton.getMeasuredWidth() / 2;
		layout.centerY = (bottom - top) / 2;
		super.onLayout(changed, left, top, right, bottom);
		post(new RayMenuCenterTask(this));
	}

	public static RayLayout getLayout(RayMenu menu) {
		return menu.layout;
	}

	public static View getCenterButton(RayMenu menu) {
		return menu.centerButton;
	}

	public static View getCenterIcon(RayMenu menu) {
		return menu.centerIcon;
	}

	public static int getMenuLeft(RayMenu menu) {
		return menu.menuLeft;
	}

	public static float getCenterTargetX(RayMenu menu) {
		return menu.centerTargetX;
	}

	public static void setCenterTargetX(RayMenu menu, float x) {
		menu.centerTargetX = x;
	}

	/**
	 * Turns the icon 45 degrees when the menu opens, and back when it closes.
	 */
	public static Animation getCenterAnimation(boolean expanded) {
		Animation animation = new RotateAnimation(expanded ? 45 : 0, expanded ? 0 : 45,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setFillAfter(true);
		return animation;
	}
}
