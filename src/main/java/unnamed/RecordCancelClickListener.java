/*
 * Cancel button of the record view: clears the shared active flag in GlobalState, then has the
 * view discard the recording.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.record.RecordGeneralView;

public final class RecordCancelClickListener implements View.OnClickListener {

    final RecordGeneralView view;

    public RecordCancelClickListener(RecordGeneralView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        GlobalState.getInstance().active = false;
        view.discard();
    }
}
