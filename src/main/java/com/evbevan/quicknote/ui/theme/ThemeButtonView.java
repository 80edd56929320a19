package com.evbevan.quicknote.ui.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that takes its look from the current theme: its image is given as a normal and a
 * pressed drawable (from DrawableLoader), and the button shows the pressed one while pressed.
 */
public class ThemeButtonView extends Button {

	public ThemeButtonView(Context context) {
		super(context);
	}

	public ThemeButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThemeButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A view's own copy of a drawable: DrawableLoader hands the same cached drawable to every
	 * view that asks for it.
	 */
	static Drawable copy(Resources res, Drawable drawable) {
		if (drawable == null || drawable.getConstantState() == null) {
			return drawable;
		}
		return drawable.getConstantState().newDrawable(res);
	}

	/**
	 * The normal drawable, with the pressed one (if any) shown while pressed or selected.
	 */
	static Drawable states(Resources res, Drawable normal, Drawable pressed) {
		if (pressed == null) {
			return copy(res, normal);
		}
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, copy(res, pressed));
		states.addState(new int[] { android.R.attr.state_selected }, copy(res, pressed));
		if (normal != null) {
			states.addState(new int[0], copy(res, normal));
		}
		return states;
	}

	public final void setStateDrawables(Drawable normal, Drawable pressed) {
		setBackgroundDrawable(states(getResources(), normal, pressed));
	}
}
