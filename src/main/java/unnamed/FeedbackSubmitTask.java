/*
 * Submits the feedback form through the background task base class and reports the outcome on the
 * feedback fragment. call reads the user id, token, content, contact and device info from the
 * fragment and passes them to the more service's commitFeedback. On success the progress dialog is
 * dismissed, the form is cleared and the fragment closes. On error only the dialog is dismissed
 * and a network-error toast is shown, so the typed text stays in place for another try.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.more.FeedbackFragment;

public final class FeedbackSubmitTask extends BaseAsyncTask {
    final FeedbackFragment fragment;

    public FeedbackSubmitTask(FeedbackFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    public final Object call() {
        // A null device info is replaced by a fixed placeholder string, so commitFeedback always
        // receives a non-null value.
        return FeedbackFragment.getMoreService(this.fragment).commitFeedback(FeedbackFragment.getUserId(this.fragment), FeedbackFragment.getUserToken(this.fragment), FeedbackFragment.getFeedbackContent(this.fragment), FeedbackFragment.getContactInfo(this.fragment), FeedbackFragment.getDeviceInfo(this.fragment) == null ? "获取失败" : FeedbackFragment.getDeviceInfo(this.fragment));
    }

    @Override
    protected final void onSuccess(Object result) {
        FeedbackFragment.getProgressDialog(this.fragment).dismiss();
        Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.more_feedback_success), Toast.LENGTH_SHORT).show();
        FeedbackFragment.getContentEdit(this.fragment).setText("");
        FeedbackFragment.getContactEdit(this.fragment).setText("");
        // The content hint is blanked, while the contact hint is restored from resources.
        FeedbackFragment.getContentEdit(this.fragment).setHint("");
        FeedbackFragment.getContactEdit(this.fragment).setHint(this.fragment.getString(R.string.more_feedback_contact_hint));
        this.fragment.close();
    }

    @Override
    protected final void onError(Exception e) {
        FeedbackFragment.getProgressDialog(this.fragment).dismiss();
        Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.more_feedback_network_exception), Toast.LENGTH_SHORT).show();
    }
}
