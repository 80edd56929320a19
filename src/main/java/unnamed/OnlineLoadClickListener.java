/*
 * Each click starts a new OnlineLoadTask, which loads the online themes for the fragment with its
 * activity as context.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.evbevan.quicknote.ui.theme.ThemeOnlineFragment;

/**
 * 加载在线主题
 */
public final class OnlineLoadClickListener implements OnClickListener {

	final ThemeOnlineFragment fragment;

	public OnlineLoadClickListener(ThemeOnlineFragment fragment) {
		this.fragment = fragment;
	}
 

	@Override
	public void onClick(View v) {
		new OnlineLoadTask(fragment, fragment.getActivity()).start();
		
	}

}
