/*
 * Cancel button of the MMS import screen: it closes the activity without importing anything.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.mms.ImportMmsActivity;

public final class ImportMmsCancelListener implements View.OnClickListener {
    final ImportMmsActivity activity;

    public ImportMmsCancelListener(ImportMmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
