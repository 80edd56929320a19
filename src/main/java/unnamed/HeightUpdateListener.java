/*
 * Drives a height animation of the undo popup: on each frame it copies the animator's current
 * integer into the shared layout params and reapplies them to the popup view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.evbevan.quicknote.ui.home.WasteNoteList;

public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ViewGroup.LayoutParams params;
    final View undoPopup;
    final WasteNoteList list;

    public HeightUpdateListener(WasteNoteList list, ViewGroup.LayoutParams params, View undoPopup) {
        this.list = list;
        this.params = params;
        this.undoPopup = undoPopup;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, such as one built with ofInt; any other type
        // fails this cast.
        params.height = ((Integer)valueAnimator.getAnimatedValue()).intValue();
        undoPopup.setLayoutParams(params);
    }
}
