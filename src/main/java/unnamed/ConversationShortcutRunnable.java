/*
 * Delayed step posted by ShortcutDialog that asks AppUtils.createShortcut for the voice-to-text
 * shortcut to HomeActivity and then confirms with a short toast.
 */
package unnamed;

import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.home.HomeActivity;

final class ConversationShortcutRunnable implements Runnable {
        final ShortcutDialog dialog;
        final Long todoId;

        ConversationShortcutRunnable(ShortcutDialog dialog, Long todoId) {
            this.dialog = dialog;
            this.todoId = todoId;
        }

        @Override
        public final void run() {
            AppUtils.createShortcut(dialog.getContext(),
                    HomeActivity.class,
                    R.drawable.ic_shotcut_record_convesation,
                    "语音转文字", dialog.account.getAid() + ",5," + todoId);
            Toast.makeText(dialog.getContext(), "已创建\"语音转文字\"快捷方式", Toast.LENGTH_SHORT).show();
        }
    }
