/*
 * Text watcher for the buddy search field. When the text becomes empty and a search adapter
 * exists, its results are cleared; other edits, and the before and on change hooks, do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evbevan.quicknote.ui.buddy.BuddyFragment;

public final class BuddySearchTextWatcher implements TextWatcher {
    final BuddyFragment fragment;

    public BuddySearchTextWatcher(BuddyFragment buddyFragment) {
        fragment = buddyFragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString();
        if(BuddyFragment.getSearchAdapter(fragment) != null && (text == null || text.length() == 0)) {
            BuddyFragment.getSearchAdapter(fragment).clear();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
