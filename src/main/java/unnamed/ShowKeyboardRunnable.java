/*
 * Runnable that toggles the soft keyboard and gives focus to the fragment's content editor. It
 * runs the same keyboard steps as ShowInputClickListener without hiding an image or marking the
 * guide done.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.evbevan.quicknote.ui.note.NoteDetailFragment;

public final class ShowKeyboardRunnable implements Runnable {
	final NoteDetailFragment fragment;
	@Override
	public final void run() {
		// 显示输入法面板
		InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService("input_method");
		if (imm != null) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		NoteDetailFragment.getContentEdit(fragment).setFocusable(true);
		NoteDetailFragment.getContentEdit(fragment).requestFocus();
	}
	public ShowKeyboardRunnable(NoteDetailFragment fragement) {
		fragment = fragement;
	}
}
