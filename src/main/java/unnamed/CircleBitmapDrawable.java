/*
 * Draws a bitmap clipped to an oval that fills the drawable's bounds. The bitmap is wrapped in a
 * shader, and whenever the bounds change, a matrix that stretches the bitmap's source rectangle
 * onto the bounds is set on that shader. draw then paints a rounded rectangle whose corner radii
 * are half its size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class CircleBitmapDrawable extends Drawable {
    private final RectF viewRect = new RectF();
    private final int inset;
    private final BitmapShader shader;
    private RectF imageRect;
    private final Paint paint;

    public CircleBitmapDrawable(Bitmap bitmap, int inset) {
        this.inset = 0;
        // CLAMP repeats the edge pixels wherever drawing reaches past the bitmap.
        this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // imageRect trims the constructor's inset from each bitmap edge, so a 100x100 bitmap with
        // inset 5 gives (5,5,95,95); the inset field used for the bounds is 0.
        this.imageRect = new RectF((float) inset, (float) inset, (float) (bitmap.getWidth() - inset), (float) (bitmap.getHeight() - inset));
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setShader(this.shader);
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.viewRect.set((float) this.inset, (float) this.inset, (float) (bounds.width() - this.inset), (float) (bounds.height() - this.inset));
        Matrix matrix = new Matrix();
        // FILL scales each axis separately, so mapping a 90x90 imageRect onto 50x30 bounds
        // squeezes the image by 50/90 horizontally and 30/90 vertically rather than cropping it.
        matrix.setRectToRect(this.imageRect, this.viewRect, Matrix.ScaleToFit.FILL);
        this.shader.setLocalMatrix(matrix);
    }

    // Corner radii of half the size turn the rectangle into an oval
    @Override
    public final void draw(Canvas canvas) {
        canvas.drawRoundRect(this.viewRect, this.viewRect.width() / 2.0F, this.viewRect.height() / 2.0F, this.paint);
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the pixels outside the oval stay unpainted.
        return -3;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }
}
