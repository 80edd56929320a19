package unnamed;

/**
 * One note held by NoteListViewWrapper while it is swiped away and can still be undone; the
 * wrapper only counts them.
 */
public final class NoteItem {
}
