package unnamed;

/**
 * Settings of the swipe list: whether rows can be swiped open.
 */
public interface NoteSettings {
	boolean isSwipeModeEnabled();
}
