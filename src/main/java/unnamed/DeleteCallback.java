package unnamed;

/**
 * The owner of a WasteNoteList's rows, given to it together with the swipe listener.
 */
public interface DeleteCallback {
}
