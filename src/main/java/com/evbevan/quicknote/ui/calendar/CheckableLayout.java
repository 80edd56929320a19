/*
 * Keeps a checked flag for a calendar cell and shows it in two ways: a fixed background colour,
 * and the platform state_checked drawable state that selectors in the cell's drawables can react
 * to. setChecked and toggle change the flag, and onCreateDrawableState adds the state whenever the
 * view asks for it again.
 */
package com.evbevan.quicknote.ui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * A calendar cell: a frame around the cell views of the layout, drawn highlighted while checked.
 */
public class CheckableLayout extends FrameLayout implements Checkable {
	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };
	private boolean checked;

	public CheckableLayout(Context context) {
		super(context);
	}

	public CheckableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setChecked(boolean checked) {
		// An unchanged value returns early, so the background and drawable state are not redone.
		if (this.checked != checked) {
			this.checked = checked;
			setBackgroundColor(checked ? Color.parseColor("#CFE3F5") : Color.TRANSPARENT);
			// This makes the view call onCreateDrawableState again, so state_checked is added or
			// dropped.
			refreshDrawableState();
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so that merging state_checked has room in the array.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (checked) {
			mergeDrawableStates(state, CHECKED_STATE);
		}
		return state;
	}
}
