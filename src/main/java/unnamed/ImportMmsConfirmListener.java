/*
 * Confirm button of the MMS import screen. It imports the selected messages, closes the activity,
 * and then tells the global note listener that notes changed.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.mms.ImportMmsActivity;

public final class ImportMmsConfirmListener implements View.OnClickListener {
    final ImportMmsActivity activity;

    public ImportMmsConfirmListener(ImportMmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ImportMmsActivity.importSelected(this.activity);
        this.activity.finish();
        GlobalState.getInstance().getNoteListener().onNotesChanged(0, null);
    }
}
