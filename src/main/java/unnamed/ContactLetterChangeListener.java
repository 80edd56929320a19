/*
 * Scrolls the contact list to the position of the letter chosen in the side index, but only once a
 * contact adapter exists.
 */
package unnamed;

import android.util.Log;

import com.evbevan.quicknote.ui.contact.ContactPageFragment;

public final class ContactLetterChangeListener implements LetterChangeListener {
    final ContactPageFragment fragment;

    public ContactLetterChangeListener(ContactPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLetterChanged(String letter) {
        if (ContactPageFragment.getContactAdapter(fragment) != null) {
            // The # letter is logged here and then scrolls like any other letter.
            if (letter.equals("#")) {
                Log.e("dev", "setOnTouchLetterChangeListenner");
            }

            // Only the first character is used; an empty letter string would throw at this index.
            int position = ContactPageFragment.getContactAdapter(fragment).
                getPositionForLetter(letter.toCharArray()[0]);
            ContactPageFragment.getContactList(fragment).setSelection(position);
        }
    }
}
