/*
 * Stores SyncLog records in table t7, whose columns t1 to t6 hold aid, platform, type, target id,
 * sync id and status, in that order. Writes go through bindSyncLog, which rejects a record that
 * lacks an aid, target id or sync id, and reads go through readSyncLog, which looks each column up
 * by name. Lookups return an account's oldest type-4 record or one matching record; deletes and
 * the count work per row id or per account.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evbevan.quicknote.db.DaoException;

import org.eclipse.szqd.shanji.core.SyncLog;

public final class SyncLogDao extends BaseDao {
	public SyncLogDao(Context context) {
		super(context);
	}

	@Override
	protected SQLiteStatement createUpdateStatement() {
		if (updateStatement == null) {
			updateStatement = database
					.compileStatement("UPDATE  t7 SET  id=?, t1=? ,t2=?,t3=?,t4=?,t5=?,t6=? WHERE id=?");
		}
		return updateStatement;
	}

	@Override
	protected SQLiteStatement createInsertStatement() {
		if (insertStatement == null) {
			insertStatement = database
					.compileStatement("insert into t7(id,t1,t2,t3,t4,t5,t6) values(?,?,?,?,?,?,?)");
		}
		return insertStatement;
	}

	/**
	 * Bind positions are the column index plus one because SQLite parameters count from 1.
	 * clearBindings runs first so that a null id goes in as NULL rather than a value left over
	 * from an earlier use of the cached statement.
	 */
	private static void bindSyncLog(SQLiteStatement stmt, SyncLog entity) {
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(SyncLogColumns.idColumn.index + 1, id);
		}

		Long aid = entity.getAid();
		if (aid == null) {
			throw new DaoException("Aid is null");
		}
		stmt.bindLong(SyncLogColumns.aidColumn.index + 1, aid);

		stmt.bindLong(SyncLogColumns.platformColumn.index + 1,
				entity.getPlatform());

		int type = entity.getType();
		stmt.bindLong(SyncLogColumns.typeColumn.index + 1, type);

		Long targetId = entity.getTargetId();
		if (targetId == null) {
			throw new DaoException("targetId is null");
		}
		stmt.bindLong(SyncLogColumns.targetIdColumn.index + 1, targetId);

		Long syncId = entity.getSyncId();
		if (syncId == null) {
			throw new DaoException("SyncId is null");
		}
		stmt.bindLong(SyncLogColumns.syncIdColumn.index + 1, syncId);

		stmt.bindLong(SyncLogColumns.statusColumn.index + 1, entity.getStatus());
	}

	private static void readSyncLog(Cursor cursor, SyncLog object) {
		// A column missing from the cursor yields 0, or null for target id and sync id, instead of
		// an error, so partial projections still load.
		object.setId(cursor.getColumnIndex(SyncLogColumns.idColumn.name) == -1 ? 0
				: cursor.getLong(cursor
						.getColumnIndex(SyncLogColumns.idColumn.name)));
		object.setAid(cursor.getColumnIndex(SyncLogColumns.aidColumn.name) == -1 ? 0
				: cursor.getLong(cursor
						.getColumnIndex(SyncLogColumns.aidColumn.name)));

		object.setPlatform(cursor
				.getColumnIndex(SyncLogColumns.platformColumn.name) == -1 ? 0
				: cursor.getInt(cursor
						.getColumnIndex(SyncLogColumns.platformColumn.name)));

		object.setType(cursor.getColumnIndex(SyncLogColumns.typeColumn.name) == -1 ? 0
				: cursor.getInt(cursor
						.getColumnIndex(SyncLogColumns.typeColumn.name)));

		object.setTargetId(cursor
				.getColumnIndex(SyncLogColumns.targetIdColumn.name) == -1 ? null
				: cursor.getLong(cursor
						.getColumnIndex(SyncLogColumns.targetIdColumn.name)));

		object.setSyncId(cursor
				.getColumnIndex(SyncLogColumns.syncIdColumn.name) == -1 ? null
				: cursor.getLong(cursor
						.getColumnIndex(SyncLogColumns.syncIdColumn.name)));

		object.setStatus(cursor
				.getColumnIndex(SyncLogColumns.statusColumn.name) == -1 ? 0
				: cursor.getInt(cursor
						.getColumnIndex(SyncLogColumns.statusColumn.name)));
	}

	public SyncLog findFirstPending(Long aid) {
		Cursor cursor = null;
		SyncLog entity = null;
		try {
			// Selects the single row whose id is the smallest among this account's rows with t3,
			// the type column, equal to 4; returns null when there is none.
			cursor = database.query(
					"t7",
					null,
					"id = (select min(id) from t7 where t1=? and t3=4)  ",
					new String[] { Long.toString(aid, 10) }, null, null, null);

			if (cursor.moveToFirst()) {
				entity = new SyncLog();
				readSyncLog(cursor, entity);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	public SyncLog findUnsynced(Long aid, Long targetId, Long syncId, int type) {
		Cursor cursor = null;
		SyncLog entity = null;
		try {
			// Returns at most one row (limit "1") with t2 = 0 and the given ids, type and aid; the
			// placeholders are filled in the order of the argument array.
			cursor = database.query("t7", null,
					"t2=0 and t5 = ? and t4=? and t3=? and t1=?", new String[] {
							Long.toString(targetId, 10),
							Long.toString(syncId, 10), Integer.toString(type),
							Long.toString(aid, 10) }, null, null, null, "1");

			if (cursor.moveToFirst()) {
				entity = new SyncLog();
				readSyncLog(cursor, entity);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	public void deleteById(Long id) {
		// The id is concatenated into the SQL, so a null id produces "id=null", which deletes
		// nothing.
		String sql = "delete from t7 where id=" + id;
		database.execSQL(sql);
	}

	/**
	 * Same statement as deleteById, returned as text instead of being run.
	 */
	public static String buildDeleteSql(Long id) {
		return "delete from t7 where id=" + id;
	}

	public void deleteBuddies(Long aid) {
		// Removes this account's rows whose platform column t2 is 0.
		database.execSQL("delete from t7 where t2 = 0 and t1=" + aid);
	}

	/**
	 * The insert, the sync DAO's set-up and the delete built from n commit together. If any of
	 * them throws, setTransactionSuccessful is skipped and endTransaction rolls all three back.
	 */
	public Long saveInTransaction(SyncLog syncLog, Long n) {
		database.beginTransaction();
		try {
			Long result = insert(syncLog);
			AppComponents.getInstanceOrApp().getSyncDao();
			database.execSQL(SyncDao.deleteSql(n));
			database.setTransactionSuccessful();
			return result;
		} finally {
			database.endTransaction();
		}
	}

	public static void insertLog(SQLiteDatabase db, SyncLog log) {
		// Compiles a separate statement on the given database instead of using the cached one, and
		// closes it in finally even when binding throws.
		SQLiteStatement stmt = db
				.compileStatement("insert into t7(id,t1,t2,t3,t4,t5,t6) values(?,?,?,?,?,?,?)");
		try {
			bindSyncLog(stmt, log);
			long id = stmt.executeInsert();
			// executeInsert returns the new row id, which is written back into the record.
			assignId(log, id);
		} finally {
			stmt.close();
		}
	}

	@Override
	protected int getBindCount() {
		// Seven matches the placeholders of the insert statement; the update statement has an
		// eighth for its WHERE id.
		return 7;
	}

	public int countPendingLogs(Long aId) {
		// Counts every row of the account, whatever its type or status.
		String sql = "select count(id) from t7 where t1=" + aId;
		return queryInt(sql);
	}

	@Override
	protected Object getKey(Object object) {
		return ((SyncLog) object).getId();
	}

	@Override
	protected Object assignId(Object object, long id) {
		return assignId((SyncLog) object, id);
	}

	private static Long assignId(SyncLog entity, long id) {
		entity.setId(id);
		return id;
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Object object) {
		bindSyncLog(stmt, (SyncLog) object);
	}

	@Override
	protected Object readFromCursor(Cursor cursor) {
		SyncLog entity = new SyncLog();
		readSyncLog(cursor, entity);
		return entity;
	}
}
