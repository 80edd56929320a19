/*
 * Broadcast receiver that ends recording when it receives any action other than a new outgoing
 * call. It finishes whichever general recording or conversation is active on the RecordView and
 * clears that reference. The clearing means a second broadcast does not finish them again.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evbevan.quicknote.ui.record.RecordView;

public final class CallStateReceiver extends BroadcastReceiver {

    final RecordView view;

    public CallStateReceiver(RecordView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Outgoing-call broadcasts are ignored. Every other action delivered to this receiver
        // stops recording.
        if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            if (RecordView.getGeneralView(view) != null) {
                RecordView.getGeneralView(view).finishRecording();
                RecordView.clearGeneralView(view);
            }

            if (RecordView.getConversationView(view) != null) {
                RecordView.getConversationView(view).finishConversation();
                RecordView.clearConversationView(view);
            }
        }
    }
}
