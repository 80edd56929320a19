/*
 * Gives an edit text its own copy of a theme drawable as its background.
 */
package com.evbevan.quicknote.ui.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text input whose background comes from the current theme.
 */
public class ThemeEditView extends EditText {

	public ThemeEditView(Context context) {
		super(context);
	}

	public ThemeEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThemeEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setThemeBackground(Drawable background) {
		// A null background stays null and removes the field's background; any other drawable is
		// copied for this view.
		setBackgroundDrawable(ThemeButtonView.copy(getResources(), background));
	}
}
