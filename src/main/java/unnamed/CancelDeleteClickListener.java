/*
 * Leaves delete mode in the local theme list. It calls the fragment's exit path, refreshes the
 * activity, clears the delete mark on every theme and redraws the list.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.evbevan.quicknote.ui.theme.ThemeLocalFragment;

import java.util.List;

import org.eclipse.szqd.shanji.core.Theme;

/**
 * 取消删除选择
 */
public final class CancelDeleteClickListener implements OnClickListener {

	final ThemeLocalFragment fragment;

	public CancelDeleteClickListener(ThemeLocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ThemeLocalFragment.exitDeleteMode(fragment);
		ThemeLocalFragment.getThemeActivity(fragment).refreshState(true);
		// 改变状态
		List<Theme> lt =  ThemeLocalFragment.getAdapter(fragment).items;
		// The marks must be cleared here, or a later DeleteThemesTask would still remove these
		// themes.
		for (Theme t : lt) {
			if (t.isDelete()) {
				t.setDelete(false);
			}
		}
		ThemeLocalFragment.getAdapter(fragment).notifyDataSetChanged();
	}

}
