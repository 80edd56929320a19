package com.evbevan.quicknote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * An auto-complete input whose suggestions can be asked for again for the text it holds.
 */
public class MyAutoCompleteTextView extends AutoCompleteTextView {

	public MyAutoCompleteTextView(Context context) {
		super(context);
	}

	public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Filters the adapter by the current text and shows the matching suggestions.
	 */
	public final void refreshSuggestions() {
		if (getAdapter() == null) {
			return;
		}
		performFiltering(getText(), 0);
		if (getWindowToken() != null) {
			showDropDown();
		}
	}
}
