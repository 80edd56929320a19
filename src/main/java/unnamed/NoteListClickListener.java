package unnamed;

/**
 * Gets the list position of the note the user tapped.
 */
public interface NoteListClickListener {
    void onNoteClick(int position);
}
