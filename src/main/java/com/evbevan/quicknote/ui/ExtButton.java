/*
 * Draws one drawable over the normal button rendering, centred in the view and scaled uniformly to
 * fit the area inside iconPadding, and keeps the icon in step with the button's pressed and other
 * drawable states.
 */
package com.evbevan.quicknote.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button showing an icon in its middle, kept iconPadding pixels clear of its edges and scaled
 * down (never up) to fit.
 */
public class ExtButton extends Button {
	public int iconPadding;
	private Drawable icon;

	public ExtButton(Context context) {
		super(context);
	}

	public ExtButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setIcon(int resId) {
		icon = getResources().getDrawable(resId);
		invalidate();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Only a stateful icon gets the state, so a selector icon changes its image as the button
		// is pressed.
		if (icon != null && icon.isStateful()) {
			icon.setState(getDrawableState());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (icon == null) {
			return;
		}
		int width = getWidth() - 2 * iconPadding;
		int height = getHeight() - 2 * iconPadding;
		if (width <= 0 || height <= 0) {
			return;
		}
		// An icon with no intrinsic size reports -1, so it fills the padded area instead.
		int iconWidth = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : width;
		int iconHeight = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : height;
		// Example: a 100x60 button with iconPadding 10 gives 80x40; a 64x64 icon scales by min(1,
		// 1.25, 0.625) = 0.625 to 40x40, drawn at left 30, top 10.
		float scale = Math.min(1f, Math.min((float) width / iconWidth, (float) height / iconHeight));
		int drawWidth = (int) (iconWidth * scale);
		int drawHeight = (int) (iconHeight * scale);
		int left = (getWidth() - drawWidth) / 2;
		int top = (getHeight() - drawHeight) / 2;
		icon.setBounds(left, top, left + drawWidth, top + drawHeight);
		icon.draw(canvas);
	}
}
