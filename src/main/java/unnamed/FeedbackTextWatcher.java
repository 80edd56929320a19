/*
 * Caps the feedback text: once the edited text reaches 150 characters, it shows a long toast and
 * cuts the content back.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.evbevan.quicknote.ui.more.FeedbackFragment;

public final class FeedbackTextWatcher implements TextWatcher {
    final FeedbackFragment fragment;

    public FeedbackTextWatcher(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public final void afterTextChanged(Editable s) {
        if (s.length() >= 150) {
            Toast.makeText(this.fragment.getActivity(), "谢谢您的反馈,已经150字,有更多意见请先发送后，再继续填写吧!", Toast.LENGTH_LONG).show();
            // Keeping 148 characters puts the length below 150, so the setText below, which fires
            // this watcher again, does not re-enter this branch. The fragment's stored content is
            // then synced to the same trimmed text.
            CharSequence subSequence = s.subSequence(0, 148);
            FeedbackFragment.getContentEdit(this.fragment).setText(subSequence);
            FeedbackFragment.setFeedbackContent(this.fragment, subSequence.toString());
        }
    }
}
