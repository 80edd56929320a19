/*
 * Finish handler for RecordView that saves the recording one second later through SaveRecordTask.
 */
package unnamed;

import android.os.Handler;

import com.evbevan.quicknote.ui.record.RecordView;

public final class RecordFinishedHandler implements RecordFinishedCallback {

    final RecordView view;

    public RecordFinishedHandler(RecordView view) {
        this.view = view;
    }

    @Override
    public void onRecordFinished(String path, String note, int duration) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        final Handler handler = new Handler();
        handler.postDelayed(new SaveRecordTask(this, path, note, duration), 1000);
    }
}
