/*
 * Opens the image grid for a tapped album row. It builds an ImageGridFragment, passes the bucket
 * name as its "bucket" argument except for the first row, tells the list fragment a bucket was
 * chosen, and swaps the grid into the shared container.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.imageselector.ImageGridFragment;
import com.evbevan.quicknote.ui.imageselector.ImageListFragment;

import java.util.List;

public final class ImageBucketClickListener implements AdapterView.OnItemClickListener {
    final ImageListFragment listFragment;
    final List buckets;

    public ImageBucketClickListener(ImageListFragment fragment, List list) {
        this.listFragment = fragment;
        this.buckets = list;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageGridFragment fragment = new ImageGridFragment();
        // Position 0 is the recent photos entry and needs no bucket
        if (position != 0) {
            Bundle bundle = new Bundle();
            // buckets is read at the same position as the tapped row, so its elements must be
            // ImageItem.
            bundle.putString("bucket", ((ImageItem) this.buckets.get(position)).bucket);
            fragment.setArguments(bundle);
        }
        this.listFragment.onBucketSelected();
        FragmentManager fm = this.listFragment.getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.layout_all, fragment);
        // The back stack entry lets Back return to the album list; commitAllowingStateLoss avoids
        // the exception a plain commit throws after state is saved.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }
}
