/*
 * Click handler that hides the given image, records the guide as done on the fragment, toggles the
 * soft keyboard and focuses the content editor.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.evbevan.quicknote.ui.note.NoteDetailFragment;

public final class ShowInputClickListener implements android.view.View.OnClickListener {
	final NoteDetailFragment fragment;
	final ImageView toggleView;
	@Override
	public final void onClick(View v) {
		toggleView.setVisibility(View.GONE);
		NoteDetailFragment.markGuideDone(fragment);
		// 显示输入法面板
		InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService("input_method");
		if (imm != null) {
			// toggleSoftInput shows the keyboard if hidden but hides it if it is already open.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		NoteDetailFragment.getContentEdit(fragment).setFocusable(true);
		NoteDetailFragment.getContentEdit(fragment).requestFocus();
	}
	public ShowInputClickListener(NoteDetailFragment fragment, ImageView toggleView) {
		this.fragment = fragment;
		this.toggleView = toggleView;
	}
}
