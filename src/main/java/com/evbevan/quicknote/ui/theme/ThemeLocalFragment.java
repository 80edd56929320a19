/*
 * Lists a built-in theme made up here ahead of the stored ones and, on a tap, either applies the
 * theme or, in delete mode, toggles its delete mark. deleteMode is set by enterDeleteMode, which
 * ThemeActivity calls from its edit button, and cleared by exitDeleteMode, which also hides the
 * delete bar.
 */
package com.evbevan.quicknote.ui.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.szqd.shanji.core.Theme;

import unnamed.CancelDeleteClickListener;
import unnamed.DeleteThemesClickListener;
import unnamed.LocalThemeAdapter;
import unnamed.ThemeDao;
import unnamed.ThemeManager;

/** The themes on the phone: the built-in one (id 0) and the downloaded ones; tap applies, edit deletes. */
public class ThemeLocalFragment extends BaseThemeFragment implements AdapterView.OnItemClickListener {

	private LocalThemeAdapter adapter;
	private ListView listView;
	private View deleteBar;
	boolean deleteMode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.theme_list, container, false);
		listView = (ListView) view.findViewById(R.id.theme_listview);
		deleteBar = view.findViewById(R.id.theme_delete_bar);
		view.findViewById(R.id.theme_delete).setOnClickListener(new DeleteThemesClickListener(this));
		view.findViewById(R.id.theme_delete_cancel).setOnClickListener(new CancelDeleteClickListener(this));
		listView.setOnItemClickListener(this);
		// listView must be found before this call, since reloadThemes sets its adapter.
		reloadThemes(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count the built-in theme, which always sits at 0.
		Theme theme = (Theme) adapter.getItem(position);
		if (!deleteMode) {
			ThemeManager.applyTheme(getThemeActivity(), this, theme);
		} else if (theme.getId().intValue() != 0) {
			// The built-in theme can't be deleted.
			theme.setDelete(!theme.isDelete());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onThemeChanged() {
		// Redraws the rows from the same list; no themes are loaded again.
		adapter.notifyDataSetChanged();
	}

	void enterDeleteMode() {
		deleteMode = true;
		deleteBar.setVisibility(View.VISIBLE);
	}

	public static void exitDeleteMode(ThemeLocalFragment fragment) {
		fragment.deleteMode = false;
		fragment.deleteBar.setVisibility(View.GONE);
	}

	/**
	 * Builds a new list and adapter on every call: the built-in theme with id 0, the app's name
	 * and state 1, then whatever ThemeDao.findAll returns; the old adapter is dropped.
	 */
	public static void reloadThemes(ThemeLocalFragment fragment) {
		List<Theme> themes = new ArrayList<Theme>();
		Theme builtIn = new Theme();
		builtIn.setId(0L);
		builtIn.setName(fragment.getString(R.string.app_name));
		builtIn.setState(1);
		themes.add(builtIn);
		themes.addAll(new ThemeDao(fragment.getActivity()).findAll());
		fragment.adapter = new LocalThemeAdapter(fragment.getActivity(), themes);
		fragment.listView.setAdapter(fragment.adapter);
	}

	public static LocalThemeAdapter getAdapter(ThemeLocalFragment fragment) {
		return fragment.adapter;
	}

	public static ThemeActivity getThemeActivity(ThemeLocalFragment fragment) {
		return fragment.getThemeActivity();
	}
}
