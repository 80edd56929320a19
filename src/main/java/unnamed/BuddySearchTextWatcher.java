package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evbevan.quicknote.ui.buddy.BuddyFragment;

/**
 * Only reacts to the search text becoming empty. Non-empty text changes do nothing here.
 */
public final class BuddySearchTextWatcher implements TextWatcher {
    final BuddyFragment fragment;

    public BuddySearchTextWatcher(BuddyFragment buddy) {
        fragment = buddy;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String s1 = s.toString();
        // An empty field clears the search results, so stale matches don't linger.
        if(BuddyFragment.getSearchAdapter(fragment) != null && (s1 == null || s1.length() == 0)) {
            BuddyFragment.getSearchAdapter(fragment).clear();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
