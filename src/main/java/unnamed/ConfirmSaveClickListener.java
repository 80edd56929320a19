/*
 * Save button of the writing pad's back dialog: closes the dialog, then calls triggerSave; it does
 * not finish the activity itself.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.note.WritingPadActivity;

public final class ConfirmSaveClickListener implements View.OnClickListener {
    final WritingPadActivity activity;

    public ConfirmSaveClickListener(WritingPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        WritingPadActivity.getBackDialog(activity).dismiss();
        WritingPadActivity.triggerSave(activity);
    }
}
