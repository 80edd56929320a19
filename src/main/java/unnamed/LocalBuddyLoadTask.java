package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Reloads the buddy list adapter from the local store (no server call), after a row changed it:
 * mode 0 every row of the account, mode 1 the accepted buddies only, as BuddyListLoadTask reads.
 */
final class LocalBuddyLoadTask extends BaseAsyncTask {
    final BuddyListAdapter adapter;

    LocalBuddyLoadTask(BuddyListAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public final Object call() {
        BuddyDao dao = AppComponents.getInstanceOrApp().getLocalStore();
        Long aid = AppComponents.getInstanceOrApp().account.getAid();
        if (adapter.mode == 0) {
            return dao.findByAid(aid);
        } else if (adapter.mode == 1) {
            return dao.findAcceptedByAid(aid);
        }
        return new ArrayList<BuddyEntry>();
    }

    @Override
    protected final void showResult(Object obj) {
        List<BuddyEntry> list = (List<BuddyEntry>) obj;
        adapter.allItems = list;
        adapter.displayItems = BuddyListAdapter.prepareItems(list);
        adapter.pendingCount = 0;
        adapter.buildSections();
        adapter.clear();
        adapter.addAll(adapter.displayItems);
    }
}
