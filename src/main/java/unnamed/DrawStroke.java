/*
 * One stroke of the drawing view, a path paired with the paint it was drawn with, so that
 * TuyaRedrawHandler can redraw each stroke in its own style.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

import com.evbevan.quicknote.ui.note.TuyaView;

public final class DrawStroke {
    public Path path;
    public Paint paint;
    final TuyaView owner;

    private DrawStroke(TuyaView owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is not used; this just calls the private constructor.
     */
    public DrawStroke(TuyaView owner, byte marker) {
        this(owner);
    }
}
