/*
 * Deletes the marked local themes and then rebuilds the list. call walks the adapter's items and,
 * for each marked theme, removes its files and database row, reporting whether the theme in use
 * was among them. onSuccess reloads the list, leaves delete mode, restores the default theme when
 * needed and refreshes the activity.
 */
package unnamed;

import android.content.Context;

import com.evbevan.quicknote.ui.theme.ThemeLocalFragment;

import java.util.List;

import org.eclipse.szqd.shanji.core.Theme;

/**
 * 删除皮肤
 */
public final class DeleteThemesTask extends BaseAsyncTask {
	final ThemeLocalFragment fragment;
	ThemeDao database = new ThemeDao(context);

	@Override
	protected void onSuccess(Object result) {
		Boolean needReset = (Boolean) result;
		super.onSuccess(result);
		// 接下来还是要改变状态
		ThemeLocalFragment.reloadThemes(fragment);
		// 隐藏checkbox
		ThemeLocalFragment.exitDeleteMode(fragment);
		if (needReset) {
			// 如果需要主题恢复
			ThemeManager.resetTheme(ThemeLocalFragment.getThemeActivity(fragment));
			ThemeLocalFragment.getThemeActivity(fragment);
		}
		ThemeLocalFragment.getThemeActivity(fragment).refreshState(true);
	}

	@Override
	public Object  call() {
		boolean needReset = false;
		List<Theme> lt =  ThemeLocalFragment.getAdapter(fragment).items;
		for (Theme t : lt) {
			if (t.isDelete()) {
				// 需要reset
				if (t.getId().intValue() == GlobalState.getInstance().index) {
					needReset = true;
					ThemeManager.deleteTheme(ThemeLocalFragment.getThemeActivity(fragment) ,t.getId(), true);
				} else {// 不需要reset,直接删除
					ThemeManager.deleteTheme(ThemeLocalFragment.getThemeActivity(fragment) ,t.getId(), false);
				}
				database.deleteByTid(t.getId());
			}
		}
		return needReset;
	}

	protected DeleteThemesTask(ThemeLocalFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
		showProgress();
	}
}
