package unnamed;

/**
 * Told by a player (PlaybackCallback) when its data is prepared and playback can start.
 */
public interface PreparedListener {

    void onPrepared();
}
