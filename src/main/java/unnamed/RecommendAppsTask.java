/*
 * Loads the recommended app list and installs it on the fragment's list view. The constructor
 * calls start, so creating the task is enough to run it.
 */
package unnamed;

import android.content.Context;

import com.evbevan.quicknote.ui.more.RecommendAppsFragment;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.service.MoreService;

public final class RecommendAppsTask extends BaseAsyncTask {
    final RecommendAppsFragment fragment;

    public RecommendAppsTask(RecommendAppsFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        start();
    }

    public final Object call() {
        Account account = AccountUtils.getAccount(this.context);
        // Without an account, the request is sent with id 0 and an empty token instead of the
        // account's id and token.
        return account == null ? new MoreService().getRecommendApps(Long.valueOf(0), "") : new MoreService().getRecommendApps(account.getAid(), account.getToken());
    }

    @Override
    protected final void onSuccess(Object result) {
        ArrayList arrayList = (ArrayList) result;
        super.onSuccess(arrayList);
        // A null result leaves the list untouched. Otherwise the list is first stored on the
        // fragment, where the item click listener reads it by position, and then wrapped in a new
        // adapter.
        if (arrayList != null) {
            RecommendAppsFragment.setRecommendApps(this.fragment, arrayList);
            RecommendAppsFragment.getListView(this.fragment).setAdapter(new RecommendAppsAdapter(this.fragment, this.context, arrayList));
        }
    }

    @Override
    protected final void onError(Exception e) {
        super.onError(e);
        ErrorHandler.showError(this.fragment.getActivity(), e);
    }
}
