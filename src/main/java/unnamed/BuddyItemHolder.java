/*
 * Holds the views of one buddy list row and fills them from a BuddyEntry. bindViews must run once
 * on the inflated row before bind, because bind writes only to the views it looked up. bind picks
 * a layout by entry.kind: 0 is an accepted buddy row that can swipe, 1 is a letter header, and 2
 * is a request row whose buttons depend on entry.type. One BuddyRequestClickListener serves the
 * refuse, accept and nickname buttons. The ItemNormalView reports back through callbacks that hold
 * this holder.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.buddy.ItemNormalView;

public final class BuddyItemHolder {

    /**
     * The click listener is made here, before any view exists, so bindViews can attach it. mode is
     * kept for the end of bind, where 1 turns swiping off for every row.
     */
    public BuddyItemHolder(BuddyItemSelectListener itemSelectListener, HolderSelectListener holderSelectListener, int mode) {
        clickListener = new BuddyRequestClickListener(this);
        adapterCallback = itemSelectListener;
        selectionListener = holderSelectListener;
        this.mode = mode;
    }

    public final void bindViews(View view) {
        letterText = (TextView)view.findViewById(R.id.letter_index);
        sectionLayout = (ViewGroup)view.findViewById(R.id.section_layout);
        normalItemLayout = (ViewGroup)view.findViewById(R.id.buddy_nomal_item);
        detailText = (TextView)view.findViewById(R.id.buddy_list_detail);
        titleText = (TextView)view.findViewById(R.id.buddy_list_text);
        nullItem = view.findViewById(R.id.buddy_list_item_null);
        requestGroup = (ViewGroup)view.findViewById(R.id.buddy_request_group);
        requestPoint = view.findViewById(R.id.buddy_request_point);
        rootView = view;
        backLayout = (ViewGroup)view.findViewById(R.id.buddy_list_item_back);
        refuseButton = (ImageView)view.findViewById(R.id.buddy_request_refuse);
        acceptButton = (ImageView)view.findViewById(R.id.buddy_request_accept);
        requestTip = (TextView)view.findViewById(R.id.buddy_request_tip);
        // Both request buttons share one listener, which receives the clicked view.
        refuseButton.setOnClickListener(clickListener);
        acceptButton.setOnClickListener(clickListener);
        normalView = (ItemNormalView)view.findViewById(R.id.buddy_nomal_item);
        // The notify callback holds this holder, so the row view can report to it.
        normalView.notifyCallback = new ItemNotifyCallback(this);
        nicknameButton = (Button)view.findViewById(R.id.buddy_list_item_nickname);
    }

    public final void bind(BuddyEntry entry) {
        item = entry;
        // bind can run again on this holder for another entry, so the row is moved back to offset
        // 0 in case it was left swiped.
        normalView.setX(0.0F);
        // BuddyListAdapter.prepareItems sets kinds 0 and 2, and the adapter treats view type 1 as
        // a pinned header; any other kind changes no view.
        switch(entry.kind) {
            case 0: {
                sectionLayout.setVisibility(View.GONE);
                normalItemLayout.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.VISIBLE);
                requestGroup.setVisibility(View.GONE);
                requestPoint.setVisibility(View.GONE);
                titleText.setText(entry.toString());
                String detail = entry.detail;
                // An empty detail hides both the detail text and the nullItem view; otherwise both
                // are shown.
                if(AppUtils.isEmpty(detail)) {
                    nullItem.setVisibility(View.GONE);
                    detailText.setVisibility(View.GONE);
                } else {
                    detailText.setText(detail);
                    nullItem.setVisibility(View.VISIBLE);
                    detailText.setVisibility(View.VISIBLE);
                }
                // A new action callback is made on each bind, so swipe actions act on this entry
                // and not on one bound earlier.
                normalView.actionCallback = new BuddyActionCallback(this, entry);
                nicknameButton.setOnClickListener(clickListener);
                normalView.swipeEnabled = true;
                break;
            }
            // Header rows show only the letter text; all row and request views are hidden.
            case 1:
                sectionLayout.setVisibility(View.VISIBLE);
                normalItemLayout.setVisibility(View.GONE);
                backLayout.setVisibility(View.GONE);
                requestGroup.setVisibility(View.GONE);
                requestPoint.setVisibility(View.GONE);
                letterText.setText(entry.toString());
                break;
            case 2: {
                sectionLayout.setVisibility(View.GONE);
                normalItemLayout.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.VISIBLE);
                titleText.setText(entry.toString());
                // The accept icon is set again on each bind because type 3 below swaps in the
                // resend icon, which a reused holder would otherwise keep.
                acceptButton.setImageResource(R.drawable.ic_buddy_accept);
                String detail = entry.detail;
                if(AppUtils.isEmpty(detail)) {
                    nullItem.setVisibility(View.GONE);
                    detailText.setVisibility(View.GONE);
                } else {
                    detailText.setText(detail);
                    nullItem.setVisibility(View.VISIBLE);
                    detailText.setVisibility(View.VISIBLE);
                }
                requestGroup.setVisibility(View.VISIBLE);
                // Type 0 shows the refuse and accept buttons and a red point, type 4 shows only the
                // tip, type 2 only the accept button, and type 3 the accept button with the resend
                // icon.
                if(entry.type.longValue() == 0L) {
                    refuseButton.setVisibility(View.VISIBLE);
                    requestPoint.setVisibility(View.VISIBLE);
                    acceptButton.setVisibility(View.VISIBLE);
                    requestTip.setVisibility(View.GONE);
                } else if(entry.type.longValue() == 4L) {
                    refuseButton.setVisibility(View.GONE);
                    requestPoint.setVisibility(View.GONE);
                    acceptButton.setVisibility(View.GONE);
                    requestTip.setVisibility(View.VISIBLE);
                } else if(entry.type.longValue() == 2L) {
                    refuseButton.setVisibility(View.GONE);
                    requestPoint.setVisibility(View.GONE);
                    acceptButton.setVisibility(View.VISIBLE);
                    requestTip.setVisibility(View.GONE);
                } else if(entry.type.longValue() == 3L) {
                    refuseButton.setVisibility(View.GONE);
                    requestPoint.setVisibility(View.GONE);
                    acceptButton.setVisibility(View.VISIBLE);
                    requestTip.setVisibility(View.GONE);
                    acceptButton.setImageResource(R.drawable.ic_buddy_resend);
                }
                // Request rows get the alternate action callback and never swipe.
                normalView.actionCallback = new BuddyActionCallbackAlt(this, entry);
                normalView.swipeEnabled = false;
                break;
            }
            default:
                break;
        }
        // mode comes from the adapter; with 1, no row swipes, whatever its kind.
        if(mode == 1) {
            normalView.swipeEnabled = false;
        }
    }

    /**
     * ItemSelectionCoordinator calls this on every holder except the selected one. It starts an
     * ItemSlideThread on the row view only while swiping is enabled, so request rows and mode 1
     * rows are left alone.
     */
    public final void resetSwipe() {
        ItemNormalView view = normalView;
        if(view.swipeEnabled)
            (new ItemSlideThread(view)).start();
    }

    private TextView  letterText;
    private ViewGroup sectionLayout;
    private ViewGroup normalItemLayout;
    TextView  titleText;
    private TextView  detailText;
    private View      nullItem;
    private ViewGroup requestGroup;
    private ViewGroup backLayout;
    private ImageView refuseButton;
    private ImageView acceptButton;
    private TextView requestTip;
    private Button nicknameButton;
    private View rootView;
    private View.OnClickListener clickListener;
    private View requestPoint;
    ItemNormalView normalView;
    /**
     * BuddyListAdapter.initHolder sets this to a HolderCallbackImpl, which reloads or updates the
     * adapter.
     */
    BuddyListCallback callback;
    BuddyItemSelectListener adapterCallback;
    private int mode;
    /**
     * The entry passed to the latest bind.
     */
    BuddyEntry item;
    HolderSelectListener selectionListener;
}
