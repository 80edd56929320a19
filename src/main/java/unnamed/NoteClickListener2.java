package unnamed;

/**
 * Gets the list position of the note the user tapped.
 */
public interface NoteClickListener2 {
    void onNoteClick(int position);
}
