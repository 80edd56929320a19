/*
 * Loads the online catalogue through OnlineLoadTask, started when the view is created, and reacts
 * to taps: a theme whose state is not 0 is applied, and any other one not yet downloading gets a
 * download queued. The adapter and ThemeManager are not made here; they arrive through the static
 * setters, and onItemClick needs the manager set before a tap on a theme that is not downloaded.
 */
package com.evbevan.quicknote.ui.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.szqd.quicknote.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.szqd.shanji.core.Theme;
import org.eclipse.szqd.shanji.core.client.IShanJiConstants;

import unnamed.DownloadHandler;
import unnamed.OnlineLoadClickListener;
import unnamed.OnlineLoadTask;
import unnamed.OnlineThemeAdapter;
import unnamed.ThemeDao;
import unnamed.ThemeDownloadTask;
import unnamed.ThemeManager;

/** The online catalogue: tap a theme to download it (progress shows), tap a downloaded one to apply it. */
public class ThemeOnlineFragment extends BaseThemeFragment implements AdapterView.OnItemClickListener {

	/**
	 * One thread shared by every instance of this fragment, so downloads run one at a time in the
	 * order they are submitted.
	 */
	private static final ExecutorService DOWNLOADS = Executors.newSingleThreadExecutor();

	public View emptyView;
	public View errorView;
	public ListView listView;
	public int screenWidth;
	public int screenHeight;
	public Long themeCategory = 0L;
	private OnlineThemeAdapter adapter;
	private ThemeManager themeManager;
	private ThemeDao themeDao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.theme_list, container, false);
		emptyView = view.findViewById(R.id.theme_empty);
		errorView = view.findViewById(R.id.theme_error);
		listView = (ListView) view.findViewById(R.id.theme_listview);
		themeDao = new ThemeDao(getActivity());
		errorView.setOnClickListener(new OnlineLoadClickListener(this));
		listView.setOnItemClickListener(this);
		new OnlineLoadTask(this, getActivity()).start();
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Theme theme = (Theme) adapter.getItem(position);
		if (theme.getState() != 0) { // downloaded, and maybe applied before (state 2)
			ThemeManager.applyTheme(getThemeActivity(), this, theme);
		} else if (!theme.isDownloading()) {
			// Marking the theme as downloading first makes a second tap on it do nothing until
			// that flag is cleared.
			theme.setDownloading(true);
			theme.setProgress(0);
			String url = IShanJiConstants.URL_API + "/si/theme/" + theme.getId();
			// The handler gets the application context, which stays valid if the activity is gone
			// before the download ends.
			DownloadHandler handler = new DownloadHandler(themeManager, getActivity().getApplicationContext(), theme);
			// The Future is kept under the theme's id in the manager's downloadTasks.
			themeManager.downloadTasks.put(theme.getId(), DOWNLOADS.submit(new ThemeDownloadTask(themeManager, handler, url,
					ThemeManager.getThemeFile(getActivity(), theme.getId()))));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onThemeChanged() {
		// The adapter is null until setAdapter is called, so a theme change before then only skips
		// the redraw.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public static OnlineThemeAdapter getAdapter(ThemeOnlineFragment fragment) {
		return fragment.adapter;
	}

	public static void setAdapter(ThemeOnlineFragment fragment, OnlineThemeAdapter adapter) {
		fragment.adapter = adapter;
	}

	public static ThemeActivity getThemeActivity(ThemeOnlineFragment fragment) {
		return fragment.getThemeActivity();
	}

	public static ThemeDao getThemeDao(ThemeOnlineFragment fragment) {
		return fragment.themeDao;
	}

	public static void setThemeManager(ThemeOnlineFragment fragment, ThemeManager manager) {
		fragment.themeManager = manager;
	}
}
