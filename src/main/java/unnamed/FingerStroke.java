/*
 * Pairs a drawing Path with the Paint used to draw it, tied to a FingerView.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

import com.evbevan.quicknote.ui.note.FingerView;

public final class FingerStroke {

    // 轨迹
    public Path path;

    // 画笔
    public Paint paint;

    final FingerView view;

    private FingerStroke(FingerView fingerView) {
        view = fingerView;
    }

    /**
     * The byte parameter is ignored; it gives callers a public constructor, since the one-argument
     * form is private.
     */
    public FingerStroke(FingerView fingerView, byte marker) {
        this(fingerView);
    }
}
