package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.evbevan.quicknote.ui.home.WasteNoteList;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Ends the collapse of swiped rows: the rows get back their height and position (the list reuses
 * them), and when deleted items wait for undo the undo popup shows at the bottom of the list until
 * the timeout message closes it.
 */
public final class UndoAnimatorListener implements Animator.AnimatorListener {
    final WasteNoteList list;
    final int originalHeight;

    public UndoAnimatorListener(WasteNoteList list, int originalHeight) {
        this.list = list;
        this.originalHeight = originalHeight;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        for (UndoEntry entry : WasteNoteList.getPendingDeletions(list)) {
            ViewHelper.setAlpha(entry.view, 1f);
            ViewHelper.setTranslationX(entry.view, 0);
            ViewGroup.LayoutParams lp = entry.view.getLayoutParams();
            lp.height = originalHeight;
            entry.view.setLayoutParams(lp);
        }
        WasteNoteList.getPendingDeletions(list).clear();

        if (!WasteNoteList.getDeletedItems(list).isEmpty()) {
            WasteNoteList.updateMessageText(list);
            WasteNoteList.updateUndoText(list);
            View anchor = WasteNoteList.getListView(list);
            WasteNoteList.getUndoPopup(list).showAtLocation(anchor, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                    0, (int) (WasteNoteList.getDensity(list) * 15));
            if (WasteNoteList.isAutoHideEnabled(list)) {
                WasteNoteList.getHandler(list).sendMessageDelayed(
                        WasteNoteList.getHandler(list).obtainMessage(WasteNoteList.getMessageToken(list)),
                        WasteNoteList.getUndoTimeoutMillis(list));
            }
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
