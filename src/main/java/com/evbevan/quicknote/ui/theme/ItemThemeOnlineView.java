package com.evbevan.quicknote.ui.theme;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.eclipse.szqd.shanji.core.Theme;

/** A row of the online theme list: name, colour swatch, and download progress or state. */
public class ItemThemeOnlineView extends TextView {

	public ItemThemeOnlineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bind(DisplayImageOptions options, Theme theme) {
		String state;
		if (theme.isDownloading()) {
			state = theme.getSize() > 0 ? theme.getProgress() * 100 / theme.getSize() + "%" : "...";
		} else {
			// 0: not downloaded; 1: downloaded; 2: downloaded and applied (ThemeDao.markDeleted)
			state = theme.getState() != 0 ? "\u2193\u2713" : "\u2193";
		}
		setText(theme.getName() + "  " + state);
		if (!TextUtils.isEmpty(theme.getColor())) {
			setBackgroundColor(Color.parseColor(theme.getColor()));
		}
	}
}
