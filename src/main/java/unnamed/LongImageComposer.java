/*
 * Worker thread that draws a sequence of image files down a shared canvas, one below the other,
 * then reports through the callback. Each file is decoded with its own options, optionally
 * transformed by its matrix, centered in a 660-pixel width, drawn and then recycled. The callback
 * runs on this thread rather than on the thread that started it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

final class LongImageComposer extends Thread {
    final String[] filePaths;
    final int startY;
    final int[] heights;
    final int spacing;
    final BitmapFactory.Options[] decodeOptions;
    final Matrix[] matrices;
    final int width;
    final Canvas canvas;
    final BitmapCallback callback;
    final Bitmap callbackBitmap;

    LongImageComposer(String[] filePaths, int startY, int[] heights, BitmapFactory.Options[] decodeOptions,
                      Matrix[] matrices, Canvas canvas, BitmapCallback callback, Bitmap callbackBitmap) {
        this.filePaths = filePaths;
        this.startY = startY;
        this.heights = heights;
        spacing = 20;
        this.decodeOptions = decodeOptions;
        this.matrices = matrices;
        width = 660;
        this.canvas = canvas;
        this.callback = callback;
        this.callbackBitmap = callbackBitmap;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        int y = 0;
        // All arrays are indexed by i, so decodeOptions and matrices need filePaths.length entries
        // and heights needs at least one fewer.
        for (int i = 0; i < filePaths.length; i++) {
            if (i == 0) {
                y = startY;
            } else {
                // Each top is the previous top plus the previous height plus 20, so startY 100
                // with heights [300, 200] gives 100, 420 and 640. The offset advances even for a
                // file that fails to decode, which leaves its slot empty.
                y = y + heights[(i - 1)] + spacing;
            }
            bitmap = BitmapFactory.decodeFile(filePaths[i], decodeOptions[i]);
            if (bitmap == null) {
                continue;
            }
            int x;
            if (matrices[i] != null) {
                int h = bitmap.getHeight();
                int w = bitmap.getWidth();
                Bitmap temp = bitmap;
                // The transformed copy replaces the decoded bitmap, and the decoded bitmap is
                // recycled at once to free its pixels.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrices[i], true);
                if (temp != null) {
                    temp.recycle();
                }
            }
            // Centering uses the final width, so a bitmap 600 wide is drawn at x 30.
            x = ((width - bitmap.getWidth()) / 2);
            canvas.drawBitmap(bitmap, x, y, null);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        if (callback != null) this.callback.onBitmapReady(callbackBitmap);
    }
}
