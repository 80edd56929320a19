/*
 * Reads and writes reminder rows of table t9 through BaseDao's hooks, with bindRemind filling the
 * cached insert or update statement. Alongside the rows it keeps AppComponents' idMapping, from
 * nid to id, in step, and it cancels or applies scheduled reminders through RemindScheduler.
 * Methods that also write a sync-log entry through SyncDao's SQL, or a NoteDao flag, run in one
 * transaction on the shared database, so those writes commit or roll back together.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.szqd.shanji.core.Remind;
import org.eclipse.szqd.shanji.core.Sync;

public final class RemindDao extends BaseDao {

	@Override
	public final long insert(Object o) {
		return insert((Remind) o);
	}

	/**
	 * Each field is set only when the cursor has its column: a missing Long or String column gives
	 * null and a missing int column gives 0. So a partial query such as "select id from t9" yields
	 * a Remind with only its id set.
	 */
	@Override
	protected final Object readFromCursor(Cursor cursor) {
		Remind entry = new Remind();
		entry.setId(cursor.getColumnIndex(RemindColumns.ID.name) == -1 ? null
				: cursor.getLong(cursor.getColumnIndex(RemindColumns.ID.name)));
		entry.setNid(cursor.getColumnIndex(RemindColumns.NID.name) == -1 ? null
				: cursor.getLong(cursor.getColumnIndex(RemindColumns.NID.name)));
		entry.setAid(cursor.getColumnIndex(RemindColumns.AID.name) == -1 ? null
				: cursor.getLong(cursor.getColumnIndex(RemindColumns.AID.name)));
		entry.setMoment(cursor.getColumnIndex(RemindColumns.MOMENT.name) == -1 ? null
				: cursor.getLong(cursor.getColumnIndex(RemindColumns.MOMENT.name)));
		entry.setFrequency(cursor.getColumnIndex(RemindColumns.FREQUENCY.name) == -1 ? 0
				: cursor.getInt(cursor.getColumnIndex(RemindColumns.FREQUENCY.name)));
		entry.setAheadOfTime(cursor.getColumnIndex(RemindColumns.AHEAD_OF_TIME.name) == -1 ? 0
				: cursor.getInt(cursor.getColumnIndex(RemindColumns.AHEAD_OF_TIME.name)));
		entry.setVoiceMode(cursor.getColumnIndex(RemindColumns.VOICE_MODE.name) == -1 ? 0
				: cursor.getInt(cursor.getColumnIndex(RemindColumns.VOICE_MODE.name)));
		entry.setRepteteInterval(cursor.getColumnIndex(RemindColumns.REPEAT_INTERVAL.name) == -1 ? 0
				: cursor.getInt(cursor.getColumnIndex(RemindColumns.REPEAT_INTERVAL.name)));
		entry.setUpdateTime(cursor.getColumnIndex(RemindColumns.UPDATE_TIME.name) == -1 ? null
				: cursor.getLong(cursor.getColumnIndex(RemindColumns.UPDATE_TIME.name)));
		entry.setStatus(cursor.getColumnIndex(RemindColumns.STATUS.name) == -1 ? 0 : cursor
				.getInt(cursor.getColumnIndex(RemindColumns.STATUS.name)));
		entry.setRid(cursor.getColumnIndex(RemindColumns.RID.name) == -1 ? null : cursor
				.getLong(cursor.getColumnIndex(RemindColumns.RID.name)));
		entry.setVoiceUrl(cursor.getColumnIndex(RemindColumns.VOICE_URL.name) == -1 ? null : cursor.getString(cursor
				.getColumnIndex(RemindColumns.VOICE_URL.name)));

		return entry;
	}

	@Override
	protected final Object assignId(Object o, long id) {

		return assignId((Remind) o, id);
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, Object o) {
		bindRemind(stmt, (Remind) o);
	}

	@Override
	protected final Object getKey(Object entity) {
		return ((Remind) entity).getId();
	}

	public RemindDao(Context context) {
		super(context);
	}

	/**
	 * Compiled once and cached in the inherited field insertStatement. Its 13 parameters are the
	 * 12 columns in RemindColumns order, then the id for the WHERE clause.
	 */
	@Override
	protected final SQLiteStatement createUpdateStatement() {
		if (insertStatement == null) {
			String sql = "UPDATE  t9 SET " + "id=?,f2=?,f3=?,f4=?,f5=?,f6=?,f7=?,f8=?,f9=?,f10=?,f11=?,f12=?"
					+ " WHERE id=?";
			insertStatement = database.compileStatement(sql);
		}
		return insertStatement;
	}

	/**
	 * Compiled once and cached in the inherited field updateStatement; its 12 parameters follow
	 * RemindColumns order.
	 */
	@Override
	protected final SQLiteStatement createInsertStatement() {
		if (updateStatement == null) {
			String sql = "insert into t9(id,f2,f3,f4,f5,f6,f7,f8,f9,f10,f11,f12) values(?,?,?,?,?,?,?,?,?,?,?,?)";
			updateStatement = database.compileStatement(sql);
		}
		return updateStatement;
	}

	/**
	 * Bindings are cleared first so a reused statement keeps nothing from its previous row. A null
	 * id or rid is then left unbound, which SQLite treats as NULL.
	 */
	private static void bindRemind(SQLiteStatement stmt, Remind remind) {
		stmt.clearBindings();
		Long id = remind.getId();
		if (id != null) {
			stmt.bindLong(RemindColumns.ID.index + 1, id);
		}
		// nid, aid and moment are required. A null throws NullPointerException before execution,
		// with the earlier parameters already bound.
		Long nid = remind.getNid();
		if (nid != null) {
			stmt.bindLong(RemindColumns.NID.index + 1, nid);
		} else {
			throw new NullPointerException("提醒数据库插入nid不能为空");
		}
		Long aid = remind.getAid();
		if (aid != null) {
			stmt.bindLong(RemindColumns.AID.index + 1, aid);
		} else {
			throw new NullPointerException("提醒数据库插入 aid 不能为空");
		}
		Long moment = remind.getMoment();
		if (moment != null) {
			stmt.bindLong(RemindColumns.MOMENT.index + 1, moment);
		} else {
			throw new NullPointerException("提醒数据库插入 moment 不能为空");
		}
		stmt.bindLong(RemindColumns.FREQUENCY.index + 1, remind.getFrequency());
		stmt.bindLong(RemindColumns.AHEAD_OF_TIME.index + 1, remind.getAheadOfTime());
		stmt.bindLong(RemindColumns.VOICE_MODE.index + 1, remind.getVoiceMode());
		stmt.bindLong(RemindColumns.REPEAT_INTERVAL.index + 1, remind.getRepteteInterval());
		Long updateTime = remind.getUpdateTime();
		if (updateTime != null) {
			stmt.bindLong(RemindColumns.UPDATE_TIME.index + 1, updateTime);
		} else {
			// 默认毫秒数
			stmt.bindLong(RemindColumns.UPDATE_TIME.index + 1, System.currentTimeMillis());
		}
		stmt.bindLong(RemindColumns.STATUS.index + 1, remind.getStatus());
		final String url = remind.getVoiceUrl();
		// A null or empty URL is stored as an empty string, so rows written here read back ""
		// rather than null.
		stmt.bindString(RemindColumns.VOICE_URL.index + 1, TextUtils.isEmpty(url) ? "" : url);
		Long rid = remind.getRid();
		if (rid != null) {
			stmt.bindLong(RemindColumns.RID.index + 1, rid);
		}
	}

	/**
	 * Each element must be a Remind, or the cast in the loop throws after the base insert has run.
	 * The mapping takes each id as it stands once super.insertAll returns.
	 */
	@Override
	public final void insertAll(Iterable entities) {
		super.insertAll(entities);
		for (Remind remind : (Iterable<Remind>) entities) {
			AppComponents.getInstance(context).putIdMapping(remind.getNid(), remind.getId());
		}
	}

	/**
	 * Cancels scheduled reminders of existing rows with the same nid and drops the nid's mapping
	 * before inserting, then maps the nid to the new id. The older rows themselves stay in the
	 * table.
	 */
	public final long insert(Remind remind) {
		removeNidEntries(remind.getNid());
		super.insert(remind);
		AppComponents.getInstance(context).putIdMapping(remind.getNid(), remind.getId());
		return remind.getId();
	}

	/**
	 * Inserts through the caller's database with a statement compiled here and closed in finally,
	 * not the cached one. Existing rows with the same nid keep their data but lose their scheduled
	 * reminders. The new row is inserted and mapped only when queryList returns a list.
	 */
	public final void replaceForNid(Remind remind, SQLiteDatabase db) {
		// Unboxing throws NullPointerException at once when the nid is null.
		long nid = remind.getNid();
		try {
			// Any exception while reaching the mapping is swallowed, so the cancel and insert
			// steps still run.
			AppComponents.getInstance(context).idMapping.remove(nid);
		} catch (Exception e) {
		}
		ArrayList<Remind> list = (ArrayList) queryList("select id from t9 where f2=" + nid);
		if (list != null) {
			for (Remind ent : list) {
				RemindScheduler.cancelRemind(context, ent.getId());
			}
			String sql = "insert into t9(id,f2,f3,f4,f5,f6,f7,f8,f9,f10,f11,f12) values(?,?,?,?,?,?,?,?,?,?,?,?)";
			SQLiteStatement stmt = db.compileStatement(sql);
			long rid;
			try {
				bindRemind(stmt, remind);
				rid = stmt.executeInsert();
			} finally {
				stmt.close();
			}
			remind.setId(rid);
			AppComponents.getInstance(context).putIdMapping(remind.getNid(), remind.getId());
		}
	}

	private static Long assignId(Remind remind, long id) {
		remind.setId(id);
		return remind.getId();
	}

	@Override
	protected final int getBindCount() {
		return 12;
	}

	/**
	 * Rebuilds idMapping from scratch from rows whose f3 is 1 or the given aid; for aid 7 the
	 * filter is "(f3 =1 or f3=7)". If two rows share a nid, the one read later wins. A null aid
	 * gives "f3=null", which matches nothing in SQL, leaving only the f3 = 1 rows.
	 */
	public final void refresh(Long aid) {
		ArrayList<Remind> list = (ArrayList) queryList("select id,f2 from t9 where (f3 =1 or f3=" + aid + ")");
		HashMap<Long, Long> idMapping = AppComponents.getInstance(context).idMapping;
		idMapping.clear();
		for (Remind remind : list) {
			idMapping.put(remind.getNid(), remind.getId());
		}
	}

	/**
	 * Writes moment, frequency, ahead-of-time, voice mode, repeat interval, status and voice URL
	 * as literals into one UPDATE, and leaves nid, aid, update time and rid as they are. For id 5,
	 * moment 1000 and frequency 2, the text begins "update t9 set  f4 = 1000, f5 = 2" and ends
	 * "where id= 5". A null moment is written as null.
	 */
	public final void updateFields(Remind remind) {
		StringBuilder builder = new StringBuilder();

		builder.append(" " + RemindColumns.MOMENT.name + " = " + remind.getMoment());
		builder.append(", " + RemindColumns.FREQUENCY.name + " = " + remind.getFrequency());
		builder.append(", " + RemindColumns.AHEAD_OF_TIME.name + " = " + remind.getAheadOfTime());
		builder.append(", " + RemindColumns.VOICE_MODE.name + " = " + remind.getVoiceMode());
		builder.append(", " + RemindColumns.REPEAT_INTERVAL.name + " = " + remind.getRepteteInterval());
		builder.append(", " + RemindColumns.STATUS.name + " = " + remind.getStatus());
		// Escaped because it becomes text inside the SQL. A null URL is written as an empty
		// string, as bindRemind stores it.
		builder.append(", " + RemindColumns.VOICE_URL.name + " = "
				+ DatabaseUtils.sqlEscapeString(TextUtils.isEmpty(remind.getVoiceUrl()) ? "" : remind.getVoiceUrl()));

		builder.append(" where " + RemindColumns.ID.name + "= " + remind.getId());
		database.execSQL("update t9 set " + builder.toString());
	}

	/**
	 * Only sets status to 0; the mapping and any scheduled reminder are left untouched.
	 */
	public final void markInactive(Long id) {
		database.execSQL("update t9 set " + RemindColumns.STATUS.name + " = 0 where "
				+ RemindColumns.ID.name + "=" + id);
	}

	/**
	 * Cancels the reminders of every row with this nid, then sets status 1 and rid 0 on the given
	 * row and maps the nid to that id. The mapping is written last so removeNidEntries cannot drop
	 * the new entry.
	 */
	public final void activate(Long id, Long nid) {
		removeNidEntries(nid);
		String sql = "update t9 set " + RemindColumns.STATUS.name + " = 1 ," + RemindColumns.RID.name
				+ "=0" + " where " + RemindColumns.ID.name + "=" + id;
		database.execSQL(sql);
		AppComponents.getInstance(context).putIdMapping(nid, id);
	}

	public final Remind findById(Long id) {
		return (Remind) queryOne("select * from t9 where " + RemindColumns.ID.name + " = " + id);
	}

	public final ArrayList<Remind> findActive() {
		return (ArrayList) queryList("select * from t9 where " + RemindColumns.STATUS.name + "=1");
	}

	public final Remind findActiveById(Long id) {
		return (Remind) queryOne("select * from t9 where " + RemindColumns.STATUS.name + "=1 and "
				+ RemindColumns.ID.name + " = " + id);
	}

	public final Remind findByNid(Long nid) {
		return (Remind) queryOne("select * from t9 where " + RemindColumns.NID.name + " = " + nid);
	}

	public final Long findActiveIdByNid(Long nid) {
		return queryLong("select " + RemindColumns.ID.name + " from t9 where "
				+ RemindColumns.STATUS.name + "=1 and " + RemindColumns.NID.name + " = " + nid);
	}

	public final Long getRidById(Long id) {
		return queryLong("select " + RemindColumns.RID.name + " from t9 where " + RemindColumns.ID.name
				+ " = " + id);
	}

	public final Remind findByRemoteId(Long aid, Long rid) {
		return (Remind) queryOne("select * from t9 where " + RemindColumns.AID.name + " = " + aid + " and "
				+ RemindColumns.RID.name + "=" + rid);
	}

	/**
	 * In one transaction, rewrites the fields and, when sync is true, adds a sync-log entry of
	 * type 17 and platform 1 whose target is the local id. The scheduled reminder is not touched.
	 * buildInsertSql may start SyncTaskService while the SQL is built, before the commit.
	 */
	public final void updateAndSync(Remind remind, boolean sync) {
		database.beginTransaction();
		try {
			updateFields(remind);
			if (sync) {
				Sync s = new Sync();
				s.setTargetId(remind.getId());
				s.setType(17);
				s.setPlatform(1);
				s.setAid(remind.getAid());
				database.execSQL(AppComponents.getInstanceOrApp().getSyncDao().buildInsertSql(s));
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * In one transaction, this cancels reminders for the nid, inserts the row, sets the note flag
	 * to 1 through NoteDao.setNoteT5, can add a type 16 sync entry, and maps the nid to the new
	 * id. Any failure, such as a null nid in bindRemind, skips setTransactionSuccessful, so the
	 * transaction rolls back.
	 */
	public final void insertAndSync(Remind remind, boolean sync) {
		database.beginTransaction();
		SQLiteStatement insertStatement = createInsertStatement();
		try {
			removeNidEntries(remind.getNid());
			// The cached insert statement is shared, so binding and executing it happen under its
			// lock.
			synchronized (insertStatement) {
				bindRemind(insertStatement, remind);
				assignId(remind, insertStatement.executeInsert());
			}
			AppComponents.getInstanceOrApp().getNoteDao();
			NoteDao.setNoteT5(database, remind.getNid(), 1);
			if (sync) {
				Sync s = new Sync();
				s.setTargetId(remind.getId());
				s.setType(16);
				s.setPlatform(1);
				s.setAid(remind.getAid());
				database.execSQL(AppComponents.getInstanceOrApp().getSyncDao().buildInsertSql(s));
			}
			AppComponents.getInstance(context).idMapping.put(remind.getNid(), remind.getId());
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Deletes the row, cancels its reminder and sets the note flag to 0 in one transaction. The
	 * type 18 sync entry targets the remote id, so it is added only when rid is set and sync is
	 * true.
	 */
	public final void deleteAndSync(Remind remind, boolean sync) {
		database.beginTransaction();
		try {
			deleteById(remind.getId());
			if (remind.getRid() != null && sync) {
				Sync s = new Sync();
				s.setTargetId(remind.getRid());
				s.setType(18);
				s.setPlatform(1);
				s.setAid(remind.getAid());
				database.execSQL(AppComponents.getInstanceOrApp().getSyncDao().buildInsertSql(s));

			}
			AppComponents.getInstanceOrApp().getNoteDao();
			NoteDao.setNoteT5(database, remind.getNid(), 0);
			RemindScheduler.cancelRemind(context, remind.getId());
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Inserts the row, deletes sync-log entry syncId and schedules the reminder in one
	 * transaction. Unlike insert(Remind), it does not cancel reminders of other rows with the same
	 * nid.
	 */
	public final void insertRemind(Remind remind, Long syncId) {
		database.beginTransaction();
		SQLiteStatement insertStatement = createInsertStatement();
		try {
			bindRemind(insertStatement, remind);
			assignId(remind, insertStatement.executeInsert());
			AppComponents.getInstance(context).putIdMapping(remind.getNid(), (remind.getId()));
			AppComponents.getInstanceOrApp().getSyncDao();
			database.execSQL(SyncDao.deleteSql(syncId));
			RemindScheduler.applyRemind(context, remind);
			AppComponents.getInstance(context).idMapping.put(remind.getNid(), remind.getId());
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Replaces row oldId with a new row that gets a fresh id, deletes sync-log entry sytId and
	 * schedules the new reminder. deleteById drops the old row's mapping and reminder before the
	 * new row is inserted and mapped.
	 */
	public final void updateRemind(Long oldId, Remind newRemind, Long sytId) {
		database.beginTransaction();
		SQLiteStatement insertStatement = createInsertStatement();
		try {
			deleteById(oldId);
			RemindScheduler.cancelRemind(context, oldId);
			bindRemind(insertStatement, newRemind);
			assignId(newRemind, insertStatement.executeInsert());
			AppComponents.getInstance(context).putIdMapping(newRemind.getNid(), (newRemind.getId()));
			AppComponents.getInstanceOrApp().getSyncDao();
			database.execSQL(SyncDao.deleteSql(sytId));
			RemindScheduler.applyRemind(context, newRemind);
			AppComponents.getInstance(context).idMapping.put(newRemind.getNid(), newRemind.getId());
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * In one transaction, sets only the update time f9 on row id and deletes sync-log entry
	 * syncId. For id 5 and f9 1000 the UPDATE is "update t9 set  f9 = 1000 where id= 5".
	 */
	public final void updateAfterUpdate(Long id, Long f9, Long syncId) {
		database.beginTransaction();
		try {
			StringBuilder builder = new StringBuilder();

			builder.append(" " + RemindColumns.UPDATE_TIME.name + " = " + f9);

			builder.append(" where " + RemindColumns.ID.name + "= " + id);
			database.execSQL("update t9 set " + builder.toString());
			AppComponents.getInstanceOrApp().getSyncDao();
			database.execSQL(SyncDao.deleteSql(syncId));
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Works like updateAfterUpdate, but also stores the remote id in f11, the column
	 * findByRemoteId and deleteAndSync read.
	 */
	public final void updateAfterCreate(Long id, Long f9, Long f11, Long syncId) {
		database.beginTransaction();
		try {
			StringBuilder builder = new StringBuilder();

			builder.append(" " + RemindColumns.UPDATE_TIME.name + " = " + f9);
			builder.append(", " + RemindColumns.RID.name + " = " + f11);
			builder.append(" where " + RemindColumns.ID.name + "= " + id);
			database.execSQL("update t9 set " + builder.toString());
			AppComponents.getInstanceOrApp().getSyncDao();
			database.execSQL(SyncDao.deleteSql(syncId));
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Rewrites the fields, deletes sync-log entry syncId, and cancels the old reminder before
	 * applying the updated one.
	 */
	public final void replaceRemind(Remind remind, Long syncId) {
		database.beginTransaction();
		try {
			updateFields(remind);
			AppComponents.getInstanceOrApp().getSyncDao();
			database.execSQL(SyncDao.deleteSql(syncId));
			RemindScheduler.cancelRemind(context, remind.getId());
			RemindScheduler.applyRemind(context, remind);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Reads the row's nid first to drop its mapping. Any exception in that lookup is swallowed, so
	 * the reminder is still cancelled and the row still deleted.
	 */
	public final void deleteById(Long id) {
		try {
			Remind r = (Remind) queryOne("select " + RemindColumns.NID.name + " from t9 where "
					+ RemindColumns.ID.name + "=" + id);
			Long nid = r.getNid();
			AppComponents.getInstance(context).idMapping.remove(nid);
		} catch (Exception e) {
		}
		RemindScheduler.cancelRemind(context, id);
		database.execSQL("delete from t9 where " + RemindColumns.ID.name + "=" + id);
	}

	/**
	 * Cancels the reminders of matching rows before deleting them, since their ids can no longer
	 * be queried afterwards.
	 */
	public final void deleteByNid(Long nid) {
		removeNidEntries(nid);

		database.execSQL("delete from t9 where " + RemindColumns.NID.name + "=" + nid);
	}

	/**
	 * Drops the nid's mapping and cancels the scheduled reminder of every row with that nid; the
	 * rows stay in the table.
	 */
	private void removeNidEntries(Long nid) {
		try {
			AppComponents.getInstance(context).idMapping.remove(nid);
		} catch (Exception e) {
		}
		ArrayList<Remind> list = (ArrayList) queryList("select " + RemindColumns.ID.name + " from t9"
				+ " where " + RemindColumns.NID.name + "=" + nid);
		if (list != null) {
			for (Remind re : list) {
				RemindScheduler.cancelRemind(context, re.getId());
			}
		}
	}

	/**
	 * Deletes rows by aid without touching idMapping or cancelling scheduled reminders.
	 */
	public final void deleteByAid(Long aid) {
		database.execSQL("delete from t9 where " + RemindColumns.AID.name + "=" + aid);

	}

	public final void deleteRemind(Long id, Long syncId) {
		database.beginTransaction();
		try {
			deleteById(id);
			AppComponents.getInstanceOrApp().getSyncDao();
			database.execSQL(SyncDao.deleteSql(syncId));
			RemindScheduler.cancelRemind(context, id);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

}
