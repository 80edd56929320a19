/*
 * Delayed step posted by ShortcutDialog that asks AppUtils.createShortcut for the paste-note
 * shortcut to HomeActivity and then shows a confirmation toast.
 */
package unnamed;

import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.home.HomeActivity;

final class PasteShortcutRunnable implements Runnable {
        final ShortcutDialog dialog;
        final Long todoId;

        PasteShortcutRunnable(ShortcutDialog dialog, Long todoId) {
            this.dialog = dialog;
            this.todoId = todoId;
        }

        @Override
        public final void run() {
            AppUtils.createShortcut(dialog.getContext(), HomeActivity.class,
                    R.drawable.ic_shotcut_paste,
                    "粘贴记事", dialog.account.getAid() + ",7," + todoId);
            Toast.makeText(dialog.getContext(), "已创建\"粘贴记事\"快捷方式", Toast.LENGTH_SHORT).show();
        }
    }
