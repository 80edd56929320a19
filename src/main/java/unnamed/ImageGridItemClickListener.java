/*
 * Toggles the selected flag of a tapped grid image and refreshes the adapter, but refuses a new
 * selection once 20 are already selected.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evbevan.quicknote.ui.imageselector.ImageGridFragment;

public final class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
    final ImageGridFragment fragment;

    public ImageGridItemClickListener(ImageGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With 20 selected, count passes 19 on the twentieth selected item. With 19 selected it
        // never does, so a twentieth pick is still allowed.
        int count = 0;
        for (ImageItem item : fragment.images)
            if (item.selected){
                count++;
                // The limit only blocks selecting more, not deselecting
                if (count > 19 && !fragment.images.get(position).selected) {
                    ToastUtils.showToast(this.fragment.selectorActivity, "最多可选20张图片", Toast.LENGTH_SHORT);
                    return;
                }
            }
        ImageItem image = this.fragment.images.get(position);
        image.selected = (!image.selected);
        this.fragment.adapter.notifyDataSetChanged();
    }
}
