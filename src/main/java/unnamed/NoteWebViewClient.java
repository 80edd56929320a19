/*
 * WebView client for the note web page: it opens every link in the same WebView, shows the
 * fragment's loading dialog while a page loads, and hides it when the load finishes or fails.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.evbevan.quicknote.ui.note.NoteWebViewFragment;

public final class NoteWebViewClient extends WebViewClient {
    final NoteWebViewFragment fragment;

    private NoteWebViewClient(NoteWebViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The byte argument is not used; this just calls the private constructor.
     */
    public NoteWebViewClient(NoteWebViewFragment fragment, byte marker) {
        this(fragment);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps every link inside this WebView.
        view.loadUrl(url);
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.show();
        }
        NoteWebViewFragment.onLinkClicked(this.fragment);
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The dialog may be null, so every use is checked first.
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.dismiss();
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.dismiss();
        }
        // A failed load shows a long toast in addition to closing the dialog.
        Toast.makeText(this.fragment.getActivity(), "无法打开该链接记事", Toast.LENGTH_LONG).show();
    }
}
