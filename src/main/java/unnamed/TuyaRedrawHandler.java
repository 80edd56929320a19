/*
 * Handler that redraws the writing pad's drawing view from the stroke lists that TuyaView keeps in
 * static fields. Message 1 undoes the last stroke by moving it to undoneStrokes and repainting the
 * rest on a new white bitmap. Message 2 clears every drawn stroke and leaves undoneStrokes as they
 * are.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.evbevan.quicknote.ui.note.TuyaView;
import com.evbevan.quicknote.ui.note.WritingPadActivity;

public final class TuyaRedrawHandler extends Handler {
    final WritingPadActivity activity;

    public TuyaRedrawHandler(WritingPadActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                TuyaView v = WritingPadActivity.getTuyaView(activity);
                // Each redraw starts from a new white bitmap at the view's size instead of erasing
                // the old one.
                v.bitmap = Bitmap.createBitmap(v.viewWidth, v.viewHeight, Bitmap.Config.ARGB_8888);
                v.canvas.setBitmap(v.bitmap);
                v.canvas.drawColor(Color.WHITE);
                // With no strokes the canvas is still reset to white, but invalidate is not
                // called.
                if (!(TuyaView.drawnStrokes == null || TuyaView.drawnStrokes.size() <= 0)) {
                    DrawStroke pi = TuyaView.drawnStrokes.get(TuyaView.drawnStrokes.size() - 1);
                    TuyaView.undoneStrokes.add(pi);
                    TuyaView.drawnStrokes.remove(TuyaView.drawnStrokes.size() - 1);
                    // Worked case: with strokes A, B and C, C moves to undoneStrokes, and A then B
                    // are painted again in that order.
                    for (DrawStroke iPath : TuyaView.drawnStrokes) {
                        v.canvas.drawPath(iPath.path, iPath.paint);
                    }
                    v.invalidate();
                    TuyaView.drawnStrokes.size();
                }
                break;
            case 2:
                TuyaView v2 = WritingPadActivity.getTuyaView(activity);
                v2.bitmap = Bitmap.createBitmap(v2.viewWidth, v2.viewHeight, Bitmap.Config.ARGB_8888);
                v2.canvas.setBitmap(v2.bitmap);
                v2.canvas.drawColor(Color.WHITE);
                // Only drawnStrokes is emptied, so strokes that were undone stay in undoneStrokes.
                TuyaView.drawnStrokes.clear();
                v2.invalidate();
                break;
        }
    }
}
