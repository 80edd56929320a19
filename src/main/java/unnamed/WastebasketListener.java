package unnamed;

import com.evbevan.quicknote.ui.home.WastebasketFragment;

/**
 * Holds the fragment for WastebasketCallback and adds no behavior of its own.
 */
public final class WastebasketListener implements WastebasketCallback {
    final WastebasketFragment fragment;

    public WastebasketListener(WastebasketFragment fragment) {
        this.fragment = fragment;
    }


}
