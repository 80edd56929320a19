/*
 * Back button of the note web page: calls prepareBack on the fragment, then passes the back press
 * to the host activity.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.note.NoteWebViewFragment;

public final class WebViewBackClickListener implements View.OnClickListener {
    final NoteWebViewFragment fragment;

    public WebViewBackClickListener(NoteWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The fragment is prepared before the activity handles the back press.
        NoteWebViewFragment.prepareBack(this.fragment);
        this.fragment.getActivity().onBackPressed();
    }
}
