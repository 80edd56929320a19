package com.evbevan.quicknote.ui;

import android.widget.TextView;

import com.evbevan.quicknote.ui.theme.ThemeButtonView;
import com.szqd.quicknote.R;

/**
 * An activity whose layout holds the title bar: back button (btn_back), ok button
 * (btn_title_right), theme button (btn_title_theme) and title text (txt_title_name).
 */
public class TitleActivity extends BaseActivity {

	public final ThemeButtonView getBackButton() {
		return (ThemeButtonView) findViewById(R.id.btn_back);
	}

	public final ThemeButtonView getOkButton() {
		return (ThemeButtonView) findViewById(R.id.btn_title_right);
	}

	public final ThemeButtonView getThemeButton() {
		return (ThemeButtonView) findViewById(R.id.btn_title_theme);
	}

	public final TextView getTitleView() {
		return (TextView) findViewById(R.id.txt_title_name);
	}

	/**
	 * Applies the current theme to the screen; subclasses theme their own views.
	 */
	public void applyTheme() {
	}

	public void refreshTheme() {
	}
}
