package unnamed;

/**
 * Column layout of the sync table t6, as SyncDao binds and reads it: id, t1 time, t2 type, t3 target
 * id, t4 platform, t5 aid, t6 cid, t7 extend.
 */
public final class SyncLogAllColumns {
	public static final ColumnInfo idColumn = new ColumnInfo(0, "id");
	public static final ColumnInfo timeColumn = new ColumnInfo(1, "t1");
	public static final ColumnInfo typeColumn = new ColumnInfo(2, "t2");
	public static final ColumnInfo targetIdColumn = new ColumnInfo(3, "t3");
	public static final ColumnInfo platformColumn = new ColumnInfo(4, "t4");
	public static final ColumnInfo aidColumn = new ColumnInfo(5, "t5");
	public static final ColumnInfo cidColumn = new ColumnInfo(6, "t6");
	public static final ColumnInfo extendColumn = new ColumnInfo(7, "t7");

}
