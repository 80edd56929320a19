/*
 * Sizes an attachment thumbnail once the image loader delivers its bitmap. The ImageView gets the
 * fixed width passed in and a height that keeps the bitmap's aspect ratio; the start, failure and
 * cancel callbacks do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evbevan.quicknote.ui.note.AttachmentLayout;

public final class AttachImageLoadListener implements ImageLoadingListener {
    final AttachmentLayout layout;
    final int width;

    AttachImageLoadListener(AttachmentLayout attachmentLayout, int width) {
        this.layout = attachmentLayout;
        this.width = width;
    }

    @Override
    public final void onLoadingStarted(String str, View view) {
    }

    @Override
    public final void onLoadingFailed(String str, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingComplete(String str, View view, Bitmap bitmap) {
        // A null bitmap leaves the view untouched.
        if (bitmap != null) {
            float f = Float.valueOf((float) bitmap.getWidth()).floatValue() / Float.valueOf((float) bitmap.getHeight()).floatValue();
            // The loaded view must be an ImageView; any other type throws ClassCastException here.
            ImageView imageView = (ImageView) view;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = width;
            // Height is width divided by the aspect ratio. For example, a 400x300 bitmap has a
            // ratio of 1.333, so a width of 600 gives a height of 450.
            layoutParams.height = ((int) (((float) width) / f));
            imageView.setLayoutParams(layoutParams);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public final void onLoadingCancelled(String str, View view) {
    }
}
