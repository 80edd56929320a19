/*
 * Click listener that stores the about fragment it is given; its onClick body is empty, so clicks
 * have no effect.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.AboutFragment;

public final class AboutClickListener implements View.OnClickListener {

    public AboutClickListener(AboutFragment aboutfragment) {
        fragment = aboutfragment;
    }

    @Override
    public final void onClick(View view) {
    }

    final AboutFragment fragment;
}
