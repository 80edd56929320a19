/*
 * Passes the list's scroll state on to WasteNoteList's touch flag; scroll positions are ignored.
 */
package unnamed;

import android.widget.AbsListView;

import com.evbevan.quicknote.ui.home.WasteNoteList;

/**
 * Rows cannot be swiped while the list is being scrolled by the finger.
 */
public final class WasteNoteScrollListener implements AbsListView.OnScrollListener {
    final WasteNoteList list;

    public WasteNoteScrollListener(WasteNoteList list) {
        this.list = list;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger-driven scroll turns touch off; idle and fling both turn it back on, so
        // swipes work again once the finger lifts.
        WasteNoteList.setTouchEnabled(list, scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
