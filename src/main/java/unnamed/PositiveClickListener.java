/*
 * Click handler that ends the given AlertDialogActivity with result code 1, setting the result
 * before finish so that the caller receives it.
 */
package unnamed;

import android.view.View;

import com.evbevan.utils.version.AlertDialogActivity;

public final class PositiveClickListener implements View.OnClickListener {

    final AlertDialogActivity activity;

    public PositiveClickListener(AlertDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(1);
        activity.finish();
    }
}
