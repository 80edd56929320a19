/*
 * Back button on the album list: it finishes the whole host activity instead of popping a
 * fragment.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.imageselector.ImageListFragment;

public final class ImageListBackListener implements View.OnClickListener {
    final ImageListFragment fragment;

    public ImageListBackListener(ImageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
