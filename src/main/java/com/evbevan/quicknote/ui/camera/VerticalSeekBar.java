/*
 * Makes a stock SeekBar upright by letting the superclass work as if horizontal, with the view's
 * height as its length. Sizes are swapped in measuring and sizing, the canvas is rotated for
 * drawing, and touch y is mapped to progress here rather than by the superclass.
 */
package com.evbevan.quicknote.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned upright: the bottom is 0 and the top is getMax(). The camera screen uses it as
 * the zoom control.
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Width and height are passed swapped, so the superclass lays out its track along the
		// view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The superclass measures with the specs swapped, then the result is swapped back into
		// real width and height.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rotating by -90 turns the horizontal drawing to run upward, and translating by -height
		// brings it back inside the view, with its start at the bottom.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Running the size pass again after each change makes the superclass place the thumb for
		// the new value in the swapped size.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// The finger's height from the bottom edge gives the progress.
			int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
			// The value is clamped because a drag can leave the view; e.g. with max 100 and height
			// 400, y = 100 gives 75, while y = -20 gives 105, which becomes 100.
			setProgress(Math.max(0, Math.min(getMax(), progress)));
			break;
		}
		// Returning true for every event while enabled keeps the rest of the gesture coming to
		// this view.
		return true;
	}
}
