/*
 * Click listener that closes the image viewer by finishing the activity that hosts its
 * ImageFragment.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.note.ImageFragment;

public final class ImageCloseListener implements View.OnClickListener {
    final ImageFragment fragment;

    public ImageCloseListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().finish();
    }
}
