/*
 * Save button for a conversation recording. It works only while the view is not already gone, so
 * repeated clicks save once.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.record.RecordConversationView;

public final class SaveClickListener implements View.OnClickListener {

    final RecordConversationView view;

    public SaveClickListener(RecordConversationView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);

            // The note is read before resetViews and the nulling below clear it. It is null when
            // no edit field exists.
            String note = null;
            if (view.conversationEdit != null) {
                note = view.conversationEdit.getText().toString();
            }

            if (view.resultCallback != null) {
                // Assumes a 59-second countdown: 20 seconds remaining reports a duration of 39.
                view.resultCallback.onRecordFinished(view.audioFile.toString(), note,
                        59 - view.elapsedSeconds);
            }

            view.resetViews();
            view.conversationEdit = null;
            // 计时器
            if (view.timer != null) {
                view.timer.cancel();
                view.timer = null;
            }
        }
    }
}
