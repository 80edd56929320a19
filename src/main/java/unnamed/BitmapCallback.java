/*
 * Callback handed a finished bitmap; LongImageComposer calls it after drawing all its images.
 */
package unnamed;

import android.graphics.Bitmap;

interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
