/*
 * Position and name of each theme column. The indexes follow ThemeDao's insert and update column
 * lists, where size comes before tid, not the CREATE TABLE order, where tid comes before size.
 */
package unnamed;

public final class ThemeColumns {
	public static final ColumnInfo idColumn = new ColumnInfo(0, "id");
	public static final ColumnInfo nameColumn = new ColumnInfo(1, "name");
	public static final ColumnInfo colorColumn = new ColumnInfo(2, "color");
	public static final ColumnInfo stateColumn = new ColumnInfo(3, "state");
	public static final ColumnInfo imgurlColumn = new ColumnInfo(4, "imgurl");
	public static final ColumnInfo priceColumn = new ColumnInfo(5, "price");
	public static final ColumnInfo sizeColumn=new ColumnInfo(6,"size");
	public static final ColumnInfo tidColumn = new ColumnInfo(7, "tid");
}
