/*
 * Record-finished callback that hands a non-null recording path and its text to RecordAttachTask
 * on the fragment's handler; the length argument is not used.
 */
package unnamed;

import com.evbevan.quicknote.ui.note.NoteFragment;

public final class RecordFinishedListener implements RecordFinishedCallback {
    final NoteFragment fragment;

    public RecordFinishedListener(NoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRecordFinished(String result, String txt, int length) {
        if (result != null) {
            // The attachment is added 1000 ms later, not during this callback.
            fragment.handler.postDelayed(new RecordAttachTask(this, result, txt), 1000);
        }
    }
}
