/*
 * Click handler on the more-functions screen that creates a new text size fragment on every click
 * and shows it through the fragment's showFragment.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.MoreFunctionFragment;
import com.evbevan.quicknote.ui.more.TextSizeFragment;

public final class TextSizeClickListener implements View.OnClickListener {
    final MoreFunctionFragment fragment;

    public TextSizeClickListener(MoreFunctionFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        MoreFunctionFragment.showFragment(this.fragment, new TextSizeFragment());
    }
}
