/*
 * Constant descriptors for the twelve columns of the buddy table, each pairing a column name with
 * a number. The numbers follow the column list of the insert statement in BuddyDao, where
 * parameter index is number plus one, so sort_key is 9 and accept 10 although the table declares
 * accept first.
 */
package unnamed;

public final class BuddyColumns
{
    public static final ColumnInfo idColumn = new ColumnInfo(0, "id");
    public static final ColumnInfo niceNameColumn = new ColumnInfo(1, "nice_name");
    public static final ColumnInfo mailColumn = new ColumnInfo(2, "mail");
    public static final ColumnInfo phoneColumn = new ColumnInfo(3, "phone");
    public static final ColumnInfo fidColumn = new ColumnInfo(4, "fid");
    public static final ColumnInfo aidColumn = new ColumnInfo(5, "aid");
    public static final ColumnInfo uidColumn = new ColumnInfo(6, "uid");
    public static final ColumnInfo tidColumn = new ColumnInfo(7, "tid");
    public static final ColumnInfo msgColumn = new ColumnInfo(8, "msg");
    public static final ColumnInfo sortKeyColumn = new ColumnInfo(9, "sort_key");
    public static final ColumnInfo acceptColumn = new ColumnInfo(10, "accept");
    public static final ColumnInfo extendColumn = new ColumnInfo(11, "extend");
}
