/*
 * Click listener tied to the feedback fragment whose onClick is empty, so a click on its view has
 * no effect.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.FeedbackFragment;

public final class FeedbackNoOpClickListener implements View.OnClickListener {
    final FeedbackFragment fragment;

    public FeedbackNoOpClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
    }
}
