package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evbevan.quicknote.ui.home.NoteUnfold;

/**
 * Marks the unfolded note's text as changed, so hiding the view saves it.
 */
public final class ContentWatcher implements TextWatcher {
	final NoteUnfold unfold;

	public ContentWatcher(NoteUnfold unfold) {
		this.unfold = unfold;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		unfold.contentChanged = true;
	}
}
