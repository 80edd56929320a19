package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shown by CheckAccountTask when the looked-up phone number or e-mail is no user's.
 */
public final class LoadingDialog extends AlertDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage("没有找到该用户");
        setButton(DialogInterface.BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
    }
}
