/*
 * A list row for an ordinary audio recording attachment. onFinishInflate binds the delete button
 * and date text, then attaches a click listener to the whole row and a delete listener, each built
 * around this row. applyTheme must run after inflation; it sets the background on the row itself,
 * colours the date and loads the delete and sound-type icons from the current theme.
 */
package com.evbevan.quicknote.ui.record;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.theme.ThemeImageView;

import org.eclipse.szqd.shanji.core.Attach;

import unnamed.DrawableLoader;
import unnamed.GeneralDeleteClickListener;
import unnamed.GeneralItemClickListener;
import unnamed.GlobalState;
import unnamed.ItemActionListener;

public class RecorePlayGeneralItem extends LinearLayout {

	/**
	 * Not assigned here; it is public, like the listener and attachment fields, for other code to
	 * fill.
	 */
	public RecordPlayerView playerView;
	private ThemeImageView deleteView;
	public TextView dateView;
	public ItemActionListener itemListener;
	public Attach attach;

	public RecorePlayGeneralItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		deleteView = (ThemeImageView) this.findViewById(R.id.img_del);
		dateView = (TextView) this.findViewById(R.id.txt_date);
		this.setOnClickListener(new GeneralItemClickListener(this));
		deleteView.setOnClickListener(new GeneralDeleteClickListener(this));
	}

	/**
	 * 应用当前主题
	 */
	public final void applyTheme() {
		// Unlike the conversation item, the background is set on the row itself, not on an inner
		// layout.
		this.setBackgroundDrawable(DrawableLoader.loadDrawable(getContext(),
				R.drawable.ic_record_item_bg, "ic_record_item_bg.png"));
		dateView.setTextColor(GlobalState.getInstance().getCurrentTheme().noteColor);
		deleteView.setStateDrawables(
				DrawableLoader.loadDrawable(getContext(), R.drawable.ic_record_del,
						"ic_record_del.png"), null);
		((ThemeImageView) this.findViewById(R.id.ic_record_item_tiv)).setStateDrawables(
				DrawableLoader.decodeDrawable(getContext(), R.drawable.ic_record_type_sound,
						"ic_record_type_sound.png"), null);
	}
}
