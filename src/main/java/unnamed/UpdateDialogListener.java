/*
 * Handles the update prompt's buttons: confirm starts the download through the activity's record
 * helper and dismisses the dialog, while cancel only dismisses it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.evbevan.quicknote.ui.home.HomeActivity;

final class UpdateDialogListener implements DialogButtonCallback {
    final UpdateCheckListener listener;

    UpdateDialogListener(UpdateCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onConfirm(DialogInterface dialog) {
        // "mounted" is the value of Environment.MEDIA_MOUNTED, and only in that state is the
        // Download folder from FileUtils used as the target.
        if (Environment.getExternalStorageState().equals("mounted")) {
            Context context = listener.activity.getApplicationContext();
            String folderPath = FileUtils.getDirPath(context, "Download");
            HomeActivity.getRecordHelper(listener.activity).startDownload(folderPath);
            ToastUtils.showToast(listener.activity, "开始下载更新", Toast.LENGTH_SHORT);
            dialog.dismiss();
        } else {
            Toast.makeText(listener.activity, "没有SD卡，将存储在手机中", Toast.LENGTH_SHORT).show();
            // Without mounted storage the download falls back to the app's internal files folder.
            String fallbackPath = listener.activity.getApplicationContext().getFilesDir().getAbsolutePath();
            HomeActivity.getRecordHelper(this.listener.activity).startDownload(fallbackPath);
            dialog.dismiss();
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
