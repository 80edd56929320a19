/*
 * Maps each t3 column to its position in BaseDbHelper's CREATE TABLE order, from id at 0 to t23 at
 * 27, along with the column name used for cursor lookups. Indices are zero-based, so a caller
 * binding by position must add 1, as ContactDao does for its own table. Adding or reordering a t3
 * column needs the matching change here, or reads and binds by index land on the wrong column.
 */
package unnamed;

public final class T3Columns { 

	public static final ColumnInfo id = new ColumnInfo(0, "id");
	public static final ColumnInfo ct = new ColumnInfo(1, "ct");
	public static final ColumnInfo ut = new ColumnInfo(2, "ut");
	public static final ColumnInfo et = new ColumnInfo(3, "et");
	public static final ColumnInfo at = new ColumnInfo(4, "at");
	public static final ColumnInfo t1 = new ColumnInfo(5, "t1");
	public static final ColumnInfo t2 = new ColumnInfo(6, "t2");
	public static final ColumnInfo t3 = new ColumnInfo(7, "t3");
	public static final ColumnInfo t4 = new ColumnInfo(8, "t4");
	public static final ColumnInfo t5 = new ColumnInfo(9, "t5");
	public static final ColumnInfo t6 = new ColumnInfo(10, "t6");
	public static final ColumnInfo t7 = new ColumnInfo(11, "t7");
	public static final ColumnInfo t8 = new ColumnInfo(12, "t8");
	public static final ColumnInfo t9 = new ColumnInfo(13, "t9");
	public static final ColumnInfo t10 = new ColumnInfo(14, "t10");
	public static final ColumnInfo t11 = new ColumnInfo(15, "t11");
	public static final ColumnInfo t12 = new ColumnInfo(16, "t12");
	public static final ColumnInfo t13 = new ColumnInfo(17, "t13");
	public static final ColumnInfo t14 = new ColumnInfo(18, "t14");
	public static final ColumnInfo t15 = new ColumnInfo(19, "t15");
	public static final ColumnInfo t16 = new ColumnInfo(20, "t16");
	public static final ColumnInfo t17 = new ColumnInfo(21, "t17");
	public static final ColumnInfo t18 = new ColumnInfo(22, "t18");
	public static final ColumnInfo t19 = new ColumnInfo(23, "t19");
	public static final ColumnInfo t20 = new ColumnInfo(24, "t20");
	public static final ColumnInfo t21 = new ColumnInfo(25, "t21");
	public static final ColumnInfo t22 = new ColumnInfo(26, "t22");
	/**
	 * t23 sits last, at 27, because onCreate declares it last and onUpgrade appends it with ALTER
	 * TABLE.
	 */
	public static final ColumnInfo t23 = new ColumnInfo(27, "t23");
}
