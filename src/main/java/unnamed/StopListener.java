package unnamed;

/**
 * Told by a player (PlaybackCallback) when playback has stopped.
 */
public interface StopListener {

    void onStop();
}
