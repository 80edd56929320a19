/*
 * Click listener held by a TextSizeFragment whose onClick is empty, so clicks on its view do
 * nothing.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.TextSizeFragment;

public final class TextSizeNoOpListener implements View.OnClickListener {
    final TextSizeFragment fragment;

    public TextSizeNoOpListener(TextSizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
    }
}
