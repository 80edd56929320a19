/*
 * Maps each column of table t4 to its zero-based position and its name fN, where N always equals
 * the index. AttachDao adds one to the index to get the SQLite bind position and uses the name to
 * find columns in a cursor or to build SQL.
 */
package unnamed;

public final class AttachColumns {
	public static final ColumnInfo idColumn = new ColumnInfo(0, "id");
	public static final ColumnInfo nidColumn = new ColumnInfo(1, "f1");
	public static final ColumnInfo aidColumn = new ColumnInfo(2, "f2");
	/**
	 * AttachDao reads and binds the attach path through this constant, so f5 holds attachPath.
	 */
	public static final ColumnInfo suffixColumn = new ColumnInfo(5, "f5");
	public static final ColumnInfo updateTimeColumn = new ColumnInfo(11, "f11");
	public static final ColumnInfo genericColumn4 = new ColumnInfo(4, "f4");
	public static final ColumnInfo attachPathColumn = new ColumnInfo(7, "f7");
	public static final ColumnInfo documentNameColumn = new ColumnInfo(6, "f6");
	public static final ColumnInfo urlColumn = new ColumnInfo(12, "f12");
	public static final ColumnInfo attachTypeColumn = new ColumnInfo(8, "f8");
	public static final ColumnInfo sPhotoUrlColumn = new ColumnInfo(13, "f13");
	public static final ColumnInfo genericColumn3 = new ColumnInfo(3, "f3");
	public static final ColumnInfo genericColumn9 = new ColumnInfo(9, "f9");
	public static final ColumnInfo genericColumn10 = new ColumnInfo(10, "f10");
}
