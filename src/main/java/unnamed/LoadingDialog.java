package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's progress dialog: an indeterminate spinner that an outside touch does not close.
 */
public final class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
    }
}
