/*
 * Record-saved callback that adds a saved recording to NoteFragment as an attachment of type 4 and
 * refreshes the attachment list.
 */
package unnamed;

import com.evbevan.quicknote.ui.note.NoteFragment;

public final class PathPickedListener implements RecordSavedCallback {
    final NoteFragment fragment;

    public PathPickedListener(NoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRecordSaved(String result, int length) {
        // A null path means nothing was saved; the length argument is not used.
        if (result != null) {
            fragment.addAttach(result, 4);
            fragment.presenter.notifyDataSetChanged();
        }
    }
}
