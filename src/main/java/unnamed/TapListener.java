package unnamed;

/**
 * Single-tap listener of NoteListViewWrapper; the wrapper only checks whether one is set.
 */
public interface TapListener {
}
