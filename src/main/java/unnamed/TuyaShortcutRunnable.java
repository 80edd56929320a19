/*
 * Delayed step posted by ShortcutDialog that asks AppUtils.createShortcut for the
 * handwriting-doodle shortcut to HomeActivity and then shows a confirmation toast.
 */
package unnamed;

import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.home.HomeActivity;

final class TuyaShortcutRunnable implements Runnable {
        final ShortcutDialog dialog;
        final Long todoId;

        TuyaShortcutRunnable(ShortcutDialog dialog, Long todoId) {
            this.dialog = dialog;
            this.todoId = todoId;
        }

        @Override
        public final void run() {
            AppUtils.createShortcut(dialog.getContext(), HomeActivity.class,
                    R.drawable.ic_shotcut_tuya,
                    "手写涂鸦", dialog.account.getAid() + ",6," + todoId);
            Toast.makeText(dialog.getContext(), "已创建\"手写涂鸦\"快捷方式", Toast.LENGTH_SHORT).show();
        }
    }
