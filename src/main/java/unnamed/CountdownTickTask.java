/*
 * One countdown tick for a conversation recording, run by ConversationCountdownTask. Despite its
 * name, elapsedSeconds holds the remaining seconds and goes down by one per tick. Reaching 0 while
 * the view is visible ends the countdown and cancels the view's timer.
 */
package unnamed;

import android.view.View;

final class CountdownTickTask implements Runnable {

    final ConversationCountdownTask task;

    CountdownTickTask(ConversationCountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.view.elapsedSeconds--;
        if (task.view.elapsedSeconds <= 0) {
            if (task.view.getVisibility() == View.VISIBLE) {
                // If converting and not already stopping, the conversation finishes. Otherwise
                // recognition starts. For example, a tick from 1 to 0 in the converting phase
                // finishes it.
                if (task.view.converting && !task.view.stopping) {
                    task.view.finishConversation();
                } else {
                    task.view.startRecognizing();
                }
                if (task.view.timer != null) {
                    task.view.timer.cancel();
                    task.view.timer = null;
                }
            }
        }
        // Runs on every tick, so the label also shows 0 or below when the view is hidden.
        if (task.view.statusText != null) {
            task.view.statusText.setText("还可录" + task.view.elapsedSeconds + "秒");
        }
    }
}
