/*
 * Looks up an account string with BuddyService and shows the outcome in the fragment's search
 * list. call returns a list holding one request entry when the service reports result 0, and an
 * empty list otherwise. showResult always builds a new BuddySearchAdapter from that list and
 * attaches it to the search list view.
 */
package unnamed;

import android.content.Context;

import com.evbevan.quicknote.ui.buddy.BuddyFragment;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.szqd.shanji.core.BuddyClasses;
import org.eclipse.szqd.shanji.core.service.BuddyService;

public final class CheckAccountTask extends BaseAsyncTask {
    final BuddyFragment fragment;

    @Override
    public final Object call() {
        List<BuddyEntry> list = new ArrayList<BuddyEntry>();
        BuddyEntry buddyentry;
        BuddyClasses.CheckAccountInfo checkaccountinfo = (new BuddyService()).checkUserLegal(account, AppComponents.getInstanceOrApp().account.getToken());
        // Any result other than 0 yields an empty list.
        if(checkaccountinfo.getResult() == 0) {
            buddyentry = new BuddyEntry();
            buddyentry.aid = AppComponents.getInstanceOrApp().account.getAid();
            buddyentry.mobile = checkaccountinfo.getMobile();
            buddyentry.email = checkaccountinfo.getEmail();
            buddyentry.fid = checkaccountinfo.getId();
            buddyentry.type = 2L;
            // kind is set directly because this entry does not pass through prepareItems.
            buddyentry.kind = 2;
            list.add(buddyentry);
        }
        return list;
    }

    public CheckAccountTask(BuddyFragment buddy, Context context, String s) {

        super(context);
        fragment = buddy;
        account = s;
        // Progress is shown as soon as the task is built.
        showProgress();
    }

    @Override
    protected final void showResult(Object obj) {
        List list = (List)obj;
        super.showResult(obj);
        if(list == null || list.isEmpty()) {
            // A null result gets a fresh empty list; when there is no match, a LoadingDialog is
            // also shown.
            if(list == null) {
                BuddyFragment.setSearchAdapter(fragment, new BuddySearchAdapter(fragment.getActivity(), new ArrayList<BuddyEntry>(), fragment, BuddyFragment.getMode(fragment)));
            } else {
                BuddyFragment.setSearchAdapter(fragment, new BuddySearchAdapter(fragment.getActivity(), list, fragment, BuddyFragment.getMode(fragment)));
            }
            BuddyFragment.getSearchListView(fragment).setAdapter(BuddyFragment.getSearchAdapter(fragment));
            new LoadingDialog(fragment.getActivity()).show();
        } else {
            BuddyFragment.setSearchAdapter(fragment, new BuddySearchAdapter(fragment.getActivity(), list, fragment, BuddyFragment.getMode(fragment)));
            BuddyFragment.getSearchListView(fragment).setAdapter(BuddyFragment.getSearchAdapter(fragment));
        }
    }

    private String account;
}
