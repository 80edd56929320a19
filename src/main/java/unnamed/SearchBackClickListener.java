package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.home.SearchFragemnt;

public final class SearchBackClickListener implements View.OnClickListener {
    final SearchFragemnt fragment;

    public SearchBackClickListener(SearchFragemnt fragment) {
        this.fragment = fragment;
    }

    /**
     * The keyboard is hidden before the pop, while the search field is still in the layout.
     */
    @Override
    public final void onClick(View v) {
        SearchFragemnt.hideKeyboard(fragment, fragment.editText);
        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
