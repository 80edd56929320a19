package com.evbevan.quicknote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of text sizes on the settings page: one row can be checked, and the list is as tall as
 * all its rows, so the page scrolls rather than the list.
 */
public class MoreTextSizeListView extends ListView {

	public MoreTextSizeListView(Context context) {
		super(context);
		setChoiceMode(CHOICE_MODE_SINGLE);
	}

	public MoreTextSizeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChoiceMode(CHOICE_MODE_SINGLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
