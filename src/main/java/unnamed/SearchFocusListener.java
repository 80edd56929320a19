/*
 * Switches the buddy screen in and out of search as the search field gains or loses focus. Gaining
 * focus shows the search bar and cancel view and sets mode 1. Losing focus clears the search
 * results, carries their changes into the main list, hides both views and sets mode 0.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.buddy.BuddyFragment;

public final class SearchFocusListener implements View.OnFocusChangeListener {

    @Override
    public final void onFocusChange(View view, boolean flag) {
      if(flag) {
          BuddyFragment.getSearchBar(fragment).setVisibility(View.VISIBLE);
          BuddyFragment.getSearchCancel(fragment).setVisibility(View.VISIBLE);
          BuddyFragment.setMode(fragment, 1);
      } else {
          if(BuddyFragment.getSearchAdapter(fragment) != null) {
              BuddyFragment.getSearchAdapter(fragment).clear();
              // Both steps can run: dataLoaded triggers a full reload, and a selected buddy is
              // also merged by updateItem, which replaces a match on mobile or email or else
              // appends the buddy.
              if(BuddyFragment.getSearchAdapter(fragment).dataLoaded) {
                  BuddyFragment.getListAdapter(fragment).refresh();
              }
              if(BuddyFragment.getSearchAdapter(fragment).selectedBuddy != null) {
                  BuddyFragment.getListAdapter(fragment).updateItem(BuddyFragment.getSearchAdapter(fragment).selectedBuddy);
              }
          }
          BuddyFragment.getSearchBar(fragment).setVisibility(View.GONE);
          BuddyFragment.getSearchCancel(fragment).setVisibility(View.GONE);
          BuddyFragment.setMode(fragment, 0);
        }
    }

    final BuddyFragment fragment;

    public SearchFocusListener(BuddyFragment buddy) {
        fragment = buddy;
    }
}
