/*
 * Stores buddy rows in the SQLite table 'buddy', using the inherited database, insertStatement and
 * queryList. The generic overrides cast to BuddyEntry and delegate to private static helpers,
 * while readFromCursor and bindValues map columns to fields: id holds the entry's uid, uid its
 * timestamp, tid its gid, accept its type and extend its display name. The save methods share one
 * pattern: normalise the entry, find a conflicting row with queryId, delete it, then insert
 * through the cached statement and write the new row id back into uid.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.szqd.shanji.core.Sync;

public final class BuddyDao extends BaseDao
{
    @Override
    public final long insert(Object obj)
    {
        // Inserting through the base type goes through saveBuddy, so it replaces a matching
        // contact instead of adding a duplicate.
        return saveBuddy((BuddyEntry) obj);
    }

    @Override
    protected final Object readFromCursor(Cursor c)
    {
        BuddyEntry entry = new BuddyEntry();

        // Each column is looked up by name, and an absent column yields 0 or null, so a query
        // selecting only some columns still builds an entry.
        entry.uid = (c.getColumnIndex("id") == -1) ? 0 : c.getLong(c.getColumnIndex("id"));
        entry.setNickname((c.getColumnIndex("nice_name") == -1) ? null : c.getString(c.getColumnIndex("nice_name")));
        entry.email = (c.getColumnIndex("mail") == -1) ? null : c.getString(c.getColumnIndex("mail"));
        entry.mobile = (c.getColumnIndex("phone") == -1) ? null : c.getString(c.getColumnIndex("phone"));
        entry.fid = (c.getColumnIndex("fid") == -1) ? 0 : c.getLong(c.getColumnIndex("fid"));
        entry.aid = (c.getColumnIndex("aid") == -1) ? 0 : c.getLong(c.getColumnIndex("aid"));
        entry.timestamp = (c.getColumnIndex("uid") == -1) ? 0 : c.getLong(c.getColumnIndex("uid"));
        entry.gid = (c.getColumnIndex("tid") == -1) ? 0 : c.getLong(c.getColumnIndex("tid"));
        entry.note = (c.getColumnIndex("msg") == -1) ? null : c.getString(c.getColumnIndex("msg"));
        entry.label = (c.getColumnIndex("sort_key") == -1) ? null : c.getString(c.getColumnIndex("sort_key"));
        // Unlike the other numeric fields, type stays null rather than 0 when the accept column is
        // absent.
        entry.type = (c.getColumnIndex("accept") == -1) ? null : c.getLong(c.getColumnIndex("accept"));
        entry.displayName = (c.getColumnIndex("extend") == -1) ? null : c.getString(c.getColumnIndex("extend"));

        return entry;
    }

    @Override
    protected final Object assignId(Object entity, long rowId)
    {
        // Writes the row id of the executed insert into uid and returns it boxed.
        return assignId((BuddyEntry) entity, rowId);
    }

    @Override
    protected final void bindValues(SQLiteStatement statement, Object obj)
    {
        bindValues(statement, (BuddyEntry) obj);
    }

    @Override
    protected final Object getKey(Object obj)
    {
        // Entities are keyed by uid, the value of the id primary key.
        return ((BuddyEntry) obj).uid;
    }

    public BuddyDao(Context c)
    {
        super(c);
        // Runs with IF NOT EXISTS on every construction, so an existing table and its rows are
        // kept.
        createTable(this.database, true);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists)
    {
        // The table declares accept before sort_key, while the insert statement lists sort_key
        // first; inserts name their columns, so the difference does not affect them.
        String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'buddy' ('id' INTEGER PRIMARY KEY AUTOINCREMENT ,'nice_name' TEXT ,'mail' TEXT ,'phone' TEXT,'fid' INTEGER,'aid' INTEGER,'uid' INTEGER,'tid' INTEGER,'msg' TEXT,'accept' INTEGER,'sort_key' TEXT,'extend' TEXT);";

        db.execSQL(sql);
    }

    @Override
    protected final SQLiteStatement createUpdateStatement()
    {
        return null;
    }

    @Override
    protected final SQLiteStatement createInsertStatement()
    {
        // Compiled on first use and cached in the inherited field, so every save reuses one
        // statement, which is why bindValues clears bindings first.
        if (insertStatement == null)
            insertStatement = database.compileStatement("insert into buddy(id,nice_name,mail,phone,fid,aid,uid,tid,msg,sort_key,accept,extend) values(?,?,?,?,?,?,?,?,?,?,?,?)");
        return insertStatement;
    }

    private static void bindValues(SQLiteStatement stmt, BuddyEntry obj)
    {
        // Clearing first makes each null field bind as SQL NULL instead of the value left from the
        // previous entry; a null uid thus inserts NULL into id and SQLite assigns the next
        // AUTOINCREMENT key.
        stmt.clearBindings();
        Long uid = obj.uid;

        // Parameter index is 1 plus the column's position in the insert list, matching the
        // BuddyColumns numbers.
        if (uid != null)
            stmt.bindLong(1 + 0, uid);
        String nickname = obj.nickname;

        if (nickname != null)
            stmt.bindString(1 + 1, nickname);
        String email = obj.email;

        if (email != null)
            stmt.bindString(1 + 2, email);
        String mobile = obj.mobile;

        if (mobile != null)
            stmt.bindString(1 + 3, mobile);
        Long fid = obj.fid;

        if (fid != null)
            stmt.bindLong(1 + 4, fid);
        Long aid = obj.aid;

        if (aid != null)
            stmt.bindLong(1 + 5, aid);
        Long timestamp = obj.timestamp;

        if (timestamp != null)
            stmt.bindLong(1 + 6, timestamp);
        Long gid = obj.gid;

        if (gid != null)
            stmt.bindLong(1 + 7, gid);
        String note = obj.note;

        if (note != null)
            stmt.bindString(1 + 8, note);
        String label = obj.label;

        if (label != null)
            stmt.bindString(1 + 9, label);
        Long type = obj.type;

        if (type != null)
            stmt.bindLong(1 + 10, type);

        // extend is filled from getDisplayName(), not the displayName field that readFromCursor
        // sets.
        String displayName = obj.getDisplayName();
        if (displayName != null)
            stmt.bindString(1 + 11, displayName);
    }

    /**
     * Returns the first column of the first row, or null when there is no row or that value is SQL
     * NULL; the cursor is closed on every path, exceptions included.
     */
    private Long queryId(String sql, String[] args)
    {
        Cursor cursor = null;
        try
        {
            cursor = database.rawQuery(sql, args);
            if (cursor.moveToFirst() && !cursor.isNull(0))
                return cursor.getLong(0);
            return null;
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }

    private static Long assignId(BuddyEntry obj, long innerId)
    {
        obj.uid = innerId;
        return innerId;
    }

    @Override
    protected final int getBindCount()
    {
        return 0;
    }

    public final boolean deleteAcceptedByAid(Long aid)
    {
        try
        {
            // aid is concatenated into the SQL; any failure is printed and reported as false
            // rather than thrown.
            String sql = "delete from buddy where accept=1 and aid=" + aid + " ";
            database.execSQL(sql);
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public final List<BuddyEntry> findByFidAndAid(Long fid, Long aid)
    {
        // Rows with accept=3 are excluded, as in updateNickname, deleteByFid and acceptByFid, so
        // these fid-based calls leave sent requests untouched.
        String sql = "select id,nice_name,mail,phone,fid,aid,uid,tid,msg,sort_key,accept,extend from buddy where fid = " + fid + " and (aid=" + aid + " and accept!=3)";

        return queryList(sql);
    }

    public final List<BuddyEntry> findByAid(Long aid)
    {
        String sql = "select id,nice_name,mail,phone,fid,aid,uid,tid,msg,sort_key,accept,extend from buddy where aid = " + aid;

        return queryList(sql);
    }

    public final List<BuddyEntry> findAcceptedByAid(Long aid)
    {
        // Same projection as findByAid, narrowed to accept=1.
        String sql = "select id,nice_name,mail,phone,fid,aid,uid,tid,msg,sort_key,accept,extend from buddy where aid = " + aid + " and accept=1";

        return queryList(sql);
    }

    public final void updateNickname(Long fid, String username)
    {
        String sql = "update buddy set nice_name=? where fid=? and accept!=3";

        // Values are bound as arguments, so a nickname containing quotes needs no escaping.
        database.execSQL(sql, new Object[] { username, fid });
    }

    public final void deleteByFid(Long fid)
    {

        // fid is quoted as text, but the INTEGER affinity of the fid column converts the literal
        // for comparison, so fid 42 still matches '42'.
        String sql = "delete from buddy where fid='" + fid + "' and accept!=3";

        database.execSQL(sql);
    }

    public final void acceptByFid(Long fid)
    {
        // The quoted '1' is stored as integer 1 through the column's INTEGER affinity, so the
        // accept=1 filters elsewhere match it.
        String sql = "update buddy set accept='1' where fid='" + fid + "' and accept!=3";

        database.execSQL(sql);
    }

    public final HashMap<Long, String> getExtendsByAid(Long aid)
    {
        String sql = "select fid,extend from buddy where aid =" + aid;

        Cursor cursor = null;

        HashMap<Long, String> map = new HashMap<Long, String>();

        try
        {
            cursor = database.rawQuery(sql, null);

            // Keyed by fid: when several rows of the account share a fid, the last one read wins.
            while (cursor.moveToNext())
            {
                map.put(cursor.getLong(cursor.getColumnIndex("fid")), cursor.getString(cursor.getColumnIndex("extend")));
            }
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return map;
    }

    public final void saveBuddyNames(HashMap<Long, String> map, Long aid)
    {
        // All updates run in one transaction and commit together.
        database.beginTransaction();

        ContentValues cv = new ContentValues();
        Set<Map.Entry<Long, String>> entrys = map.entrySet();

        for (Map.Entry<Long, String> entry : entrys)
        {
            // The single ContentValues holds only extend, overwritten on each pass.
            cv.put("extend", entry.getValue());

            String where = "aid=? and fid=?";
            String[] whereValue = { aid.toString(), entry.getKey().toString() };
            // Only existing rows matching both aid and the key's fid change; a fid with no row is
            // skipped, nothing is inserted.
            database.update("buddy", cv, where, whereValue);
        }

        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public final long saveBuddy(BuddyEntry buddy)
    {
        try
        {
            // Strips spaces from the mobile number; a null mobile throws here, is ignored, and
            // stays null.
            buddy.mobile = buddy.mobile.replaceAll(" ", "");
        }
        catch (Exception e)
        {
        }

        // An entry with no email, mobile or nickname gets a placeholder nickname.
        if (AppUtils.isEmpty(buddy.email) && AppUtils.isEmpty(buddy.mobile) && AppUtils.isEmpty(buddy.nickname))
        {
            buddy.setNickname("QQ/微博用户");
        }

        StringBuilder sb = new StringBuilder();
        sb.append("select id from ");
        sb.append("buddy");
        sb.append(" where ");

        String[] args;
        // The duplicate lookup is limited to the entry's aid and matches by email when mobile is
        // empty, by mobile when email is empty, else by either; e.g. email x@y and mobile '12 34'
        // become '( mail = ? or phone = ?) and aid=7' with args x@y and 1234.
        if (AppUtils.isEmpty(buddy.mobile))
        {
            sb.append(" ( mail = ?)");
            args = new String[] { String.valueOf(buddy.email) };
        }
        else if (AppUtils.isEmpty(buddy.email))
        {
            sb.append(" ( phone = ?)");
            args = new String[] { String.valueOf(buddy.mobile) };
        }
        else
        {
            sb.append(" ( mail = ?");
            sb.append(" or phone = ?)");
            args = new String[] { String.valueOf(buddy.email), String.valueOf(buddy.mobile) };
        }

        sb.append(" and aid=" + buddy.aid);

        Long id = queryId(sb.toString(), args);
        // A matching row, with id 0 counting as none, is deleted before the insert, so saving
        // replaces the existing buddy for that contact.
        if (id != null && id.intValue() != 0)
        {
            String where = String.valueOf(id);
            String sql = "delete from buddy  where id = " + where;
            database.execSQL(sql);
        }

        SQLiteStatement stmt = createInsertStatement();
        bindValues(stmt, buddy);
        // executeInsert returns the new row id, or -1 if the insert failed; either value is stored
        // in uid and returned.
        long rowId = stmt.executeInsert();
        assignId(buddy, rowId);
        return rowId;
    }

    /**
     * Like saveBuddy, but first absorbs a sent request for the same fid and may decline to replace
     * an existing contact.
     */
    public final long saveWithSync(BuddyEntry buddy)
    {

        Cursor cursor = null;

        try
        {
            buddy.mobile = buddy.mobile.replaceAll(" ", "");
        }
        catch (Exception e)
        {
        }

        if (AppUtils.isEmpty(buddy.email) && AppUtils.isEmpty(buddy.mobile) && AppUtils.isEmpty(buddy.nickname))
        {
            buddy.setNickname("QQ/微博用户");
        }

        // A sent request (accept=3) for the same fid is replaced, keeping its nickname, and a sync record is queued for that nickname
        String sql = "select id,nice_name from buddy where fid=" + buddy.fid + " and accept=3";

        try
        {
            cursor = database.rawQuery(sql, null);

            // The lookup matches fid alone, across all accounts, and only the first accept=3 row
            // found is replaced.
            if (cursor.moveToFirst())
            {
                Long id = cursor.getLong(cursor.getColumnIndex("id"));
                // The entry takes over the stored nickname, replacing any it was given, even with
                // null.
                buddy.setNickname(cursor.getString(cursor.getColumnIndex("nice_name")));

                String deleteSql = "delete from buddy where id = " + id;
                database.execSQL(deleteSql);

                Sync sync = new Sync();
                // Sync record type 22 on platform 1 for the stored fid and nickname.
                sync.setType(22);
                sync.setPlatform(1);
                sync.setTargetId(buddy.fid);
                sync.setExtend(buddy.nickname);
                // The sync carries the current account's aid and token, not the entry's aid.
                sync.setAid(AppComponents.getInstanceOrApp().account.getAid());
                sync.setToken(AppComponents.getInstanceOrApp().account.getToken());
                // A request sent from a search result has no nickname: renameBuddy cannot send a
                // null one, and the sync would stay queued.
                if (buddy.nickname != null)
                    AppComponents.getInstanceOrApp().getSyncDao().insert(sync);
            }
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        StringBuilder sb = new StringBuilder();
        sb.append("select id from ");
        sb.append("buddy");
        sb.append(" where ");

        String[] args;
        if (AppUtils.isEmpty(buddy.mobile))
        {
            sb.append(" ( mail = ?)");
            args = new String[] { String.valueOf(buddy.email) };
        }
        else if (AppUtils.isEmpty(buddy.email))
        {
            sb.append(" ( phone = ?)");
            args = new String[] { String.valueOf(buddy.mobile) };
        }
        else
        {
            sb.append(" ( mail = ?");
            sb.append(" or phone = ?)");
            args = new String[] { String.valueOf(buddy.email), String.valueOf(buddy.mobile) };
        }

        sb.append(" and aid=" + buddy.aid);

        Long id = queryId(sb.toString(), args);
        if (id != null && id.intValue() != 0)
        {
            // A type 0 entry never replaces a match: the existing row stays, nothing is inserted
            // and -1 is returned, though an accept=3 row removed above stays deleted.
            if (buddy.type == 0)
            {
                return -1;
            }
            String where = String.valueOf(id);
            String sql2 = "delete from buddy  where id = " + where;
            database.execSQL(sql2);
        }
        SQLiteStatement stmt = createInsertStatement();
        bindValues(stmt, buddy);
        long rowId = stmt.executeInsert();
        assignId(buddy, rowId);
        return rowId;
    }

    public final long updateBuddy(BuddyEntry buddy) throws Exception
    {
        // Only type 3 entries, sent requests, are allowed; any other raises an exception saying
        // the method is only for inserting sent requests.
        if (buddy.type != 3)
        {
            throw new Exception("本函数只能用于插入发送请求");
        }

        StringBuilder sb = new StringBuilder();
        sb.append("select id from ");
        sb.append("buddy");
        sb.append(" where ");

        // Here aid is always part of the match and fid, when set, takes priority over email and
        // mobile with no bound arguments; mobile spaces are not stripped and no placeholder
        // nickname is set.
        sb.append(" ( aid = '" + buddy.aid + "')");
        sb.append(" and ");

        String[] args;
        if (buddy.fid != null)
        {
            sb.append(" ( fid = '" + buddy.fid + "')");
            args = new String[0];
        }
        else if (AppUtils.isEmpty(buddy.mobile))
        {
            sb.append(" ( mail = ?)");
            args = new String[] { String.valueOf(buddy.email) };
        }
        else if (AppUtils.isEmpty(buddy.email))
        {
            sb.append(" ( phone = ?)");
            args = new String[] { String.valueOf(buddy.mobile) };
        }
        else
        {
            sb.append(" ( mail = ?");
            sb.append(" or phone = ?)");
            args = new String[] { String.valueOf(buddy.email), String.valueOf(buddy.mobile) };
        }

        Long id = queryId(sb.toString(), args);
        // As in saveBuddy, the matched row is deleted and the entry inserted in its place, getting
        // a new id unless uid is set.
        if (id != null && id.intValue() != 0)
        {
            String where = String.valueOf(id);
            String sql = "delete from buddy  where id = " + where;
            database.execSQL(sql);
        }

        SQLiteStatement stmt = createInsertStatement();
        bindValues(stmt, buddy);
        long rowId = stmt.executeInsert();
        assignId(buddy, rowId);
        return rowId;
    }
}
