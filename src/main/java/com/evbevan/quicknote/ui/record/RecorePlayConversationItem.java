/*
 * A list row for a speech-to-text recording attachment. onFinishInflate binds the delete button,
 * remark text and date text, then gives the delete button, the whole row and the remark each a
 * listener built around this row. applyTheme reloads the row's background, icons and text colours
 * from the current theme, so it must run after inflation has set the view fields. The public
 * player, listener and attachment fields are left for other code to fill.
 */
package com.evbevan.quicknote.ui.record;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.theme.ThemeImageView;
import com.evbevan.quicknote.ui.theme.ThemeTextView;

import org.eclipse.szqd.shanji.core.Attach;

import unnamed.DeleteClickListener;
import unnamed.DrawableLoader;
import unnamed.GlobalState;
import unnamed.ItemActionListener;
import unnamed.ConversationPlayClickListener;
import unnamed.RemarkClickListener;

public class RecorePlayConversationItem extends LinearLayout {

	/**
	 * Not assigned here; other code fills it.
	 */
	public RecordPlayerView playerView;
	private ThemeImageView deleteView;
	public ThemeTextView remarkView;
	public ThemeTextView dateView;
	public ItemActionListener itemListener;
	public Attach attach;

	public RecorePlayConversationItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		deleteView = (ThemeImageView) this.findViewById(R.id.img_del);
		remarkView = (ThemeTextView) this.findViewById(R.id.txt_remark);
		dateView = (ThemeTextView) this.findViewById(R.id.txt_date);
		// Each listener receives the row itself, so it can read the row's public fields when
		// clicked.
		deleteView.setOnClickListener(new DeleteClickListener(this));
		this.setOnClickListener(new ConversationPlayClickListener(this));
		remarkView.setOnClickListener(new RemarkClickListener(this));
	}

	/**
	 * 应用当前主题
	 */
	public final void applyTheme() {
		// The background goes on an inner layout rather than on the row itself, unlike the general
		// item.
		this.findViewById(R.id.record_item_linearlayout_1).setBackgroundDrawable(
				DrawableLoader.loadDrawable(getContext(), R.drawable.ic_record_item_bg,
						"ic_record_item_bg.png"));
		remarkView.setTextColor(GlobalState.getInstance().getCurrentTheme().noteColor);
		dateView.setTextColor(GlobalState.getInstance().getCurrentTheme().noteColor);
		deleteView.setStateDrawables(
				DrawableLoader.loadDrawable(getContext(), R.drawable.ic_record_del,
						"ic_record_del.png"), null);
		// The remark background and the type icon are loaded with decodeDrawable, while the other
		// drawables use loadDrawable.
		remarkView.setThemeBackground(DrawableLoader.decodeDrawable(getContext(),
				R.drawable.ic_record_change_txt_item_bg, "ic_record_change_txt_item_bg.9.png"));
		((ThemeImageView) this.findViewById(R.id.ic_record_type_img)).setStateDrawables(
				DrawableLoader.decodeDrawable(getContext(), R.drawable.ic_record_type_txt,
						"ic_record_type_txt.png"), null);
	}
}
