package com.evbevan.quicknote.ui.note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.szqd.quicknote.R;

import unnamed.ToolSelectListener;

/**
 * Tool bar at the bottom of the editor (layout note_create). Its five buttons report commands 0
 * remind, 1 remark, 2 record, 3 photo and 4 more to the listener; the "more" popup is anchored at
 * anchorView. setShown marks whether the note has a reminder.
 */
public class BottomButton extends LinearLayout implements View.OnClickListener {
	private static final int[] BUTTON_IDS = { R.id.img_remind, R.id.img_remark, R.id.img_recorder,
			R.id.img_take_phone, R.id.img_more };
	public ToolSelectListener listener;
	public View anchorView;

	public BottomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int id : BUTTON_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		anchorView = findViewById(R.id.img_more);
	}

	public final void setShown(boolean shown) {
		findViewById(R.id.img_remind).setSelected(shown);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < BUTTON_IDS.length; i++) {
			if (BUTTON_IDS[i] == v.getId() && listener != null) {
				listener.onToolSelected(i);
			}
		}
	}
}
