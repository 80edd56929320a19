/*
 * Maps the five entries of the expand menu to fragment actions by position and closes the slide-up
 * dialog after each choice. The paste, share and shortcut choices are also logged as an "Expand
 * situation" analytics event.
 */
package unnamed;

import com.evbevan.quicknote.ui.home.NoteListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class ExpandMenuListener implements MenuActionListener {

	final NoteListFragment fragment;
	final SlideUpDialog dialog;
	
	/**
	 * This map is reused across clicks, so each logged choice overwrites its single "operating
	 * type" entry.
	 */
	HashMap<String, String> eventParams;
	public ExpandMenuListener(NoteListFragment fragment, SlideUpDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
		eventParams = new HashMap<String, String>();
	}
	@Override
	public void onMenuItem(int position) {
		switch (position) {
		case 0:
			NoteListFragment.undoLastAction(fragment);
			break;
		case 1:
			NoteListFragment.showClearConfirm(fragment);
			break;
		case 2:
			eventParams.put("operating type", "paste new note");
			MobclickAgent.onEvent(fragment.getActivity(), "Expand situation", eventParams);
			fragment.pasteFromClipboard();
			break;
		case 3:
			eventParams.put("operating type", "send note list as email");
			MobclickAgent.onEvent(fragment.getActivity(), "Expand situation", eventParams);
			NoteListFragment.shareNotes(fragment);
			break;
		case 4:
			eventParams.put("operating type", "create short cut");
			MobclickAgent.onEvent(fragment.getActivity(), "Expand situation", eventParams);
			NoteListFragment.createShortcut(fragment);
			break;
		}
		// Positions outside 0 to 4 also reach this line, so the dialog still closes.
		dialog.dismiss();
	}

}
