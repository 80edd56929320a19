package com.evbevan.quicknote.ui.capricorn;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its items on a quarter arc around its bottom-right corner, from fromDegrees to toDegrees
 * (180 = left, 270 = up). Collapsed, all items sit in the corner; expanded, they sit on the arc.
 * ArcMenu animates the change (MenuToggleListener) and flips expanded.
 */
public class ArcLayout extends ViewGroup {
	public boolean expanded;
	public int childSize;
	public int childPadding;
	public int layoutPadding;
	public int radius;
	public float fromDegrees = 180f;
	public float toDegrees = 270f;
	private final int minRadius;

	public ArcLayout(Context context) {
		this(context, null);
	}

	public ArcLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		childSize = (int) (48 * density);
		childPadding = (int) (5 * density);
		layoutPadding = (int) (10 * density);
		minRadius = (int) (100 * density);
	}

	/**
	 * The frame of an item of the given size whose centre is radius away from (centerX, centerY)
	 * in the direction degrees.
	 */
	public static Rect computeChildFrame(int centerX, int centerY, int radius, float degrees, int size) {
		double childCenterX = centerX + radius * Math.cos(Math.toRadians(degrees));
		double childCenterY = centerY + radius * Math.sin(Math.toRadians(degrees));
		return new Rect((int) (childCenterX - size / 2), (int) (childCenterY - size / 2),
				(int) (childCenterX + size / 2), (int) (childCenterY + size / 2));
	}

	/**
	 * The order in which an item starts to move: collapsing runs from the last item back.
	 */
	public static int getTransformedIndex(boolean expanded, int count, int index) {
		return expanded ? count - 1 - index : index;
	}

	/**
	 * Told when the items' animations have ended: they are laid out again in their new places.
	 */
	public static void onChildAnimationsEnd(ArcLayout layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			layout.getChildAt(i).clearAnimation();
		}
		layout.requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		radius = minRadius;
		if (count > 1) {
			float perHalfDegrees = (toDegrees - fromDegrees) / (count - 1) / 2;
			int needed = (int) ((childSize + childPadding) / 2 / Math.sin(Math.toRadians(Math.abs(perHalfDegrees))));
			radius = Math.max(radius, needed);
		}
		int size = radius + childSize + childPadding + layoutPadding * 2;
		setMeasuredDimension(size, size);
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int centerX = getWidth() - childSize / 2 - childPadding - layoutPadding;
		int centerY = getHeight() - childSize / 2 - childPadding - layoutPadding;
		int count = getChildCount();
		float perDegrees = count > 1 ? (toDegrees - fromDegrees) / (count - 1) : 0;
		for (int i = 0; i < count; i++) {
			Rect frame = computeChildFrame(centerX, centerY, expanded ? radius : 0, fromDegrees + perDegrees * i, childSize);
			getChildAt(i).layout(frame.left, frame.top, frame.right, frame.bottom);
		}
	}
}
