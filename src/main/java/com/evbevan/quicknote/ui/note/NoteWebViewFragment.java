/*
 * Shows a link in a web view under a title bar. The title comes from the arguments or the
 * constructor, falling back to the URL. JavaScript is on and page events go to NoteWebViewClient.
 * A progress dialog shows while a URL loads. onLinkClicked sets linkClicked, which prepareBack
 * reads to stop loading; prepareBack and dismissDialogs both close the dialog.
 */
package com.evbevan.quicknote.ui.note;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.TitleFragment;

import unnamed.NoteWebViewClient;
import unnamed.WebViewBackClickListener;

/**
 * Shows a web-clip note (type 9) in the right drawer: its title in the title bar and its link in a
 * web view. Arguments: ARG_KEY_TITLE, ARG_KEY_URL.
 */
public class NoteWebViewFragment extends TitleFragment {
    public static final String ARG_KEY_TITLE = "ARG_KEY_TITLE.ARG_KEY_TITLE";
    public static final String ARG_KEY_URL = "NoteWebViewFragment.ARG_KEY_URL";

    public Dialog loadingDialog;
    WebView webView;
    private String title;
    /**
     * False until onLinkClicked runs; only then does prepareBack stop the page.
     */
    private boolean linkClicked;

    public NoteWebViewFragment() {
    }

    /**
     * An ARG_KEY_TITLE argument, when present, overrides this title.
     */
    public NoteWebViewFragment(String title) {
        this.title = title;
    }

    /**
     * A link inside the page was followed.
     */
    public static void onLinkClicked(NoteWebViewFragment fragment) {
        fragment.linkClicked = true;
    }

    /**
     * Stops the page and its loading dialog before the drawer closes.
     */
    public static void prepareBack(NoteWebViewFragment fragment) {
        if (fragment.webView != null && fragment.linkClicked) {
            fragment.webView.stopLoading();
        }
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.note_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments there is no URL, so nothing loads and the title falls back to null.
        String url = args == null ? null : args.getString(ARG_KEY_URL);
        if (args != null && args.getString(ARG_KEY_TITLE) != null) {
            title = args.getString(ARG_KEY_TITLE);
        }
        // With no title and a URL, the title bar shows the URL itself.
        setTitleText(TextUtils.isEmpty(title) ? url : title);
        getBackButton().setOnClickListener(new WebViewBackClickListener(this));
        webView = (WebView) view.findViewById(R.id.note_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new NoteWebViewClient(this, (byte) 0));
        // Always created, so the dismiss calls have an object, but shown only when there is a URL
        // to load.
        loadingDialog = new ProgressDialog(getActivity());
        if (!TextUtils.isEmpty(url)) {
            loadingDialog.show();
            webView.loadUrl(url);
        }
        onPostViewCreated();
    }

    @Override
    protected void dismissDialogs() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
