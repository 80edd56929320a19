/*
 * Hosts the screen for forwarding a note, holding two ContactPageFragment tabs for category 0 and
 * category 1. Both tabs get the same content text and image paths from the launching intent. The
 * methods override TitleActivity hooks: initViews finds the views and applies the theme,
 * initListeners wires the title button, and loadTables builds the tabs.
 */
package com.evbevan.quicknote.ui.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.TitleActivity;
import com.evbevan.quicknote.ui.theme.ThemeButtonView;

import unnamed.CloseClickListener;
import unnamed.DrawableLoader;
import unnamed.GlobalState;

public class ContactListViewActivty extends TitleActivity implements View.OnClickListener{

	private RelativeLayout titleLayout;
	private LinearLayout rootLayout;
	private TableView tableView;
	private ThemeButtonView themeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list_view_activty);
	}
	
	@Override
	protected final void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.layout_root);
		titleLayout = (RelativeLayout) findViewById(R.id.contact_title);
		TextView title = (TextView) findViewById(R.id.txt_title_name);
		themeButton = getThemeButton();
		themeButton.setVisibility(View.VISIBLE);
		title.setText("转发给");
		title.setVisibility(View.VISIBLE);
		tableView = (TableView) findViewById(R.id.contact_tableView);
		// applyTheme reads rootLayout and themeButton, so it has to run after both are found.
		applyTheme();
	}

	@Override
	protected final void initData() {
		
	}
	
	@Override
	protected final void initListeners() {
		// The theme button, drawn with back icons by applyTheme, gets a CloseClickListener.
		themeButton.setOnClickListener(new CloseClickListener(this));
	}

	@Override
	protected final void loadTables() {
		// Both pages get the same values unchanged; either value is null if the intent lacks that
		// extra.
		String content = getIntent().getStringExtra("content");
		String[] images = getIntent().getStringArrayExtra("images");
		ContactPageFragment f0 = new ContactPageFragment();
		Bundle b0 = new Bundle();
		// The "category" argument selects what each page loads and how a tapped contact is sent
		// to.
		b0.putInt("category", 0);
		b0.putString("content", content);
		b0.putStringArray("images", images);
		f0.setArguments(b0);
		ContactPageFragment f1 = new ContactPageFragment();
		Bundle b1 = new Bundle();
		b1.putInt("category", 1);
		b1.putString("content", content);
		b1.putStringArray("images", images);
		f1.setArguments(b1);
		
		tableView.addTab(f0, "通信录");
		tableView.addTab(f1, "微信好友");
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public final void applyTheme() {
		// Takes the background from the current global theme's note color.
		rootLayout.setBackgroundColor(GlobalState.getInstance().getCurrentTheme().noteBgColor);
		// Loads the normal and pressed back icons, each by resource id and file name.
		themeButton.setStateDrawables(DrawableLoader.loadDrawable(getApplicationContext(), R.drawable.ic_title_back_n, "ic_title_back_n.png"), 
				DrawableLoader.loadDrawable(getApplicationContext(), R.drawable.ic_title_back_p, "ic_title_back_p.png"));
	}
	
}
