package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.evbevan.quicknote.ui.NoteListViewWrapper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

/**
 * When a swiped row's collapse ends, gives every pending row back its height and position (the
 * views are reused by the list) and empties the pending queue.
 */
public final class DismissAnimatorListener extends AnimatorListenerAdapter {
    final NoteListViewWrapper wrapper;
    final int startHeight;

    public DismissAnimatorListener(NoteListViewWrapper wrapper, int startHeight) {
        this.wrapper = wrapper;
        this.startHeight = startHeight;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        for (PendingAnimation pending : NoteListViewWrapper.getPendingAnimations(wrapper)) {
            View view = pending.view;
            ViewHelper.setTranslationX(view, 0);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = startHeight;
            view.setLayoutParams(lp);
        }
        NoteListViewWrapper.getPendingAnimations(wrapper).clear();
    }
}
