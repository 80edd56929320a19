/*
 * Runs on the player layout's thread. It writes the formatted progress value to the count label.
 */
package unnamed;

import com.evbevan.quicknote.ui.record.RecordPlayerView;

final class UpdateTimeTask implements Runnable {

    final PlayerProgressListener owner;
    final int progress;

    UpdateTimeTask(PlayerProgressListener owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        RecordPlayerView.getCountText(owner.view).setText(RecordPlayerView.formatTime(progress));
    }

}
