/*
 * Positions and names of table t5's columns: row id, note id f1, aid f2 and deletion time f3.
 */
package unnamed;

public final class WasteNoteColumns {

	public static final ColumnInfo idColumn = new ColumnInfo(0, "id");
	public static final ColumnInfo nidColumn = new ColumnInfo(1, "f1");
	public static final ColumnInfo aidColumn = new ColumnInfo(2, "f2");
	public static final ColumnInfo deleteTimeColumn = new ColumnInfo(3,"f3");
}
