/*
 * Reads and writes sync-log entries in table t6 through BaseDao's hooks, with bindSync filling the
 * cached insert or update statement. The column order in buildInsertSql shows t1 as time, t2 type,
 * t3 target id, t4 platform, t5 aid, t6 cid and t7 extend. Entries with platform 1 start
 * SyncTaskService after a single insert, after a batch in insertAll, or when buildInsertSql builds
 * SQL that other DAOs run inside their own transactions.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

import com.evbevan.quicknote.core.sync.SyncTaskService;
import com.evbevan.quicknote.db.DaoException;

import java.util.List;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.Sync;

public final class SyncDao extends BaseDao {

	@Override
	public final long insert(Object o) {
		return insert((Sync) o);
	}

	/**
	 * A missing column gives 0 for id, time, type and platform, and null for the rest.
	 */
	@Override
	protected final Object readFromCursor(Cursor cursor) {
		Sync sync = new Sync();
		sync.setId(cursor.getColumnIndex(SyncLogAllColumns.idColumn.name) == -1 ? 0l : cursor
				.getLong(cursor.getColumnIndex(SyncLogAllColumns.idColumn.name)));
		sync.setTime(cursor.getColumnIndex(SyncLogAllColumns.timeColumn.name) == -1 ? 0l : cursor
				.getLong(cursor.getColumnIndex(SyncLogAllColumns.timeColumn.name)));
		sync.setType(cursor.getColumnIndex(SyncLogAllColumns.typeColumn.name) == -1 ? 0
				: cursor.getInt(cursor.getColumnIndex(SyncLogAllColumns.typeColumn.name)));
		sync.setTargetId(cursor.getColumnIndex(SyncLogAllColumns.targetIdColumn.name) == -1 ? null
				: cursor.getLong(cursor.getColumnIndex(SyncLogAllColumns.targetIdColumn.name)));
		sync.setPlatform(cursor.getColumnIndex(SyncLogAllColumns.platformColumn.name) == -1 ? 0
				: cursor.getInt(cursor.getColumnIndex(SyncLogAllColumns.platformColumn.name)));
		sync.setAid(cursor.getColumnIndex(SyncLogAllColumns.aidColumn.name) == -1 ? null
				: cursor.getLong(cursor.getColumnIndex(SyncLogAllColumns.aidColumn.name)));
		sync.setCid(cursor.getColumnIndex(SyncLogAllColumns.cidColumn.name) == -1 ? null
				: cursor.getLong(cursor.getColumnIndex(SyncLogAllColumns.cidColumn.name)));
		sync.setExtend(cursor.getColumnIndex(SyncLogAllColumns.extendColumn.name) == -1 ? null
				: cursor.getString(cursor.getColumnIndex(SyncLogAllColumns.extendColumn.name)));

		return sync;
	}

	@Override
	protected final Object assignId(Object o, long id) {
		Sync sync = (Sync) o;
		sync.setId(id);
		return id;
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, Object o) {
		bindSync(stmt, (Sync) o);
	}

	@Override
	protected final Object getKey(Object entity) {
		return ((Sync) entity).getId();
	}

	public SyncDao(Context context) {
		super(context);
	}

	public final long insert(Sync e) {
		long row = super.insert(e);
		if (e.getPlatform() == 1) {
			SyncTaskService.start(context);
		}
		return row;
	}

	/**
	 * Compiled once and cached in the inherited field insertStatement. Its nine parameters are the
	 * eight columns, then the id for the WHERE clause.
	 */
	@Override
	protected final SQLiteStatement createUpdateStatement() {
		if (insertStatement == null) {
			String sql = "UPDATE  t6 SET " + " id=?, t1=? ,t2=?,t3=?,t4=?,t5=?,t6=?,t7=?" + " WHERE id=?";
			insertStatement = database.compileStatement(sql);
		}
		return insertStatement;
	}

	/**
	 * Compiled once and cached in the inherited field updateStatement.
	 */
	@Override
	protected final SQLiteStatement createInsertStatement() {
		if (updateStatement == null) {
			String sql = "insert into t6(id,t1,t2,t3,t4,t5,t6,t7) values(?,?,?,?,?,?,?,?)";
			updateStatement = database.compileStatement(sql);
		}
		return updateStatement;
	}

	/**
	 * Clears old bindings, then binds one entry. The type must be above 0, targetId and aid must
	 * be non-null and platform must be 0 or more, or DaoException is thrown. A null time becomes
	 * the current time, and a null id, cid or extend stays unbound, so it is stored as NULL.
	 */
	private static void bindSync(SQLiteStatement stmt, Sync e) {
		stmt.clearBindings();
		Long id = e.getId();
		if (id != null) {
			stmt.bindLong(SyncLogAllColumns.idColumn.index + 1, id);
		}
		Long time = e.getTime();
		if (time != null) {
			stmt.bindLong(SyncLogAllColumns.timeColumn.index + 1, time);
		} else {
			stmt.bindLong(SyncLogAllColumns.timeColumn.index + 1, System.currentTimeMillis());
		}
		int type = e.getType();
		if (type > 0) {
			stmt.bindLong(SyncLogAllColumns.typeColumn.index + 1, type);
		} else {
			throw new DaoException("type not 0");
		}
		Long targetId = e.getTargetId();
		if (targetId != null) {
			stmt.bindLong(SyncLogAllColumns.targetIdColumn.index + 1, targetId);
		} else {
			throw new DaoException("targetId not null");
		}
		int platform = e.getPlatform();
		if (platform >= 0) {
			stmt.bindLong(SyncLogAllColumns.platformColumn.index + 1, platform);
		} else {
			throw new DaoException("Platform not null");
		}
		Long aid = e.getAid();
		if (aid != null) {
			stmt.bindLong(SyncLogAllColumns.aidColumn.index + 1, aid);
		} else {
			throw new DaoException("Aid not null");
		}
		Long cid = e.getCid();
		if (cid != null) {
			stmt.bindLong(SyncLogAllColumns.cidColumn.index + 1, cid);
		}
		String extend = e.getExtend();
		if (extend != null) {
			stmt.bindString(SyncLogAllColumns.extendColumn.index + 1, extend);
		}
	}

	@Override
	protected final int getBindCount() {
		return 8;
	}

	/**
	 * Inserts every entry with the shared cached statement under its lock, then writes
	 * last_account_serviceTime to the account's st in t1, all in one transaction. The Account
	 * object is updated and SyncTaskService is started before the commit; the service starts only
	 * when an entry has platform 1.
	 */
	public final void insertAll(Iterable<Sync> syncs, Account account, Long last_account_serviceTime) {
		SQLiteStatement insertStatement = createInsertStatement();
		database.beginTransaction();
		try {
			boolean ping = false;
			synchronized (insertStatement) {
				// An exception in the loop is printed and rethrown. The account update below is
				// then skipped and the transaction is rolled back, so no entry is kept.
				try {
					for (Sync sync : syncs) {
						bindSync(insertStatement, sync);
						insertStatement.executeInsert();
						// ping records whether any entry has platform 1, so the service is started
						// once per batch.
						if (!ping && sync.getPlatform() == 1) {
							ping = true;
						}
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
					throw e;
				}
			}
			AppComponents.getInstanceOrApp().getSettingsDao();
			// For aid 5 and service time 9000 this reads "update t1 set st=9000 where ", then the
			// aid column name, then "=5".
			String sql = "update t1 set st=" + last_account_serviceTime + " where "
					+ AccountColumns.aidColumn.name + "=" + account.getAid();
			database.execSQL(sql);
			account.setServiceTime(last_account_serviceTime);
			if (ping) {
				SyncTaskService.start(context);
			}
			database.setTransactionSuccessful();
		} finally {

			database.endTransaction();
		}
	}

	public final void deleteById(Long id) {
		database.execSQL("delete from t6 where " + SyncLogAllColumns.idColumn.name + "=" + id);
	}

	/**
	 * Returns the DELETE text instead of running it, so RemindDao can execute it inside its own
	 * transaction.
	 */
	public static String deleteSql(Long id) {
		return "delete from t6 where " + SyncLogAllColumns.idColumn.name + "=" + id;
	}

	/**
	 * Deletes only the platform 0 entries of the aid.
	 */
	public final void clearByAid(Long aid) {
		database.execSQL("delete from t6 where t4= 0 and  t5=" + aid);
	}

	/**
	 * Counts every entry for the aid, whatever its platform or type.
	 */
	public final int countPendingSync(Long aid) {
		return queryInt("select count(id) from t6 where t5=" + aid);
	}

	/**
	 * Returns the first match or null; with no ORDER BY, which row comes first is not fixed.
	 */
	public final Sync findByAidAndTargetAndType(Long extra, Long targetId, int type, int platform) {
		List<Sync> list = queryList("select * from t6 where t5 =" + extra + " and "
				+ SyncLogAllColumns.targetIdColumn.name + "=" + targetId
				+ " and " + SyncLogAllColumns.typeColumn.name + "=" + type + " and "
				+ SyncLogAllColumns.platformColumn.name + " = " + platform);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Same lookup with the type fixed at 7, returning only the id, or -1 when nothing matches.
	 */
	public final long findIdByTarget(Long extra, Long targetId, int platform) {
		List<Sync> list = queryList("select id from t6 where t5 =" + extra + " and "
				+ SyncLogAllColumns.targetIdColumn.name + "=" + targetId
				+ " and " + SyncLogAllColumns.typeColumn.name + "=7 and "
				+ SyncLogAllColumns.platformColumn.name + " = " + platform);
		return list == null || list.isEmpty() ? -1L : list.get(0).getId();
	}

	/**
	 * Returns the entry with the lowest id for the platform and aid, or null.
	 */
	public final Sync findFirstByPlatformAndAid(Long Aid, int platform) {
		List<Sync> list = queryList("select * from t6 where " + SyncLogAllColumns.platformColumn.name + "="
				+ platform + " and " + SyncLogAllColumns.aidColumn.name + " = " + Aid
				+ " ORDER BY id asc limit 1");
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Returns platform 0, type 1 entries whose t5 matches; findSpecialByT5 below differs only in
	 * using type 23.
	 */
	public final List<Sync> findPendingByT5(Long notelogt5) {
		return queryList("select * from t6 where t4=0 and t2=1 and t5=" + notelogt5);
	}
	
	public final List<Sync> findSpecialByT5(Long notelogt5) {
		return queryList("select * from t6 where t4=0 and t2=23 and t5=" + notelogt5);
	}

	/**
	 * Builds literal INSERT text for a caller to execute, without the checks bindSync makes, so a
	 * null targetId or aid is written as null.
	 */
	public final String buildInsertSql(Sync sync) {
		// id is left out of the column list. Example: time 1000, type 16, target 42, platform 1,
		// aid 5, no cid and no extend give "insert into t6(t1,t2,t3,t4,t5,t6,t7)
		// values(1000,16,42,1,5,0,NULL)".
		StringBuilder builder = new StringBuilder("insert into t6(t1,t2,t3,t4,t5,t6,t7) values(");
		builder.append(sync.getTime() == null ? System.currentTimeMillis() : sync.getTime());
		builder.append(",");
		builder.append(sync.getType());
		builder.append(",");
		builder.append(sync.getTargetId());
		builder.append(",");
		builder.append(sync.getPlatform());
		builder.append(",");
		builder.append(sync.getAid());
		builder.append(",");
		// A null cid is written as 0 here, whereas bindSync leaves it NULL.
		builder.append(sync.getCid() == null ? 0 : sync.getCid());
		builder.append(",");
		// extend is escaped and quoted; a null extend becomes the NULL literal.
		builder.append(sync.getExtend() == null ? "NULL" : DatabaseUtils.sqlEscapeString(sync.getExtend()));
		builder.append(")");
		LogUtil2.logDebug("dev_tag", "Sync sql " + builder.toString());
		// Starts the sync service while building, so it can run before the caller executes or
		// commits this SQL.
		if (sync.getPlatform() == 1 && GlobalState.isInitialized()) {
			SyncTaskService.start(context);
		}
		return builder.toString();
	}
}
