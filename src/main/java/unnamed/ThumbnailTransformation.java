package unnamed;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation for the search rows' thumbnails: the middle square of the picture,
 * scaled down to at most SIZE pixels a side.
 */
public final class ThumbnailTransformation implements Transformation {
    static final int SIZE = 120;

    @Override
    public final Bitmap transform(Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        int target = Math.min(side, SIZE);
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        Bitmap result = Bitmap.createScaledBitmap(square, target, target, true);
        if (square != source && square != result) {
            square.recycle();
        }
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public final String key() {
        return "thumbnail" + SIZE;
    }
}
