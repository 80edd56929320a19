/*
 * Click handler that only toggles the soft keyboard through SearchFragment.toggleKeyboard and
 * leaves the search text unchanged.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.home.SearchFragment;

public final class SearchClearClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    public SearchClearClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SearchFragment.toggleKeyboard(fragment);
    }
}
