/*
 * TimerTask that asks the view's saveHandler to save the drawing by sending message 1, the code
 * FingerSaveHandler acts on. It sends one message per run.
 */
package unnamed;

import android.os.Message;

import com.evbevan.quicknote.ui.note.FingerView;

import java.util.TimerTask;

public final class FingerTickTaskTwo extends TimerTask {
    final FingerView view;

    public FingerTickTaskTwo(FingerView fingerView) {
        this.view = fingerView;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        msg.what = 1;
        view.saveHandler.sendMessage(msg);
    }
}
