/*
 * Click handler that opens a confirmation dialog before the current image is deleted.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.evbevan.quicknote.ui.note.ImageFragment;

public final class ImageDeleteClickListener implements View.OnClickListener {
    final ImageFragment fragment;

    public ImageDeleteClickListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ImageFragment imageFragment = fragment;
        AlertDialog.Builder builder = new AlertDialog.Builder(imageFragment.getActivity());
        // The message, title and buttons read "delete this image?", "notice", "cancel" and
        // "confirm". Cancel only dismisses the dialog, and confirm deletes the image through
        // ImageDeleteConfirmListener.
        builder.setMessage("删除该图片？");
        builder.setTitle("提示");
        builder.setNegativeButton("取消", new ImageDeleteCancelListener(imageFragment));
        builder.setPositiveButton("确定", new ImageDeleteConfirmListener(imageFragment));
        builder.create().show();
    }
}
