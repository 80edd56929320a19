/*
 * Draws the whole switch itself rather than the button's background or text: a pill-shaped track
 * coloured by the checked state, with a white circle at the matching end. CompoundButton's click
 * handling does the toggling and the listener call.
 */
package com.evbevan.quicknote.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track with a round knob at its left (off) or right (on) end. A tap
 * toggles it and tells the OnCheckedChangeListener.
 */
public class ExtSwitchButton extends CompoundButton {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public ExtSwitchButton(Context context) {
		super(context);
		setClickable(true);
	}

	public ExtSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 52x30 dp, for example 156x90 px at density 3, while resolveSize keeps the size
		// within what the parent allows.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = getHeight();
		float radius = height / 2;
		track.set(0, 0, getWidth(), height);
		paint.setColor(isChecked() ? Color.parseColor("#36bbdc") : Color.parseColor("#c8c8c8"));
		canvas.drawRoundRect(track, radius, radius, paint);
		float knobX = isChecked() ? getWidth() - radius : radius;
		paint.setColor(Color.WHITE);
		// The knob sits on the centre of the track's end cap and is inset 3 px from its edge.
		canvas.drawCircle(knobX, radius, radius - 3, paint);
	}
}
