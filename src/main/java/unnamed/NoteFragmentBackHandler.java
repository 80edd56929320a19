/*
 * Back handler for NoteFragment that closes a visible recording panel instead of letting the back
 * press through.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.note.NoteFragment;
import com.evbevan.quicknote.ui.record.RecordView;

public final class NoteFragmentBackHandler implements Availability {
    final NoteFragment fragment;

    public NoteFragmentBackHandler(NoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean isAvailable() {
        // Returns true only when it closed a panel; the general view is checked first, and at most
        // one panel is closed per call.
        boolean closed = false;
        RecordView recordView = fragment.recordView;
        if (recordView.generalView != null && recordView.generalView.getVisibility() == View.VISIBLE) {
            recordView.generalView.discard();
            closed = true;
        } else if (recordView.conversationView != null && recordView.conversationView.getVisibility() == View.VISIBLE) {
            recordView.conversationView.cancelRecording();
            // Cleared after dismiss so the next call finds no conversation panel.
            recordView.conversationView = null;
            closed = true;
        }
        return closed;
    }
}
