package com.evbevan.quicknote.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.BackButtonBitmapDrawable;
import unnamed.BackButtonLayerDrawable;

/**
 * A back button made from one image: its image is dimmed while the button is pressed, so no
 * second (pressed) image is needed.
 */
public class BackButton extends ImageView {

	public BackButton(Context context) {
		super(context);
		setClickable(true);
	}

	public BackButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageDrawable(bitmap == null ? null : new BackButtonBitmapDrawable(this, bitmap));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (drawable == null || drawable instanceof BackButtonBitmapDrawable || drawable instanceof BackButtonLayerDrawable) {
			super.setImageDrawable(drawable);
		} else if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			super.setImageDrawable(new BackButtonBitmapDrawable(this, ((BitmapDrawable) drawable).getBitmap()));
		} else {
			super.setImageDrawable(new BackButtonLayerDrawable(this, drawable));
		}
	}

	/**
	 * Told by the image's drawable when the button's state changes.
	 */
	public final void onDrawableStateChanged(Drawable drawable, int[] stateSet) {
		boolean pressed = false;
		for (int state : stateSet) {
			if (state == android.R.attr.state_pressed) {
				pressed = true;
			}
		}
		drawable.setAlpha(pressed ? 128 : 255);
	}
}
