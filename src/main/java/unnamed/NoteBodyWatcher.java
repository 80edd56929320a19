/*
 * Text watcher on the note body that marks NoteModifyFragment dirty after each change, which later
 * makes the cancel button ask before leaving.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evbevan.quicknote.ui.note.NoteModifyFragment;

public final class NoteBodyWatcher implements TextWatcher {
    final NoteModifyFragment fragment;

    public NoteBodyWatcher(NoteModifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                    int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence arg0, int arg1,
                                        int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable arg0) {
        // Runs for any change while the watcher is attached, whether typed or set from code.
        NoteModifyFragment.markDirty(fragment);

    }
}
