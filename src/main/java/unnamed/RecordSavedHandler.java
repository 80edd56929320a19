/*
 * Save handler for RecordView. It stores the recording with an empty note and kind 4, then
 * dispatches event 1 with the new record id.
 */
package unnamed;

import com.evbevan.quicknote.ui.record.RecordView;

public final class RecordSavedHandler implements RecordSavedCallback {

    final RecordView view;

    public RecordSavedHandler(RecordView view) {
        this.view = view;
    }

    @Override
    public void onRecordSaved(String path, int duration) {
        Long recordId = RecordView.saveRecord(view, path, "", duration, 4);
        GlobalState.getInstance().getDispatcher().dispatch(1, recordId);
    }
}
