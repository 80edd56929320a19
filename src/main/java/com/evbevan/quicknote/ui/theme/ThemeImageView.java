package com.evbevan.quicknote.ui.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that takes its image from the current theme, given as a normal and a pressed
 * drawable (from DrawableLoader); the pressed one shows while the view is pressed.
 */
public class ThemeImageView extends ImageView {

	public ThemeImageView(Context context) {
		super(context);
	}

	public ThemeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThemeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setStateDrawables(Drawable normal, Drawable pressed) {
		setImageDrawable(ThemeButtonView.states(getResources(), normal, pressed));
	}

	/**
	 * Image for the normal, pressed and selected states.
	 */
	public final void setSelectableDrawables(Drawable normal, Drawable pressed, Drawable selected) {
		StateListDrawable states = new StateListDrawable();
		if (pressed != null) {
			states.addState(new int[] { android.R.attr.state_pressed }, ThemeButtonView.copy(getResources(), pressed));
		}
		if (selected != null) {
			states.addState(new int[] { android.R.attr.state_selected }, ThemeButtonView.copy(getResources(), selected));
		}
		if (normal != null) {
			states.addState(new int[0], ThemeButtonView.copy(getResources(), normal));
		}
		setImageDrawable(states);
	}

	/**
	 * The view's background, normal and pressed.
	 */
	public final void setThemeBackground(Drawable normal, Drawable pressed) {
		setBackgroundDrawable(ThemeButtonView.states(getResources(), normal, pressed));
	}
}
