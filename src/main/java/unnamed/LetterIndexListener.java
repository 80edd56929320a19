/*
 * Scrolls the buddy list to the section of a touched index letter; it does nothing until the list
 * adapter exists.
 */
package unnamed;

import android.util.Log;

import com.evbevan.quicknote.ui.buddy.BuddyFragment;

public final class LetterIndexListener implements LetterChangeListener {
    final BuddyFragment fragment;

    public LetterIndexListener(BuddyFragment buddy) {
        fragment = buddy;
    }

    @Override
    public final void onLetterChanged(String s) {
        if(BuddyFragment.getListAdapter(fragment) == null)
            return;
        if(s.equals("#")) {
            Log.d("sun", "setOnTouchLetterChangeListenner");
        }
        // '#' maps to the '@' slot, letters map to 1..26
        int i = s.toCharArray()[0];
        if(i == 35) {
            i = 64;
        }
        // 'C' (67) gives slot 3. The slot holds a section index, which getPositionForSection turns
        // into a row; a letter with no section passes -1 to setSelection.
        i -= 64;
        int j = BuddyFragment.getListAdapter(fragment).letterPositions[i];
        if(j < 0) {
            j = -1;
        } else {
            j = BuddyFragment.getListAdapter(fragment).getPositionForSection(j);
        }
        BuddyFragment.getListView(fragment).setSelection(j);
    }
}
