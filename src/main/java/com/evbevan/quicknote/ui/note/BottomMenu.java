package com.evbevan.quicknote.ui.note;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Bottom menu bar of the older note screens; BottomMenuNoOpListener swallows clicks on it.
 */
public class BottomMenu extends LinearLayout {
	public BottomMenu(Context context) {
		super(context);
	}

	public BottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
