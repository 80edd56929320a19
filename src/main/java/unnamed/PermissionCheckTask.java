/*
 * Per-second UI step of general recording, posted onto the view's handler by
 * PermissionCheckTimerTask. It advances the seconds counter and shows it formatted. It then treats
 * a record file that exists but still has 0 bytes as refused recording access: it shows a toast
 * and discards the recording.
 */
package unnamed;

import android.widget.Toast;

import com.evbevan.quicknote.ui.record.RecordGeneralView;

final class PermissionCheckTask implements Runnable {
    final PermissionCheckTimerTask task;

    PermissionCheckTask(PermissionCheckTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        RecordGeneralView.incrementSeconds(task.view);
        RecordGeneralView.getTimeText(task.view).setText(RecordGeneralView.formatTime(RecordGeneralView.getSeconds(task.view)));
        // 如果没有权限
        if (RecordGeneralView.getRecordFile(task.view).exists() && RecordGeneralView.getRecordFile(task.view).length() == 0) {
            Toast.makeText(task.view.getContext(), "录音权限被禁止", Toast.LENGTH_LONG).show();

            task.view.discard();
        }
    }
}
