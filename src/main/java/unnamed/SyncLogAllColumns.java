package unnamed;

/**
 * Same t7 column layout as SyncLogColumns, with an extra eighth entry, extraColumn, at index 7.
 */
public final class SyncLogAllColumns {
	public static final ColumnInfo idColumn = new ColumnInfo(0, "id");
	public static final ColumnInfo aidColumn = new ColumnInfo(1, "t1");
	public static final ColumnInfo platformColumn = new ColumnInfo(2, "t2");
	public static final ColumnInfo typeColumn = new ColumnInfo(3, "t3");
	public static final ColumnInfo targetIdColumn = new ColumnInfo(4, "t4");
	public static final ColumnInfo syncIdColumn = new ColumnInfo(5, "t5");
	public static final ColumnInfo statusColumn = new ColumnInfo(6, "t6");
	public static final ColumnInfo extraColumn = new ColumnInfo(7, "t7");

}
