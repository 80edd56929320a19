package unnamed;

/**
 * Told by ScreenBroadcastReceiver when the screen goes on (true) or off (false).
 */
public interface ScreenStateListener {
    void onScreenStateChanged(boolean screenOn);
}
