/*
 * Starts an update check from the product info screen, unless a check is already running or a
 * download is in progress.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evbevan.quicknote.ui.more.ProductInfoFragment;

public final class ProductUpdateClickListener implements View.OnClickListener {
    final ProductInfoFragment fragment;

    public ProductUpdateClickListener(ProductInfoFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        // While a check or download is in progress, the click only shows a busy toast and writes a
        // log line, so repeated taps never start a second check.
        if (UpdateChecker.isChecking() || UpdateChecker.isDownloading()) {
            Toast.makeText(ProductInfoFragment.getHostActivity(this.fragment).getApplicationContext(), "正在检查更新或下载更新中...", Toast.LENGTH_SHORT).show();
            Log.i("onTouch()", "正在检查更新或者下载更新中...");
            return;
        }
        Toast.makeText(ProductInfoFragment.getHostActivity(this.fragment).getApplicationContext(), "正在检查更新...", Toast.LENGTH_SHORT).show();
        // Because it is created on the clicking thread, the handler is bound to that thread's
        // looper before it is passed to the check.
        Handler handler = new Handler();
        ProductInfoFragment.checkUpdate(this.fragment, handler);
    }
}
