/*
 * Column descriptors for table t9, each pairing a zero-based position with the stored name.
 * RemindDao reads cursors by name and binds parameter position + 1, so positions must follow its
 * SQL column order; VOICE_URL, at position 11, binds parameter 12, f12.
 */
package unnamed;

public final class RemindColumns {
	public static final ColumnInfo ID = new ColumnInfo(0, "id");

	public static final ColumnInfo NID = new ColumnInfo(1, "f2");

	public static final ColumnInfo AID = new ColumnInfo(2, "f3");

	public static final ColumnInfo MOMENT = new ColumnInfo(3, "f4");

	public static final ColumnInfo FREQUENCY = new ColumnInfo(4, "f5");

	public static final ColumnInfo AHEAD_OF_TIME = new ColumnInfo(5, "f6");

	public static final ColumnInfo VOICE_MODE = new ColumnInfo(6, "f7");

	public static final ColumnInfo REPEAT_INTERVAL = new ColumnInfo(7, "f8");

	public static final ColumnInfo UPDATE_TIME = new ColumnInfo(8, "f9");

	public static final ColumnInfo STATUS = new ColumnInfo(9, "f10");

	public static final ColumnInfo RID = new ColumnInfo(10, "f11");

	public static final ColumnInfo VOICE_URL = new ColumnInfo(11, "f12");

}
