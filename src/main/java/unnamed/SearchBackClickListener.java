/*
 * Back-button handler for the search screen: it hides the keyboard for the fragment's edit text,
 * then pops the activity's fragment back stack.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.home.SearchFragment;

public final class SearchBackClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    public SearchBackClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SearchFragment.hideKeyboard(fragment, fragment.editText);
        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
