package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evbevan.quicknote.ui.home.SearchFragemnt;
import com.evbevan.quicknote.ui.home.SearchRecyclerViewAdapter;

public final class SearchTextWatcher implements TextWatcher {
    final SearchFragemnt fragment;

    public SearchTextWatcher(SearchFragemnt fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Each edit runs a synchronous note search for the current account.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            SearchFragemnt.setKeyword(fragment, editable.toString());
            SearchFragemnt.setNotes(fragment, SearchFragemnt.getNoteDao(fragment).searchNotes(editable.toString(), SearchFragemnt.getAccountId(fragment)));
            // A query with no matches empties the list the adapter holds.
            if (SearchFragemnt.getNotes(fragment).size() > 0) {
                SearchFragemnt.getAdapter(fragment).setNotes(SearchFragemnt.getNotes(fragment));
            } else {
                SearchRecyclerViewAdapter emptyAdapter = SearchFragemnt.getAdapter(fragment);
                emptyAdapter.notes.clear();
                emptyAdapter.notifyDataSetChanged();
            }
        } else {
            // Empty text empties the list the adapter holds.
            SearchRecyclerViewAdapter adapter = SearchFragemnt.getAdapter(fragment);
            adapter.notes.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
