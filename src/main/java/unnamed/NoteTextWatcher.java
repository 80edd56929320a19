/*
 * Text watcher that shows the fragment's remark background when the text becomes empty and hides
 * it once there is content. remarkBgVisible mirrors the last state so setVisibility runs only on a
 * change. RecordingCallback also reads this flag to decide where recording text goes.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.evbevan.quicknote.ui.note.NoteDetailFragment;

public final class NoteTextWatcher implements TextWatcher {
	final NoteDetailFragment fragment;
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public final void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(s.toString())) {
			if (!fragment.remarkBgVisible) {
				NoteDetailFragment.getRemarkBackground(fragment).setVisibility(View.VISIBLE);
			}
			fragment.remarkBgVisible = true;
		} else {
			if (fragment.remarkBgVisible) {
				NoteDetailFragment.getRemarkBackground(fragment).setVisibility(View.GONE);
			}
			fragment.remarkBgVisible = false;
		}
	}
	public NoteTextWatcher(NoteDetailFragment flagment) {
		fragment = flagment;
	}
}
