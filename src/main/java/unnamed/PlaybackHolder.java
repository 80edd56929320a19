/*
 * Wraps a possibly absent MediaPlayer so that the status check and stopping tolerate a missing or
 * failing player.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PlaybackHolder {
	public MediaPlayer player;
	public final boolean isPlaying() {
		try {
			boolean result = false;
			if (player != null) {
				result = player.isPlaying();
			}

			return result;
		} catch (Exception exception) {
			return false;
		}
	}

	public final void stopPlayback() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
				// do nothing
			} finally {
				// Release runs even if stop fails, and nulling the field makes later calls do
				// nothing.
				player.release();
				player = null;
			}
		}
	}
}
