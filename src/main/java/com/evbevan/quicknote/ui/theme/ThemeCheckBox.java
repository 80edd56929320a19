/*
 * Wraps the two given theme drawables in one state list that becomes the box's button image.
 */
package com.evbevan.quicknote.ui.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A check box whose off and on images come from the current theme.
 */
public class ThemeCheckBox extends CheckBox {

	public ThemeCheckBox(Context context) {
		super(context);
	}

	public ThemeCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThemeCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setThemeDrawables(Drawable off, Drawable on) {
		StateListDrawable states = new StateListDrawable();
		// The checked entry must come before the empty state set, because a state list draws the
		// first entry that matches; a null drawable just leaves its entry out.
		if (on != null) {
			states.addState(new int[] { android.R.attr.state_checked }, ThemeButtonView.copy(getResources(), on));
		}
		if (off != null) {
			states.addState(new int[0], ThemeButtonView.copy(getResources(), off));
		}
		setButtonDrawable(states);
	}
}
