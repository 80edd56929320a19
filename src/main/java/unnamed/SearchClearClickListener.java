package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.home.SearchFragemnt;

public final class SearchClearClickListener implements View.OnClickListener {
    final SearchFragemnt fragment;

    public SearchClearClickListener(SearchFragemnt fragment) {
        this.fragment = fragment;
    }

    /**
     * Only toggles the soft keyboard; the search text is left unchanged.
     */
    @Override
    public final void onClick(View v) {
        SearchFragemnt.toggleKeyboard(fragment);
    }
}
