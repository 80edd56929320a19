/*
 * Plugs into Universal Image Loader as a displayer that wraps each loaded bitmap in a
 * CircleBitmapDrawable instead of a rounded one.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows loaded images as CircleBitmapDrawable. super(0) makes the margin passed along zero.
 */
public final class CircleBitmapDisplayer extends RoundedBitmapDisplayer {
    public CircleBitmapDisplayer() {
        super(0);
    }

    @Override
    public final void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // loadedFrom is ignored, so images from memory, disk or network are shown alike.
        imageAware.setImageDrawable(new CircleBitmapDrawable(bitmap, margin));
    }
}
