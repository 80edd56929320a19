package unnamed;

/**
 * Gets the code of the option picked in NoteAttachDialog: 0 select picture, 1 take photo, 2 record,
 * 3 record text, 4 handwriting, 5 doodle.
 */
public interface AttachOptionListener {
    void onOptionSelected(int option);
}
