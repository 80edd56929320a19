/*
 * Runs a note search after every edit of the search text, keeping the fragment's keyword, notes
 * and adapter in step. Non-empty text becomes the keyword and is searched through the note DAO for
 * the fragment's account. The result list is stored on the fragment and handed to the adapter.
 * Empty text clears the adapter's list in place and refreshes it.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evbevan.quicknote.ui.home.SearchFragment;
import com.evbevan.quicknote.ui.home.SearchRecyclerViewAdapter;

public final class SearchTextWatcher implements TextWatcher {
    final SearchFragment fragment;

    public SearchTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            SearchFragment.setKeyword(fragment, editable.toString());
            // The search runs on the thread that delivers the text change, once per edit.
            SearchFragment.setNotes(fragment, SearchFragment.getNoteDao(fragment).searchNotes(editable.toString(), SearchFragment.getAccountId(fragment)));
            // A query with no matches empties the list the adapter holds.
            if (SearchFragment.getNotes(fragment).size() > 0) {
                SearchFragment.getAdapter(fragment).setNotes(SearchFragment.getNotes(fragment));
            } else {
                SearchRecyclerViewAdapter emptyAdapter = SearchFragment.getAdapter(fragment);
                emptyAdapter.notes.clear();
                emptyAdapter.notifyDataSetChanged();
            }
        } else {
            // Clearing the text empties the adapter but leaves the fragment's stored keyword and
            // notes as they were.
            SearchRecyclerViewAdapter adapter = SearchFragment.getAdapter(fragment);
            adapter.notes.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
