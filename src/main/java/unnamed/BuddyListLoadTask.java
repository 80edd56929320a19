/*
 * Loads buddies in call and shows them in the fragment's list in showResult, using BuddyFragment's
 * static accessors. It runs in two passes. A task built with localOnly false shows progress and
 * reads the stored buddies; once they are shown, it posts a NetworkBuddyLoadRunnable that starts a
 * task with localOnly true 500 ms later. That second task fetches the list from BuddyService,
 * replaces the stored accepted buddies and then reads the store again.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.evbevan.quicknote.ui.buddy.BuddyFragment;
import com.evbevan.quicknote.ui.more.SettingFragment;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.szqd.shanji.core.BuddyClasses;
import org.eclipse.szqd.shanji.core.service.BuddyService;

public final class BuddyListLoadTask extends BaseAsyncTask {

    @Override
    protected final void showResult(Object obj) {
        List<BuddyEntry> list = (List) obj;
        super.showResult(list);
        // Only the localOnly branch of call sets loaded, so the second pass touches the UI only
        // after that branch has completed.
        if(!localOnly || loaded) {
            if(list != null && !list.isEmpty()) {
                BuddyFragment.getListLayout(fragment).setVisibility(View.VISIBLE);
                BuddyFragment.getListView(fragment).setVisibility(View.VISIBLE);
                BuddyFragment.setListAdapter(fragment, new BuddyListAdapter(fragment.getActivity(), list, fragment, BuddyFragment.getMode(fragment)));
                BuddyFragment.getListView(fragment).setAdapter(BuddyFragment.getListAdapter(fragment));
                // Stores 1 in the visibility_4 preference when any type 0 request is pending, else
                // 0, and then asks an existing SettingFragment to refresh.
                if (BuddyFragment.getListAdapter(fragment).pendingCount > 0)
                    AppComponents.getInstanceOrApp().context.getApplicationContext().getSharedPreferences("more_red_point", Context.MODE_PRIVATE).edit().putInt("visibility_4", 1).commit();
                else
                    AppComponents.getInstanceOrApp().context.getApplicationContext().getSharedPreferences("more_red_point", Context.MODE_PRIVATE).edit().putInt("visibility_4", 0).commit();
                SettingFragment fragment = SettingFragment.getInstance();
                if (fragment != null)
                    fragment.postRefresh();
            } else {
                // With no buddies, the empty adapter is stored on the fragment but not attached to
                // the list view, and the flag is cleared.
                BuddyFragment.setListAdapter(fragment, new BuddyListAdapter(fragment.getActivity(), new ArrayList<>(), fragment, BuddyFragment.getMode(fragment)));
                AppComponents.getInstanceOrApp().context.getApplicationContext().getSharedPreferences("more_red_point", Context.MODE_PRIVATE).edit().putInt("visibility_4", 0).commit();
            }
            // Only the first pass schedules another task, so the chain stops after two tasks.
            if(!localOnly) {
                BuddyFragment.getListLayout(fragment).postDelayed(new NetworkBuddyLoadRunnable(this), 500L);
            }
        }
    }

    @Override
    public final Object call() {
        BuddyDao buddydao = new BuddyDao(context);
        if(localOnly) {
            BuddyClasses.ListBuddyInfo listbuddyinfo = new BuddyService().listBuddy(AppComponents.getInstanceOrApp().account.getToken());
            // If the service returns a null list, the stored buddies are kept. Otherwise the
            // accepted rows for this aid are deleted, and each returned item is saved as type 1.
            if(listbuddyinfo.getList() == null) {
                Log.e(getClass().getName(), "\u7f51\u7edc\u8fd4\u56de\u5f02\u5e38");
            } else {
                buddydao.deleteAcceptedByAid(AppComponents.getInstanceOrApp().account.getAid());
                for(BuddyClasses.ListBuddyInfo.ListItem listitem : listbuddyinfo.getList()) {
                    BuddyEntry buddyentry = new BuddyEntry();
                    buddyentry.fid = listitem.getFid();
                    buddyentry.aid = AppComponents.getInstanceOrApp().account.getAid();
                    buddyentry.email = listitem.getEmail();
                    buddyentry.mobile = listitem.getMobile();
                    buddyentry.setNickname(listitem.getNickname());
                    buddyentry.type = Long.valueOf(1L);
                    buddydao.saveBuddy(buddyentry);
                }
            }
            // Runs after the fetch whether or not it returned a list.
            AppComponents.disableAutoSync();
            loaded = true;
        }
        // Mode 0 reads every stored buddy for the aid, mode 1 only the accepted ones, and any
        // other mode reads nothing.
        if(BuddyFragment.getMode(fragment) == 0) {
            return buddydao.findByAid(AppComponents.getInstanceOrApp().account.getAid());
        } else if(BuddyFragment.getMode(fragment) == 1) {
            return buddydao.findAcceptedByAid(AppComponents.getInstanceOrApp().account.getAid());
        } else {
            return new ArrayList<BuddyEntry>();
        }
    }

    protected BuddyListLoadTask(BuddyFragment buddy, Context context, boolean flag) {
        super(context);
        fragment = buddy;
        localOnly = flag;
        if(!localOnly) {
            showProgress();
            Log.e(getClass().getName(), "\u83b7\u53d6\u672c\u5730\u597d\u53cb\u5217\u8868");
        } else {
            Log.e(getClass().getName(), "\u83b7\u53d6\u7f51\u7edc\u597d\u53cb\u5217\u8868");
        }
    }

    final BuddyFragment fragment;
    private boolean localOnly;
    private boolean loaded;

}
