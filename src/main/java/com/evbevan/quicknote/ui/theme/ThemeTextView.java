/*
 * Sets theme drawables on a text view, each copied so this view owns it.
 */
package com.evbevan.quicknote.ui.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose icon (drawn left of the text) and background come from the current theme.
 */
public class ThemeTextView extends TextView {

	public ThemeTextView(Context context) {
		super(context);
	}

	public ThemeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThemeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setLeftDrawable(Drawable icon) {
		Drawable[] drawables = getCompoundDrawables();
		// Only the left slot changes: top, right and bottom (indexes 1 to 3) are kept, and the
		// icon is sized to its own intrinsic bounds; a null icon removes the left one.
		setCompoundDrawablesWithIntrinsicBounds(ThemeButtonView.copy(getResources(), icon), drawables[1], drawables[2], drawables[3]);
	}

	public final void setThemeBackground(Drawable background) {
		setBackgroundDrawable(ThemeButtonView.copy(getResources(), background));
	}
}
