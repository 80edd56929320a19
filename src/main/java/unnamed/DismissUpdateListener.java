package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.evbevan.quicknote.ui.NoteListViewWrapper;

/**
 * Collapses a dismissed row: its height follows the animated Integer value, and the same params
 * object is reapplied each frame so the row lays out again.
 */
public final class DismissUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ViewGroup.LayoutParams params;
    final View view;
    final NoteListViewWrapper wrapper;

    public DismissUpdateListener(NoteListViewWrapper wrapper, ViewGroup.LayoutParams params, View view) {
        this.wrapper = wrapper;
        this.params = params;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        params.height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        view.setLayoutParams(params);
    }
}
