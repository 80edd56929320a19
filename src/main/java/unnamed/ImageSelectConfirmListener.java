/*
 * Confirms the grid selection by joining the paths of the selected images. When none are chosen,
 * it closes the screen with a notice. When the activity's selectNoteImage flag is set,
 * SaveImagesTask saves the paths into a new note. Otherwise the paths go back to the caller as the
 * "data" extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evbevan.quicknote.ui.imageselector.ImageGridFragment;
import com.evbevan.quicknote.ui.imageselector.SelectorImageActivity;

public final class ImageSelectConfirmListener implements View.OnClickListener {
    final ImageGridFragment fragment;

    public ImageSelectConfirmListener(ImageGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        StringBuilder stringBuilder = new StringBuilder();
        int num = 0, j = 0;
        for (ImageItem item : this.fragment.images) {
            if (!item.selected)
                continue;
            num++;
            // A 21st selected image aborts the whole confirm with a toast, so nothing is saved or
            // returned.
            if (num > 20) {
                ToastUtils.showToast(this.fragment.selectorActivity, "选择图片超过20张", Toast.LENGTH_SHORT);
                return;
            }
            j = 1;
            stringBuilder.append(item.path).append(";");
        }
        // Paths are joined with a trailing separator and split back. split drops the trailing
        // empty string, so a.jpg;b.jpg; yields two paths.
        String[] paths = stringBuilder.toString().split(";");
        if (j == 0) {
            this.fragment.getActivity().finish();
            ToastUtils.showToast(this.fragment.selectorActivity, "你还没有选择图片", Toast.LENGTH_SHORT);
        } else if (this.fragment.selectorActivity.selectNoteImage) {
            new SaveImagesTask(this.fragment, this.fragment.selectorActivity, paths).execute();
        } else {
            SelectorImageActivity activity = this.fragment.selectorActivity;
            Intent intent = activity.getIntent();
            intent.putExtra("data", paths);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
