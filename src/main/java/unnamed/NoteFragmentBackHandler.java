package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.note.NoteFragment;
import com.evbevan.quicknote.ui.record.RecordView;

public final class NoteFragmentBackHandler implements Availability {
    final NoteFragment fragment;

    public NoteFragmentBackHandler(NoteFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Closes at most one open panel per call, record panel first; returns true only when a panel
     * was closed.
     */
    @Override
    public final boolean isAvailable() {
        boolean closed = false;
        RecordView recordView = fragment.recordView;
        if (recordView.recordPanel != null && recordView.recordPanel.getVisibility() == View.VISIBLE) {
            recordView.recordPanel.close();
            closed = true;
        } else if (recordView.playPanel != null && recordView.playPanel.getVisibility() == View.VISIBLE) {
            recordView.playPanel.dismiss();
            // Cleared after dismiss so the next call finds no play panel.
            recordView.playPanel = null;
            closed = true;
        }
        return closed;
    }
}
