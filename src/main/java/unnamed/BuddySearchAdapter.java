/*
 * Adapter for the buddy search list that builds one BuddyItemHolder per row view and keeps every
 * holder it creates. The holders share the adapter's selection handler, so selecting one resets
 * the swipe of the others. They report back through ItemStateCallback, which sets dataLoaded and
 * selectedBuddy.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.List;

public final class BuddySearchAdapter extends BaseListAdapter implements PinnedSectionAdapter {

    /**
     * Grows by one on each createHolder call and is not trimmed here; HolderSelectionHandler walks
     * this list.
     */
    List<BuddyItemHolder> holders;

    @Override
    public final boolean isItemPinned(int position) {
        // The search list has no section headers, so no view type is pinned.
        return false;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    protected final void bindView(int position, Object holder, Object item) {
        BuddyItemHolder buddyItemHolder = (BuddyItemHolder) holder;
        buddyItemHolder.bind((BuddyEntry) item);
    }

    boolean dataLoaded;
    private BuddyItemSelectListener itemListener;

    @Override
    protected final void initHolder(View v, Object holder) {
        BuddyItemHolder buddyItemHolder = (BuddyItemHolder) holder;
        buddyItemHolder.bindViews(v);
        buddyItemHolder.callback = new ItemStateCallback(this);
    }

    int mode;

    @Override
    protected final Object createHolder() {
        // holders must already be assigned when this runs, and the constructor assigns it before
        // addAll.
        BuddyItemHolder holder = new BuddyItemHolder(itemListener, selectListener, mode);
        holders.add(holder);
        return holder;
    }

    private HolderSelectListener selectListener = new HolderSelectionHandler(this);

    public BuddySearchAdapter(Context context, List<BuddyEntry> items,
                  BuddyItemSelectListener itemListener, int mode) {
        super(context, R.layout.buddy_list_item);
        this.mode = mode;
        this.itemListener = itemListener;
        this.holders = new ArrayList<BuddyItemHolder>();
        super.addAll(items);
    }

    /**
     * Set by ItemStateCallback.onItemUpdate to a fresh entry that holds only type, email and
     * mobile.
     */
    BuddyEntry selectedBuddy;
}
