/*
 * Lets a theme set a layout's background from a drawable copied for this view.
 */
package com.evbevan.quicknote.ui.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A linear layout whose background comes from the current theme.
 */
public class ThemeLinearLayout extends LinearLayout {

	public ThemeLinearLayout(Context context) {
		super(context);
	}

	public ThemeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setThemeBackground(Drawable background) {
		// A null drawable is passed on as null, which clears the background.
		setBackgroundDrawable(ThemeButtonView.copy(getResources(), background));
	}
}
