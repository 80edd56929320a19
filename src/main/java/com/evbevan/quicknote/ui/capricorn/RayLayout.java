package com.evbevan.quicknote.ui.capricorn;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Lays its items in a line (a ray) that starts at (centerX, centerY) and runs in the direction
 * angleSpan (degrees, 0 = right), spacing pixels from one item's centre to the next. Each item is
 * a square radius * 2 wide. Collapsed, all items sit at the start; RayMenu animates the change
 * (RayMenuToggleListener) and flips expanded.
 */
public class RayLayout extends ViewGroup {
	public boolean expanded;
	public int radius;
	public int centerX;
	public int centerY;
	public float angleSpan;
	public int spacing;

	public RayLayout(Context context) {
		this(context, null);
	}

	public RayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = (int) (20 * density);
		spacing = (int) (52 * density);
		centerX = radius;
		centerY = radius;
	}

	/**
	 * The frame of item index: at the start while collapsed, index + 1 spacings along the ray
	 * while expanded.
	 */
	public static Rect getChildRect(boolean expanded, int radius, int index, int centerX, int centerY, float angleSpan,
			int spacing) {
		int distance = expanded ? (index + 1) * spacing : 0;
		int x = centerX + (int) (distance * Math.cos(Math.toRadians(angleSpan)));
		int y = centerY + (int) (distance * Math.sin(Math.toRadians(angleSpan)));
		return new Rect(x - radius, y - radius, x + radius, y + radius);
	}

	/**
	 * The order in which an item starts to move: nearest first.
	 */
	public static int getStaggerIndex(int count, int index) {
		return index;
	}

	/**
	 * Told when the items' animations have ended: they are laid out again in their new places.
	 */
	public static void onChildAnimationsEnd(RayLayout layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			layout.getChildAt(i).clearAnimation();
		}
		layout.requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		int width = resolveSize(centerX + count * spacing + radius, widthMeasureSpec);
		int height = resolveSize(centerY + radius, heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(radius * 2, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(radius * 2, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			Rect frame = getChildRect(expanded, radius, i, centerX, centerY, angleSpan, spacing);
			getChildAt(i).layout(frame.left, frame.top, frame.right, frame.bottom);
		}
	}
}
