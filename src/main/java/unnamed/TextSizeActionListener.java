/*
 * Click listener held by a TextSizeFragment that asks the fragment to close when its view is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.TextSizeFragment;

public final class TextSizeActionListener implements View.OnClickListener {
    final TextSizeFragment fragment;

    public TextSizeActionListener(TextSizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Closes the page; the view argument is unused.
        fragment.close();
    }
}
