/*
 * Finish button of the writing pad's back dialog: closes the dialog and ends the activity without
 * calling triggerSave.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.note.WritingPadActivity;

public final class ConfirmFinishClickListener implements View.OnClickListener {
    final WritingPadActivity activity;

    public ConfirmFinishClickListener(WritingPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        WritingPadActivity.getBackDialog(activity).dismiss();
        activity.finish();
    }
}
