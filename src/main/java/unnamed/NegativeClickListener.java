/*
 * Click handler that ends the given AlertDialogActivity with result code 0, setting the result
 * before finish so that the caller receives it.
 */
package unnamed;

import android.view.View;

import com.evbevan.utils.version.AlertDialogActivity;

public final class NegativeClickListener implements View.OnClickListener {

    final AlertDialogActivity activity;

    public NegativeClickListener(AlertDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(0);
        activity.finish();
    }
}
