/*
 * Click handler that closes the feedback fragment and ignores which view was clicked.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.FeedbackFragment;

public final class FeedbackBackClickListener implements View.OnClickListener {
    final FeedbackFragment fragment;

    public FeedbackBackClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        this.fragment.close();
    }
}
