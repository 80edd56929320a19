/*
 * Each click starts a new DeleteThemesTask, which removes every theme the local fragment has
 * marked, using the fragment's theme activity as context.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.evbevan.quicknote.ui.theme.ThemeLocalFragment;

/**
 * 开始删除
 */
public final class DeleteThemesClickListener implements OnClickListener {

	final ThemeLocalFragment fragment;

	public DeleteThemesClickListener(ThemeLocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		new DeleteThemesTask(fragment, ThemeLocalFragment.getThemeActivity(fragment)).start();
	}

}
