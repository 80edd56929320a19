/*
 * Names the 14 columns of table t1, each with a zero-based position. AccountDao binds each field
 * at position index + 1 and looks cursor columns up by name, so the indexes must keep the column
 * order of its insert statement.
 */
package unnamed;

public final class AccountColumns {
    /**
     * Indexes run from 0 to 13 with no gaps, matching the 14 bind slots that AccountDao reports.
     */
    public final static ColumnInfo idColumn = new ColumnInfo(0,"id");
    public final static ColumnInfo nameColumn = new ColumnInfo(1,"name");
    public final static ColumnInfo aidColumn = new ColumnInfo(2,"aid");
    public final static ColumnInfo accmColumn = new ColumnInfo(3,"a1");
    public final static ColumnInfo acceColumn = new ColumnInfo(4,"a2");
    public final static ColumnInfo pwColumn = new ColumnInfo(5,"pw");
    public final static ColumnInfo pinColumn = new ColumnInfo(6,"p");
    public final static ColumnInfo tokenColumn = new ColumnInfo(7,"t");
    public final static ColumnInfo enterTimeColumn = new ColumnInfo(8,"et");
    public final static ColumnInfo serviceTimeColumn = new ColumnInfo(9,"st");
    public final static ColumnInfo localSyncTimeColumn = new ColumnInfo(10,"nst");
    public final static ColumnInfo emailStatusColumn = new ColumnInfo(11,"es");
    public final static ColumnInfo contentColumn = new ColumnInfo(12,"c");
    public final static ColumnInfo nickColumn = new ColumnInfo(13,"nc");

}
