/*
 * Loads the online theme list and shows it. call asks MoreService for the fragment's category at a
 * fixed 720 by 1280 size and toggles the empty view. It then copies the state of any theme already
 * stored locally onto the matching online entry. onSuccess installs a new adapter and
 * ThemeManager, while onError shows the error view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.evbevan.quicknote.ui.theme.ThemeOnlineFragment;

import java.util.List;

import org.eclipse.szqd.shanji.core.Theme;
import org.eclipse.szqd.shanji.core.ThemeResult;
import org.eclipse.szqd.shanji.core.service.MoreService;

public final class OnlineLoadTask extends BaseAsyncTask {

	final ThemeOnlineFragment fragment;
	MoreService service;

	public OnlineLoadTask(ThemeOnlineFragment fragment, Context context)  {
		super(context);
		this.fragment = fragment;
		showProgress();
		service = new MoreService();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onSuccess(Object im) {

		List<Theme> result = (List<Theme>) im;
		super.onSuccess(result);
		// A null list means the service gave nothing back; an empty list still gets an empty
		// adapter here.
		if (result != null) {
			fragment.errorView.setVisibility(View.GONE);
			ThemeOnlineFragment.setAdapter(fragment, new OnlineThemeAdapter(fragment.getActivity(), result));
			fragment.listView.setAdapter(ThemeOnlineFragment.getAdapter(fragment));

			ThemeOnlineFragment.setThemeManager(fragment, new ThemeManager(ThemeOnlineFragment.getThemeActivity(fragment), fragment,  ThemeOnlineFragment.getAdapter(fragment)));

		}

	}

	@Override
	public  Object  call() {
		
		fragment.screenWidth = 720;
		fragment.screenHeight = 1280;
		ThemeResult result = service.getThemeData(fragment.themeCategory, fragment.screenWidth, fragment.screenHeight);
		List<Theme> list = null;
		if (result != null) {
			list = result.getThemes();
			// An empty or null list returns at once and skips the local merge.
			if (list == null || list.isEmpty()) {
				fragment.emptyView.post(new ShowLoadingRunnable(this));
				return list;
			} else {
				fragment.emptyView.post(new HideLoadingRunnable(this));
			}

			// collate
			List<Theme> local =  ThemeOnlineFragment.getThemeDao(fragment).findAll();
			if (local != null && !local.isEmpty()) {
				for (Theme t : list) {
					for (Theme l : local) {
						// Entries match on id. For example, online id 5 stored locally with state
						// 1 shows state 1, and break stops at the first match.
						if (l.getId().equals(t.getId())) {
							t.setState(l.getState());
							break;
						}
					}
				}
			}
		}

		return list;
	}

	@Override
	protected void onError(Exception result) {
		super.onError(result);
		ErrorHandler.showError(fragment.getActivity(), result);
		fragment.errorView.setVisibility(View.VISIBLE);
		fragment.emptyView.setVisibility(View.GONE);
	}
}
