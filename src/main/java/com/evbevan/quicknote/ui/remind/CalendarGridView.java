/*
 * Builds the grid in code: seven stretched columns, centred content, one pixel between cells, and
 * a transparent selector so a tapped cell shows no highlight.
 */
package com.evbevan.quicknote.ui.remind;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * One month page of RemindCalenderView: a seven-column grid of day cells from a CalendarAdapter.
 */
public class CalendarGridView extends GridView {

	public CalendarGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(7);
		setGravity(Gravity.CENTER);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		setVerticalSpacing(1);
		setHorizontalSpacing(1);
		// Takes the full width and only the height its rows need.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
