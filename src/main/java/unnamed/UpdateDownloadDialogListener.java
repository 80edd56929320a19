/*
 * Acts on the user's answer to the update dialog. Confirming starts the downloader, saving into a
 * Download directory on external storage when that is mounted, or into a private app directory
 * otherwise. Cancelling only dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.evbevan.quicknote.ui.more.ProductInfoFragment;

final class UpdateDownloadDialogListener implements DialogButtonCallback {
    final UpdateCheckCallback owner;

    UpdateDownloadDialogListener(UpdateCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm(DialogInterface dialog) {
        // The literal mounted equals Environment.MEDIA_MOUNTED, so removed, unmounted or read-only
        // storage all take the fallback path.
        if (Environment.getExternalStorageState().equals("mounted")) {
            ProductInfoFragment.getUpdateDownloader(this.owner.fragment).startDownload(FileUtils.getDirectory(ProductInfoFragment.getHostActivity(this.owner.fragment), "Download"));
            ToastUtils.showToast(ProductInfoFragment.getHostActivity(this.owner.fragment), "开始下载更新", Toast.LENGTH_SHORT);
            dialog.dismiss();
            return;
        }
        // Otherwise the download falls back to the app's internal storage. The dialog is dismissed on both
        // paths.
        Toast.makeText(ProductInfoFragment.getHostActivity(this.owner.fragment), "没有SD卡，将存储在手机中", Toast.LENGTH_SHORT).show();
        // getDir with MODE_PRIVATE creates the app-private Download directory if it is missing and
        // returns it, so the downloader always gets an existing path.
        ProductInfoFragment.getUpdateDownloader(this.owner.fragment).startDownload(ProductInfoFragment.getHostActivity(this.owner.fragment).getDir("Download", Context.MODE_PRIVATE).getAbsolutePath());
        dialog.dismiss();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
