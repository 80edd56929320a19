/*
 * Lists the contact table's columns. Each index is the column's position in ContactDao's insert
 * statement (binding adds 1), and each name is what readFromCursor looks up in cursors.
 */
package unnamed;

public final class ContactColumns { 

	public static final ColumnInfo id = new ColumnInfo(0, "id");
	public static final ColumnInfo name = new ColumnInfo(1, "name");
	public static final ColumnInfo num = new ColumnInfo(2, "num");
	public static final ColumnInfo type = new ColumnInfo(3, "type");
	public static final ColumnInfo sort = new ColumnInfo(4, "sort");
	public static final ColumnInfo uri = new ColumnInfo(5, "uri");
	public static final ColumnInfo sid = new ColumnInfo(6, "sid");
	public static final ColumnInfo mmid = new ColumnInfo(7, "mmid");
	public static final ColumnInfo sortKey = new ColumnInfo(8, "sort_key");
}
