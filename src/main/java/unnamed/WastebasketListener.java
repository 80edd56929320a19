package unnamed;

import com.evbevan.quicknote.ui.home.WastebasketFragment;

/**
 * Holds the fragment for DeleteCallback and adds no behavior of its own.
 */
public final class WastebasketListener implements DeleteCallback {
    final WastebasketFragment fragment;

    public WastebasketListener(WastebasketFragment fragment) {
        this.fragment = fragment;
    }


}
