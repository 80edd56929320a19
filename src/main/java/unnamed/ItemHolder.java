/*
 * Per-row holder keeping one NoteListItemView, with no behavior of its own.
 */
package unnamed;

final class ItemHolder {
    NoteListItemView entry;
}
