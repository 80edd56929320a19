/*
 * Play/pause toggle for the player view. The player's methods act by what they do rather than by
 * name. When playing, the button shows the play icon and onStart pauses the player. Otherwise it
 * shows the pause icon and onPrepared starts playback.
 */
package unnamed;

import android.view.View;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.record.RecordPlayerView;

public final class PlayPauseClickListener implements View.OnClickListener {

    final RecordPlayerView view;

    public PlayPauseClickListener(RecordPlayerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (RecordPlayerView.isPlaying(view)) {
            RecordPlayerView.getSwitchButton(view).setBackgroundResource(R.drawable.record_ic_play);
            if (RecordPlayerView.getPlayer(view) != null) RecordPlayerView.getPlayer(view).onStart();
        } else {
            RecordPlayerView.getSwitchButton(view).setBackgroundResource(R.drawable.record_ic_pause);
            //播放录音
            if (RecordPlayerView.getPlayer(view) != null) RecordPlayerView.getPlayer(view).onPrepared();
        }

        // The view's flag flips even when no player is attached, so the icon and the flag stay in
        // step with each other.
        RecordPlayerView.setPlaying(view, !RecordPlayerView.isPlaying(view));
    }
}
