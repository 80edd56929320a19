/*
 * Stores Account rows in table t1 and handles the account-level writes around them: sync times,
 * tokens, a capped tag history in t10 and a third-party binding in t11. The overridden BaseDao
 * hooks convert between Account objects and t1 rows, while the other methods build SQL directly,
 * mostly with values concatenated into the text. markLoggedIn moves notes, attachments and sync
 * state from the aid 1 categories to a signed-in account and queues Sync rows for each.
 * applyFirstTimeResult records the outcome of a first sync, and each of these two runs in its own
 * transaction. The compiled tag and third-party insert statements are kept in fields and reused
 * across calls.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.List;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.NoteFirstTimeResult;
import org.eclipse.szqd.shanji.core.Sync;
import org.eclipse.szqd.shanji.core.ThirdPart;

public final class AccountDao extends BaseDao {
    /**
     * Compiled on the first saveThirdPart call and reused afterwards, with bindings cleared before
     * each insert.
     */
    private SQLiteStatement thirdPartInsertStatement;

    /**
     * Compiled on the first addTag call and reused for later tags.
     */
    private SQLiteStatement tagInsertStatement;

    public AccountDao(Context context) {
        super(context);
    }

    /**
     * Rows are keyed by aid rather than by the local id column.
     */
    @Override
    protected final Object getKey(Object value) {
	return ((Account) value).getAid();
    }

    @Override
    protected final Object readFromCursor(Cursor cursor) {
	// Every column is located by name, and a column the cursor lacks yields 0 or null instead of
	// failing, so queries with a narrower column list still build an Account.
	Account e = new Account();
	e.setId(cursor.getColumnIndex(AccountColumns.idColumn.name) == -1 ? 0L : cursor.getLong(cursor.getColumnIndex(AccountColumns.idColumn.name)));
	e.setName(cursor.getColumnIndex(AccountColumns.nameColumn.name) == -1 ? null : cursor.getString(cursor.getColumnIndex(AccountColumns.nameColumn.name)));
	e.setAid(cursor.getColumnIndex(AccountColumns.aidColumn.name) == -1 ? 0L : cursor.getLong(cursor.getColumnIndex(AccountColumns.aidColumn.name)));
	e.setAccm(cursor.getColumnIndex(AccountColumns.accmColumn.name) == -1 ? null : cursor.getString(cursor.getColumnIndex(AccountColumns.accmColumn.name)));
	e.setAcce(cursor.getColumnIndex(AccountColumns.acceColumn.name) == -1 ? null : cursor.getString(cursor.getColumnIndex(AccountColumns.acceColumn.name)));
	e.setPin(cursor.getColumnIndex(AccountColumns.pinColumn.name) == -1 ? null : cursor.getString(cursor.getColumnIndex(AccountColumns.pinColumn.name)));
	e.setToken(cursor.getColumnIndex(AccountColumns.tokenColumn.name) == -1 ? null : cursor.getString(cursor.getColumnIndex(AccountColumns.tokenColumn.name)));
	e.setEnterTime(cursor.getColumnIndex(AccountColumns.enterTimeColumn.name) == -1 ? 0L : cursor.getLong(cursor.getColumnIndex(AccountColumns.enterTimeColumn.name)));
	// Email status is an int field, so an absent column gives 0 here.
	e.setEmailStatus(cursor.getColumnIndex(AccountColumns.emailStatusColumn.name) == -1 ? 0 : cursor.getInt(cursor.getColumnIndex(AccountColumns.emailStatusColumn.name)));
	e.setContent(cursor.getColumnIndex(AccountColumns.contentColumn.name) == -1 ? null : cursor.getString(cursor.getColumnIndex(AccountColumns.contentColumn.name)));

	// 旧表可能缺少这两列，缺失时取 0
	e.setServiceTime(cursor.getColumnIndex(AccountColumns.serviceTimeColumn.name) == -1 ? 0L : cursor.getLong(cursor.getColumnIndex(AccountColumns.serviceTimeColumn.name)));
	e.setLocalSyncTime(cursor.getColumnIndex(AccountColumns.localSyncTimeColumn.name) == -1 ? 0L : cursor.getLong(cursor.getColumnIndex(AccountColumns.localSyncTimeColumn.name)));
	return e;
    }

    /**
     * Writes the new row id back onto the account and returns it boxed as a Long.
     */
    @Override
    protected final Object assignId(Object value, long id) {
	((Account) value).setId(id);
	return id;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Object entity) {
	Account account = (Account) entity;
	// Clearing first leaves every slot skipped below as NULL, so a value bound for an earlier
	// account on this reused statement cannot carry into this row.
	stmt.clearBindings();
	Long id = account.getId();
	Log.e("AccountDao", "id  = " + id);
	// Each bind position is the column index plus one because SQLite parameters count from 1; a
	// null id leaves the id slot NULL.
	if (id != null) {
	    stmt.bindLong(AccountColumns.idColumn.index + 1, id);
	}
	String name = account.getName();
	if (name != null) {
	    stmt.bindString(AccountColumns.nameColumn.index + 1, name);
	}
	Long aid = account.getAid();
	if (aid != null) {
	    stmt.bindLong(AccountColumns.aidColumn.index + 1, aid);
	}
	String accm = account.getAccm();
	if (accm != null) {
	    stmt.bindString(AccountColumns.accmColumn.index + 1, accm);
	}
	String acce = account.getAcce();
	if (acce != null) {
	    stmt.bindString(AccountColumns.acceColumn.index + 1, acce);
	}
	String pin = account.getPin();
	if (pin != null) {
	    stmt.bindString(AccountColumns.pinColumn.index + 1, pin);
	}
	String token = account.getToken();
	if (token != null) {
	    stmt.bindString(AccountColumns.tokenColumn.index + 1, token);
	}
	int emailStatus = account.getEmailStatus();

	// A status of 0 is not bound, so the column receives NULL rather than 0.
	if (emailStatus != 0) {
	    stmt.bindLong(AccountColumns.emailStatusColumn.index + 1, emailStatus);
	}

	Long enterTime = account.getEnterTime();
	if (enterTime != null) {
	    stmt.bindLong(AccountColumns.enterTimeColumn.index + 1, enterTime);
	}

	// Unlike the other fields, a missing service time is written as 0 instead of NULL.
	Long serverTime = account.getServiceTime();
	if (serverTime != null)
	    stmt.bindLong(AccountColumns.serviceTimeColumn.index + 1, serverTime);
	else
	    stmt.bindLong(AccountColumns.serviceTimeColumn.index + 1, 0L);

	// A missing local sync time is left as NULL.
	Long lastSyncTime = account.getLocalSyncTime();
	if (lastSyncTime != null)
	    stmt.bindLong(AccountColumns.localSyncTimeColumn.index + 1, lastSyncTime);

	String content = account.getContent();
	if (content != null) {
	    stmt.bindString(AccountColumns.contentColumn.index + 1, content);
	}
    }

    /**
     * Has 15 placeholders: the 14 column values in AccountColumns order, then the aid that picks
     * the row to change.
     */
    @Override
    protected final SQLiteStatement createUpdateStatement() {
	if (insertStatement == null) {
	    insertStatement = database.compileStatement("UPDATE  t1 SET  id=?, name=? ,aid=?,a1=?,a2=?,pw=?,p=?,t=?,et=?,st=?,nst=?,es=?,c=?,nc=? WHERE aid=?");
	}
	return insertStatement;
    }

    /**
     * The column list follows AccountColumns index order, which lets bindValues place each field
     * at index + 1.
     */
    @Override
    protected final SQLiteStatement createInsertStatement() {
	if (updateStatement == null) {
	    updateStatement = database.compileStatement("insert into t1(id,name,aid,a1,a2,pw,p,t,et,st,nst,es,c,nc) values(?,?,?, ?,?, ?,?, ?,?, ?,?, ?,?,?)");
	}
	return updateStatement;
    }

    /**
     * Equals the number of columns in AccountColumns and in the insert statement's column list.
     */
    @Override
    protected final int getBindCount() {
	return 14;
    }

    /**
     * Returns the first row whose aid matches, or null when none does; a null aid becomes the text
     * aid = null, which matches no row.
     */
    public final Account findByAid(Long aid) {
	List<Account> accounts = queryList("select * from t1 where " + AccountColumns.aidColumn.name + " = " + aid);
	return (accounts != null && !accounts.isEmpty() ? accounts.get(0) : null);
    }

    /**
     * Reads the nst column, the one updateNextSyncTime writes, and falls back to 0 when no row has
     * this aid.
     */
    public final Long getLocalSyncTime2(Long aid) {
	List<Account> accounts = queryList("select * from t1 where " + AccountColumns.aidColumn.name + " = " + aid);
	return (accounts != null && !accounts.isEmpty() ? accounts.get(0).getLocalSyncTime() : Long.valueOf(0L));
    }

    /**
     * Writes the nst column that readFromCursor maps to localSyncTime; a null value is
     * concatenated as the SQL keyword null and clears the column.
     */
    public final void updateNextSyncTime(Long aid, Long nextSyncTime) {
	String sql = "update t1 set " + AccountColumns.localSyncTimeColumn.name + "=" + nextSyncTime + " where " + AccountColumns.aidColumn.name + "=" + aid;
	database.execSQL(sql);
    }

    /**
     * Writes the st column that readFromCursor maps to serviceTime.
     */
    public final void updateSyncTime(Long aid, Long lastSyncTime) {
	String sql = "update t1 set " + AccountColumns.serviceTimeColumn.name + "=" + lastSyncTime + " where " + AccountColumns.aidColumn.name + "=" + aid;
	database.execSQL(sql);
    }

    public final void updateToken(Long aid, String newToken) {
	// Matches the local id column, so the argument must be a row id; the token itself is a bound
	// argument and is stored exactly as given.
	String sql = "update t1 set " + AccountColumns.tokenColumn.name + "=? where " + AccountColumns.idColumn.name + "=" + aid;
	database.execSQL(sql, new Object[] { newToken });
    }

    /**
     * As updateToken, but matches the row by aid.
     */
    public final void updateTokenByAid(Long aid, String newToken) {
	// Both the token and the aid are bound arguments here.
	database.execSQL("update t1 set " + AccountColumns.tokenColumn.name + "=? where " + AccountColumns.aidColumn.name + "=?", new Object[] { newToken, aid });
    }

    /**
     * Makes sure t1 holds the row of the signed-in account: a missing row is written from the
     * account AppComponents holds (which then carries the local row id that updateToken matches).
     */
    public final void initAccount(Long aid) {
	// Does nothing when a row with this aid already exists, so repeated calls insert at most once.
	if (findByAid(aid) == null) {
	    Account account = AppComponents.getInstance(context).account;
	    // The held account is reused only when it belongs to this aid; otherwise a blank Account
	    // carrying just the aid is written.
	    if (account == null || !aid.equals(account.getAid())) {
		account = new Account();
		account.setAid(aid);
	    }
	    // Clearing id leaves the id slot unbound in bindValues; when the held account is reused,
	    // this also changes that shared object.
	    account.setId(null);
	    insert(account);
	}
    }

    /**
     * Overwrites name, a1, a2, p, t and es for the row with the account's aid and leaves the time,
     * content, pw and nc columns as they are; a null field becomes NULL in the row.
     */
    public final void updateAccount(Account account) {
	ContentValues values = new ContentValues();
	values.put(AccountColumns.nameColumn.name, account.getName());
	values.put(AccountColumns.accmColumn.name, account.getAccm());
	values.put(AccountColumns.acceColumn.name, account.getAcce());
	values.put(AccountColumns.pinColumn.name, account.getPin());
	values.put(AccountColumns.tokenColumn.name, account.getToken());
	values.put(AccountColumns.emailStatusColumn.name, Integer.valueOf(account.getEmailStatus()));
	database.update("t1", values, AccountColumns.aidColumn.name + "=" + account.getAid(), null);
    }

    /**
     * Changes only the a1 column of the row with this aid.
     */
    public final void updateMobile(Long aid, String accm) {
	ContentValues values = new ContentValues();
	values.put(AccountColumns.accmColumn.name, accm);
	database.update("t1", values, AccountColumns.aidColumn.name + "=" + aid, null);
    }

    /**
     * Collects column t2 of the t10 rows whose t1 equals accountId; the set collapses a tag that
     * was added more than once.
     */
    public final HashSet<String> getTags(Long accountId) {
	return queryStringSet("select t2 from t10 where t1= " + accountId);
    }

    /**
     * Appends the tag as a new row even when the same text already exists, then trims this
     * account's rows and drops the shared id cache.
     */
    public final void addTag(Long accountId, String tag) {
	// 插入
	if (tagInsertStatement == null) {
	    tagInsertStatement = database.compileStatement("insert into t10(t1,t2) values(?,?)");
	}

	tagInsertStatement.clearBindings();
	tagInsertStatement.bindLong(1, accountId);
	tagInsertStatement.bindString(2, tag);

	tagInsertStatement.executeInsert();

	// 最多保持50条，多余的删除掉
	String q = "select id from t10 where t1=" + accountId + " order by id desc ";
	Cursor cursor = null;
	try {
	    cursor = database.rawQuery(q, null);
	    // Rows come newest first, so trimming starts only once there are more than 50.
	    if (cursor != null && cursor.getCount() > 50) {
		// Starting from before the first row, move(50) lands on the 50th newest. With ids 1 to 53
		// that is id 4, and the delete below removes ids 1 to 3, leaving 50.
		cursor.move(50);
		database.execSQL("delete from t10 where t1=" + accountId + " and id<" + cursor.getInt(cursor.getColumnIndex("id")));
	    }
	} catch (Exception e) {
	    // 清理失败时忽略
	} finally {
	    if (cursor != null) {
		cursor.close();
	    }
	}

	// 清除全局缓存
	AppComponents app = AppComponents.getInstanceOrApp();
	// Clearing the set before dropping the reference also empties it for any code still holding
	// the same set.
	if (app.cachedIds != null) {
	    app.cachedIds.clear();
	    app.cachedIds = null;
	}
    }

    /**
     * Replaces any earlier t11 row for the same aid, then inserts one row and stores its new id on
     * tp.
     */
    public final void saveThirdPart(ThirdPart tp) {
	database.execSQL("delete from t11 where f2=" + tp.getAid());
	// 插入
	if (thirdPartInsertStatement == null) {
	    thirdPartInsertStatement = database.compileStatement("insert into t11(f2,f3,f4,f5,f6,f7,f8,f9,f10,f11,f12) values(?,?,?,?,?,?,?,?,?,?,?)");
	}
	thirdPartInsertStatement.clearBindings();
	// Positions 1 to 11 map to f2 to f12 in order. The token is bound unconditionally and
	// bindString rejects null, so tp must carry a token.
	thirdPartInsertStatement.bindLong(1, tp.getAid());
	thirdPartInsertStatement.bindLong(2, tp.getPlatform());
	thirdPartInsertStatement.bindString(3, tp.getToken());
	// Empty and null optional strings are both left unbound, so they are stored as NULL.
	if (!TextUtils.isEmpty(tp.getRefreshToken())) {
	    thirdPartInsertStatement.bindString(4, "" + tp.getRefreshToken());
	}
	if (!TextUtils.isEmpty(tp.getUid())) {
	    thirdPartInsertStatement.bindString(5, tp.getUid());
	}
	if (!TextUtils.isEmpty(tp.getName())) {
	    thirdPartInsertStatement.bindString(6, tp.getName());
	}
	if (!TextUtils.isEmpty(tp.getPortrait())) {
	    thirdPartInsertStatement.bindString(7, tp.getPortrait());
	}
	if (!TextUtils.isEmpty(tp.getPortrait1())) {
	    thirdPartInsertStatement.bindString(8, tp.getPortrait1());
	}
	if (!TextUtils.isEmpty(tp.getPortrait2())) {
	    thirdPartInsertStatement.bindString(9, tp.getPortrait2());
	}
	thirdPartInsertStatement.bindLong(10, tp.getGender());
	thirdPartInsertStatement.bindLong(11, tp.getExpiresIn());

	// executeInsert returns the new row id, or -1 when the insert fails, and tp receives that
	// value either way.
	Long id = thirdPartInsertStatement.executeInsert();
	tp.setId(id);
    }

    /**
     * 通过AID查找第三方绑定信息
     */
    public final ThirdPart getThirdPart(Long aid) {
	// Returns null when no t11 row has this aid; if there are several, only the first is read.
	ThirdPart thirdPart = null;
	Cursor cursor = null;
	try {
	    // Cursor positions follow this select list, so index 0 is id and index 11 is f12.
	    cursor = database.rawQuery("select id,f2,f3,f4,f5,f6,f7,f8,f9,f10,f11,f12 from t11 where f2= " + aid, null);
	    if (cursor.moveToFirst()) {
		thirdPart = new ThirdPart();
		thirdPart.setId(cursor.getLong(0));
		thirdPart.setAid(cursor.getLong(1));
		thirdPart.setPlatform(cursor.getInt(2));
		thirdPart.setToken(cursor.getString(3));
		thirdPart.setRefreshToken(cursor.getString(4));
		thirdPart.setUid(cursor.getString(5));
		thirdPart.setName(cursor.getString(6));
		thirdPart.setPortrait(cursor.getString(7));
		thirdPart.setPortrait1(cursor.getString(8));
		thirdPart.setPortrait2(cursor.getString(9));
		thirdPart.setGender(cursor.getInt(10));
		thirdPart.setExpiresIn(cursor.getLong(11));
	    }
	} finally {
	    if (cursor != null) {
		cursor.close();
	    }
	}

	return thirdPart;
    }

    /**
     * Deletes by the t11 row id, not by aid.
     */
    public final void deleteThirdPart(Long thirdPartId) {
	database.execSQL("delete from t11 where id=" + thirdPartId);
    }

    /**
     * 把匿名账户下默认分类中的记事迁移到指定账户
     */
    public final void markLoggedIn(Long aid) {
	// Both category moves share this transaction and commit together.
	database.beginTransaction();
	try {
	    // 如果存在匿名账户下的分类，需要更新为当前用户
	    moveCategoryNotes(aid, "我的记事");
	    moveCategoryNotes(aid, "我的待办");

	    // moveCategoryNotes catches its own exceptions, so this line is reached even when a move
	    // stops partway, and the rows it already changed are committed.
	    database.setTransactionSuccessful();
	} finally {
	    database.endTransaction();
	}
    }

    /**
     * 迁移分类下的记事及其附件、同步状态
     */
    private void moveCategoryNotes(Long aid, String categoryName) {
	// The source category is the one with this name under aid 1; nothing happens when it does not
	// exist.
	try {
	    Category unloginDefaultCategory = AppComponents.getInstanceOrApp().getCategoryDao().findByAidAndName(Long.valueOf(1L), categoryName);
	    Category defaultCategory = AppComponents.getInstanceOrApp().getCategoryDao().findByAidAndName(aid, categoryName);

	    NoteDao noteDao = AppComponents.getInstanceOrApp().getNoteDao();
	    AttachDao attachDao = AppComponents.getInstanceOrApp().getAttachDao();

	    if (unloginDefaultCategory != null) {
		// 1.记事：更新分类和account
		List<Note> notes = noteDao.findSyncStateByCategory(unloginDefaultCategory.getId());

		if (!notes.isEmpty()) {
		    for (Note note : notes) {
			// 1.更新分类
			String categoryId = String.valueOf(defaultCategory.getId());
			String accountId = String.valueOf(aid);
			String nid = String.valueOf(note.getId());
			// 更新记事
			database.execSQL("update t3 set t13=" + categoryId + ",t16=" + accountId + " where id=" + nid);

			// 记事 - 同步相关
			// 1.记事新增
			Sync sync = new Sync();
			// Every moved note gets a Sync of type 1 for the signed-in aid; types 11 and 15 are
			// added only under the two conditions below.
			sync.setTargetId(note.getId());
			sync.setType(1);
			sync.setPlatform(1);
			sync.setAid(aid);

			// buildInsertSql only produces the SQL string; it runs here on this DAO's database,
			// inside the transaction opened by markLoggedIn.
			database.execSQL(AppComponents.getInstanceOrApp().getSyncDao().buildInsertSql(sync));

			if (note.getCategorySort() > 0) {
			    sync = new Sync();
			    sync.setTargetId(note.getId());
			    sync.setType(11);
			    sync.setPlatform(1);
			    sync.setAid(aid);

			    database.execSQL(AppComponents.getInstanceOrApp().getSyncDao().buildInsertSql(sync));
			}

			if (note.getIsCompleted() == 1) {
			    sync = new Sync();
			    sync.setTargetId(note.getId());
			    sync.setType(15);
			    sync.setPlatform(1);
			    sync.setAid(aid);

			    database.execSQL(AppComponents.getInstanceOrApp().getSyncDao().buildInsertSql(sync));
			}
			// **********************************************************
			// 2.迁移附件
			List<Attach> attachs = attachDao.listAllByNid(note.getId());
			// Each attachment of the note moves to the new aid and gets its own Sync of type 4. A
			// completed note with a positive category sort, two attachments and an active state
			// yields six Sync rows in all.
			for (Attach attach : attachs) {
			    // 更新
			    database.execSQL("update t4 set f2=" + aid + " where id=" + attach.getId());

			    // 附件同步相关
			    sync = new Sync();
			    sync.setTargetId(attach.getId());
			    sync.setType(4);
			    sync.setPlatform(1);
			    sync.setAid(aid);
			    database.execSQL(AppComponents.getInstanceOrApp().getSyncDao().buildInsertSql(sync));
			}

			// **********************************************************
			// 3.迁移同步状态
			Long stateId = AppComponents.getInstanceOrApp().getSyncStateDao().findActiveIdByNid(note.getId());
			// Only the note's active sync state is moved, and a note without one adds no type 16
			// record.
			if (stateId != null) {
			    database.execSQL("update t9 set f3=" + aid + " where id=" + stateId);

			    sync = new Sync();
			    sync.setTargetId(stateId);
			    sync.setType(16);
			    sync.setPlatform(1);
			    sync.setAid(aid);

			    database.execSQL(AppComponents.getInstanceOrApp().getSyncDao().buildInsertSql(sync));
			}
		    }
		}
	    }

	} catch (Exception e) {
	    // Any failure is printed and swallowed, so the caller never sees it.
	    e.printStackTrace();
	}
    }

    /**
     * 应用首次同步的结果
     */
    public final void applyFirstTimeResult(NoteFirstTimeResult result, Account account) {
	// A null result does nothing, and only result code 0 writes anything; other codes commit an
	// empty transaction.
	if (result != null) {
	    database.beginTransaction();
	    try {
		switch (result.getResult()) {
		case 0:
		    // 1.建立同步要素
		    List<Sync> syncs = result.getSyncs();
		    // Returning here still runs the finally block, which ends the transaction without
		    // marking it successful.
		    if (syncs == null) {
			return;
		    }
		    for (Sync sync : syncs) {
			// The id each incoming Sync carries becomes its target id, and the id itself is
			// cleared before the insert SQL is built from it.
			sync.setTargetId(sync.getId());
			sync.setId(null);
			sync.setAid(account.getAid());
			sync.setType(1);
			sync.setPlatform(0);
			database.execSQL(AppComponents.getInstance(context).getSyncDao().buildInsertSql(sync));
		    }
		    // 2.更新时间
		    updateSyncTime(account.getAid(), result.getUpdateTime());
		    // st takes the server's update time from the result, while nst takes the local clock
		    // in milliseconds; both updates run inside this transaction.
		    updateNextSyncTime(account.getAid(), System.currentTimeMillis());
		    // 3.刷新账号
		    AppComponents.getInstance(context).refreshAccount();
		    // 4.同步：
		    Sync sync = new Sync();
		    // A final Sync of type 10000 targets the account's own aid and is written after all
		    // the per-item records.
		    sync.setTargetId(account.getAid());
		    sync.setType(10000);
		    sync.setPlatform(0);
		    sync.setAid(account.getAid());

		    database.execSQL(AppComponents.getInstance(context).getSyncDao().buildInsertSql(sync));
		    break;
		default:
		    break;
		}
		database.setTransactionSuccessful();
	    } finally {
		database.endTransaction();
	    }
	}
    }
}
