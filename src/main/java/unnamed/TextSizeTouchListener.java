/*
 * Touch listener for the text-size list. A press on one of the first four rows marks that row
 * selected, commits the matching size level and logs an analytics event carrying the level.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evbevan.quicknote.ui.more.TextSizeFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class TextSizeTouchListener implements View.OnTouchListener {
    final TextSizeFragment fragment;

    public TextSizeTouchListener(TextSizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN is handled. Every event is consumed by the final return true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                int ptp = TextSizeFragment.getListView(fragment).pointToPosition(x, y);
                // Only rows 0 to 3 count. pointToPosition returns -1 (INVALID_POSITION) outside
                // any row, so such presses change nothing.
                if (ptp >= 0 && ptp <= 3) {
                    TextSizeFragment.getAdapter(fragment).selectedIndex = ptp;
                    TextSizeFragment.getAdapter(fragment).notifyDataSetInvalidated();
                    // Levels are one-based, so row 2 gives level 3, which is committed and then
                    // reported.
                    TextSizeFragment.setTextSizeLevel(fragment, ptp + 1);
                    TextSizeFragment.commitTextSize(fragment, TextSizeFragment.getTextSizeLevel(fragment));
                    HashMap<String, String> map = new HashMap<>();
                    String str = "text size";
                    // The level is sent as a string under the key "text size".
                    map.put(str, String.valueOf(TextSizeFragment.getTextSizeLevel(fragment)));
                    MobclickAgent.onEvent(fragment.getActivity(), "(More)Font size situation", map);
                    // The break sits inside the if; an out-of-range press falls through to
                    // default, which also breaks.
                    break;
                }
            default:
                break;
        }

        return true;
    }
}
