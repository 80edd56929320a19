/*
 * Delayed step posted by ShortcutDialog that asks AppUtils.createShortcut for the audio-recording
 * note shortcut to HomeActivity and then shows a confirmation toast.
 */
package unnamed;

import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.home.HomeActivity;

final class RecordShortcutRunnable implements Runnable {
        final ShortcutDialog dialog;
        final Long todoId;

        RecordShortcutRunnable(ShortcutDialog dialog, Long todoId) {
            this.dialog = dialog;
            this.todoId = todoId;
        }

        @Override
        public final void run() {
            AppUtils.createShortcut(dialog.getContext(), HomeActivity.class,
                    R.drawable.ic_shotcut_record,
                    "录音记事", dialog.account.getAid() + ",4," + todoId);
            Toast.makeText(dialog.getContext(), "已创建\"录音记事\"快捷方式", Toast.LENGTH_SHORT).show();
        }
    }
