/*
 * Back button on the image grid. It pops the current back stack entry and then pushes a new
 * ImageListFragment into the shared container, also on the back stack, so a fresh album list
 * replaces whatever the pop restored.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.imageselector.ImageGridFragment;
import com.evbevan.quicknote.ui.imageselector.ImageListFragment;

public final class ImageGridBackListener implements View.OnClickListener {
    final ImageGridFragment fragment;

    public ImageGridBackListener(ImageGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FragmentManager fm0 = this.fragment.getActivity().getSupportFragmentManager();
        // popBackStack is asynchronous; it and the transaction below are queued and run in that
        // order.
        fm0.popBackStack();

        FragmentManager fm = this.fragment.getActivity().getSupportFragmentManager();
        FragmentTransaction ft0 = fm.beginTransaction();
        ImageListFragment fragment = new ImageListFragment();
        ft0.replace(R.id.layout_all, fragment);
        ft0.addToBackStack(null);
        ft0.commitAllowingStateLoss();
    }
}
