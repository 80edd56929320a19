package com.evbevan.quicknote.ui.theme;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.eclipse.szqd.shanji.core.Theme;

import unnamed.GlobalState;

/** A row of the local theme list: the theme's name and colour, marked when in use or chosen for deletion. */
public class ItemThemeLocalView extends ItemThemeOnlineView {

	public ItemThemeLocalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(DisplayImageOptions options, Theme theme) {
		super.bind(options, theme);
		String mark = theme.getId().intValue() == GlobalState.getInstance().index ? " \u2713" : "";
		setText(theme.getName() + mark + (theme.isDelete() ? " \u2716" : ""));
	}
}
