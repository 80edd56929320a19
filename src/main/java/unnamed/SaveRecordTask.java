/*
 * Delayed save step from RecordFinishedHandler. File.length() is 0 both for an empty file and for
 * a missing one, and either case shows a cancellation toast instead of saving. Otherwise the
 * recording is saved with kind 8 and event 1 is dispatched with its id.
 */
package unnamed;

import android.widget.Toast;

import com.evbevan.quicknote.ui.record.RecordView;

import java.io.File;

final class SaveRecordTask implements Runnable {

    final RecordFinishedHandler owner;
    final String filePath;
    final String recognizedText;
    final int duration;

    SaveRecordTask(RecordFinishedHandler owner, String filePath, String recognizedText, int duration) {
        this.owner = owner;
        this.filePath = filePath;
        this.recognizedText = recognizedText;
        this.duration = duration;
    }

    @Override
    public void run() {
        File file = new File(filePath);
        if (file.length() == 0) {
            Toast.makeText(owner.view.getContext(), "语音转文字取消", Toast.LENGTH_SHORT).show();
        } else {
            Long recordId = RecordView.saveRecord(owner.view, filePath, recognizedText, duration, 8);
            GlobalState.getInstance().getDispatcher().dispatch(1, recordId);
        }
    }
}
