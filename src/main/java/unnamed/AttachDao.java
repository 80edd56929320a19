/*
 * Stores attachment rows in table t4 and maps each row to an Attach through the positions and
 * names in AttachColumns. The class overrides BaseDao hooks (readFromCursor, bindValues,
 * getBindCount, assignId, getKey and the two statement factories) and runs its SQL on the
 * inherited database and context. Queries are built by string concatenation and pass through
 * queryList, queryOne or queryLong. Methods that also touch notes, the sync table or the sync log
 * wrap all their writes in one transaction, so either all of them commit or none do. Column f13
 * acts as a status flag: markDeleted sets it to 1, and most list queries keep only rows where it
 * is 0.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evbevan.quicknote.db.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Sync;
import org.eclipse.szqd.shanji.core.SyncLog;

public final class AttachDao extends BaseDao {

	/**
	 * A field is set only when the cursor has its column, found by name; a missing column leaves 0
	 * or null. Narrow selects can therefore reuse this method: 'select id' fills only id, and
	 * 'select f5' fills only attachPath. The columns id and f1 to f13 map in order to id, nid,
	 * aid, suffix, documentName, attachPath, attachType, attachSize, updateTime, url, sPhotoUrl,
	 * attachId, remark and status.
	 */
	@Override
	protected final Object readFromCursor(Cursor cursor) {
		int defaultInt = 0;
		long defaultLong = 0;
		String defaultString = null;

		Attach attach = new Attach();
		attach.setId(cursor.getColumnIndex(AttachColumns.idColumn.name) == -1 ? 0L : cursor.getLong(cursor.getColumnIndex(AttachColumns.idColumn.name)));
		attach.setNid(cursor.getColumnIndex(AttachColumns.nidColumn.name) == -1 ? 0L : cursor.getLong(cursor.getColumnIndex(AttachColumns.nidColumn.name)));
		attach.setAid(cursor.getColumnIndex(AttachColumns.aidColumn.name) == -1 ? 0L : cursor.getLong(cursor.getColumnIndex(AttachColumns.aidColumn.name)));
		attach.setSuffix(cursor.getColumnIndex(AttachColumns.genericColumn3.name) == -1 ? null : cursor.getString(cursor.getColumnIndex(AttachColumns.genericColumn3.name)));
		attach.setDocumentName(cursor.getColumnIndex(AttachColumns.genericColumn4.name) == -1 ? null : cursor.getString(cursor.getColumnIndex(AttachColumns.genericColumn4.name)));
		attach.setAttachPath(cursor.getColumnIndex(AttachColumns.suffixColumn.name) == -1 ? null : cursor.getString(cursor.getColumnIndex(AttachColumns.suffixColumn.name)));
		attach.setAttachType((cursor.getColumnIndex(AttachColumns.documentNameColumn.name) == -1 ? defaultInt : cursor.getInt(cursor.getColumnIndex(AttachColumns.documentNameColumn.name))));
		attach.setAttachSize((cursor.getColumnIndex(AttachColumns.attachPathColumn.name) == -1 ? defaultInt : cursor.getInt(cursor.getColumnIndex(AttachColumns.attachPathColumn.name))));
		attach.setUpdateTime(cursor.getColumnIndex(AttachColumns.attachTypeColumn.name) == -1 ? 0L : cursor.getLong(cursor.getColumnIndex(AttachColumns.attachTypeColumn.name)));
		attach.setUrl(cursor.getColumnIndex(AttachColumns.genericColumn9.name) == -1 ? null : cursor.getString(cursor.getColumnIndex(AttachColumns.genericColumn9.name)));
		attach.setsPhotoUrl(cursor.getColumnIndex(AttachColumns.genericColumn10.name) == -1 ? null : cursor.getString(cursor.getColumnIndex(AttachColumns.genericColumn10.name)));
		attach.setAttachId((cursor.getColumnIndex(AttachColumns.updateTimeColumn.name) == -1 ? defaultLong : cursor.getLong(cursor.getColumnIndex(AttachColumns.updateTimeColumn.name))));
		attach.setRemark((cursor.getColumnIndex(AttachColumns.urlColumn.name) == -1 ? defaultString : cursor.getString(cursor.getColumnIndex(AttachColumns.urlColumn.name))));
		attach.setStatus((cursor.getColumnIndex(AttachColumns.sPhotoUrlColumn.name) == -1 ? defaultInt : cursor.getInt(cursor.getColumnIndex(AttachColumns.sPhotoUrlColumn.name))));
		return attach;
	}

	/**
	 * Casts the entity and delegates to the static assignId, which writes the new row id into it.
	 */
	@Override
	protected final Object assignId(Object entity, long rowId) {
		return assignId((Attach)entity, rowId);
	}

	@Override
	public final void bindValues(SQLiteStatement stmt, Object entity) {
		AttachDao.bindAttach(stmt, (Attach)entity);
	}

	@Override
	protected final Object getKey(Object entity) {
		return ((Attach)entity).getId();
	}
	public AttachDao(Context context) {
		super(context);
	}

	/**
	 * The UPDATE is compiled once and kept in the field named insertStatement, so later calls
	 * return the same statement. After the fourteen column values it has a fifteenth placeholder,
	 * for the WHERE id.
	 */
	@Override
	protected final SQLiteStatement createUpdateStatement() {
		if (insertStatement == null) {
			insertStatement = database.compileStatement("UPDATE  t4 SET  id=?, f1=? ,f2=?,f3=?,f4=?,f5=?,f6=?,f7=?,f8=?,f9=?,f10=?,f11=?,f12=?,f13=? WHERE id=?");
		}
		return insertStatement;
	}

	/**
	 * The INSERT is kept in the field named updateStatement. Its column list runs id, then f1 to
	 * f13 in index order, which is what lets bindAttach use index + 1 as the placeholder.
	 */
	@Override
	protected final SQLiteStatement createInsertStatement() {
		if (updateStatement == null) {
			updateStatement = database.compileStatement("insert into t4(id, f1 ,f2,f3,f4,f5,f6,f7,f8,f9,f10,f11,f12,f13) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		}
		return updateStatement;
	}

	/**
	 * Clearing comes first because the statement is reused: a field left null here is not bound,
	 * so it goes in as NULL rather than as the previous entity's value. Placeholders are 1-based;
	 * for example aidColumn, at index 2, binds placeholder 3, which is f2 in the insert. A null
	 * nid or aid throws DaoException, and a null updateTime is replaced by the current time in
	 * milliseconds.
	 */
	public static void bindAttach(SQLiteStatement stmt, Attach attach) {
		stmt.clearBindings();
		Long id = attach.getId();
		if(id != null) {
			stmt.bindLong(AttachColumns.idColumn.index + 1, id);
		}
		Long nid = attach.getNid();
		if(nid == null) {
			throw new DaoException("nid is not null");
		}
		stmt.bindLong(AttachColumns.nidColumn.index + 1, nid);
		Long aid = attach.getAid();
		if(aid == null) {
			throw new DaoException("aid is not null");
		}
		stmt.bindLong(AttachColumns.aidColumn.index + 1, aid);
		String suffix = attach.getSuffix();
		if(suffix != null) {
			stmt.bindString(AttachColumns.genericColumn3.index + 1, suffix);
		}
		String documentName = attach.getDocumentName();
		if(documentName != null) {
			stmt.bindString(AttachColumns.genericColumn4.index + 1, documentName);
		}
		String attachPath = attach.getAttachPath();
		if(attachPath != null) {
			stmt.bindString(AttachColumns.suffixColumn.index + 1, attachPath);
		}
		// attachType goes to f6 and attachSize to f7, through the constants named
		// documentNameColumn and attachPathColumn.
		stmt.bindLong(AttachColumns.documentNameColumn.index + 1, attach.getAttachType());
		stmt.bindLong(AttachColumns.attachPathColumn.index + 1, attach.getAttachSize());
		Long updateTime = attach.getUpdateTime();
		if(updateTime != null) {
			stmt.bindLong(AttachColumns.attachTypeColumn.index + 1, updateTime);
		} else {
			stmt.bindLong(AttachColumns.attachTypeColumn.index + 1, System.currentTimeMillis());
		}
		String url = attach.getUrl();
		if(url != null) {
			stmt.bindString(AttachColumns.genericColumn9.index + 1, url);
		}
		String sPhotoUrl = attach.getsPhotoUrl();
		if(sPhotoUrl != null) {
			stmt.bindString(AttachColumns.genericColumn10.index + 1, sPhotoUrl);
		}
		// attachId lands in f11, the column that listByNidOrderByTime, findByAidAndAttachId and
		// findUpdateTime work on.
		Long attachId = attach.getAttachId();
		if(attachId != null) {
			stmt.bindLong(AttachColumns.updateTimeColumn.index + 1, attachId);
		}
		String remark = attach.getRemark();
		if(remark != null) {
			stmt.bindString(AttachColumns.urlColumn.index + 1, remark);
		}
		stmt.bindLong(AttachColumns.sPhotoUrlColumn.index + 1, attach.getStatus());
	}

	/**
	 * Equals the number of placeholders in the insert and the highest position bindAttach binds,
	 * which is index 13 plus one.
	 */
	@Override
	protected final int getBindCount() {
		return 14;
	}

	/**
	 * The id is concatenated into the SQL, so a null id yields 'id=null', which matches no row.
	 * The row is removed outright rather than flagged through f13.
	 */
	public final void deleteById(Long id) {
		String sql = "delete from t4 where "+ AttachColumns.idColumn.name + "=" + id;
		database.execSQL(sql);
	}
	/**
	 * Runs the same delete on a database handle that the caller supplies.
	 */
	public static void deleteById(SQLiteDatabase database, Long id) {
		String sql = "delete from t4 where "+ AttachColumns.idColumn.name + "=" + id;
		database.execSQL(sql);
	}

	/**
	 * Removes the attachment row and the sync log entry for syncId together. If either delete
	 * throws, setTransactionSuccessful is skipped and endTransaction rolls both back.
	 */
	public final void deleteAndLog(final Long attachId, final Long syncId) {
		database.beginTransaction();
		try {
			String sql = "delete from t4 where "+ AttachColumns.idColumn.name + "=" + attachId;
			database.execSQL(sql);
			SQLiteDatabase _db = database;
			AppComponents.getInstanceOrApp().getSyncLogDao();
			_db.execSQL(SyncLogDao.buildDeleteSql(syncId));
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * f13 = 0 leaves out the rows that markDeleted has flagged.
	 */
	public final List<Attach> listByNid(Long nid) {
		return queryList("select * from t4 where f13=0 and " + AttachColumns.nidColumn.name + "=" + nid + " order by " + AttachColumns.idColumn.name + " asc");
	}
	public final List<Attach> listByNidDesc(Long nid) {
		return queryList("select * from t4 where f13=0 and " + AttachColumns.nidColumn.name + "=" + nid + " order by " + AttachColumns.idColumn.name + " desc");
	}
	/**
	 * Sorts on f11, the column that readFromCursor reads into attachId, highest value first.
	 */
	public final List<Attach> listByNidOrderByTime(Long nid) {
		return queryList("select * from t4 where f13=0 and " + AttachColumns.nidColumn.name + "=" + nid + " order by " + AttachColumns.updateTimeColumn.name + " desc");
	}
	/**
	 * Only f5 is selected, so each Attach carries just attachPath, with its other fields at 0 or
	 * null. Results are limited to live rows of types 2, 3 and 5.
	 */
	public final List<Attach> listFilePathsByNid(Long nid) {
		return queryList("select " + AttachColumns.suffixColumn.name + " from t4 where f13=0 and ("+ AttachColumns.documentNameColumn.name + "=2 or "+ AttachColumns.documentNameColumn.name + "=3 or "+ AttachColumns.documentNameColumn.name + "=5) and " + AttachColumns.nidColumn.name + "=" + nid);
	}
	
	/**
	 * There is no f13 filter, so rows flagged by markDeleted are included.
	 */
	public final List<Attach> listAllByNid(Long nid) {
		return queryList("select * from t4 where " + AttachColumns.nidColumn.name + "=" + nid);
	}
	/**
	 * Returns live rows of types 2, 3, 4, 5 and 8; types such as 1 and 7 are left out.
	 */
	public final List<Attach> listVisibleByNid(Long nid) {
		return queryList("select * from t4 where f13=0 and (" + AttachColumns.documentNameColumn.name + "=2 or "+ AttachColumns.documentNameColumn.name + "=3 or "+ AttachColumns.documentNameColumn.name +"=4 or "+ AttachColumns.documentNameColumn.name + "=5 or "+ AttachColumns.documentNameColumn.name + "=8) and " + AttachColumns.nidColumn.name + "=" + nid);
	}
	public final List<Attach> findAllByAid(Long aid) {
		return queryList("select * from t4 where " + AttachColumns.aidColumn.name + "=" + aid);
	}
	

	/**
	 * Looks for a live type-7 attachment of the note (f13 = 0 and f6 = 7) and returns the first
	 * match, or null when there is none.
	 */
	public final Attach getAttachByNoteId(Long nid) {
		List<Attach> list = queryList("select * from t4 where " + AttachColumns.nidColumn.name + "=" + nid + " and "+AttachColumns.sPhotoUrlColumn.name+"=0 and "+AttachColumns.documentNameColumn.name+"=7");
		return null == list || list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Matches the attachId stored in f11 together with aid; when several rows match, the first one
	 * returned wins.
	 */
	public final Attach findByAidAndAttachId(Long aid, Long attachId) {
		List<Attach> list = queryList("select * from t4 where " + AttachColumns.updateTimeColumn.name + "=" + attachId + " and " + AttachColumns.aidColumn.name + "=" + aid);
		return null == list || list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Selecting only id is enough to test whether a row exists; a null list from queryList counts
	 * as no row.
	 */
	public final boolean existsByAidAndAttachId(Long aid, Long attachId) {
		List<Attach> list = queryList("select id from t4 where " + AttachColumns.updateTimeColumn.name + "=" + attachId + " and " + AttachColumns.aidColumn.name + "=" + aid);
		return null == list || list.isEmpty() ? false : true;
	}
	
	public final boolean existsActiveByNid(Long id) {
		List<Attach> list = queryList("select id from t4 where " + AttachColumns.nidColumn.name + "=" + id + " and f13=0");
		return null == list || list.isEmpty() ? false : true;
	}
	
	/**
	 * Runs the same query as findByAidAndAttachId, with f2 written literally instead of through
	 * aidColumn.
	 */
	public final Attach findByAttachIdAndAid(Long aid, Long attachId) {
		List<Attach> list = queryList("select * from t4 where " + AttachColumns.updateTimeColumn.name + "=" + attachId + " and f2=" + aid);
		return null == list || list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Matches the argument against the row id and returns that row's f11 value, the column
	 * readFromCursor maps to attachId.
	 */
	public final Long findUpdateTime(Long aid) {
		return queryLong("select " + AttachColumns.updateTimeColumn.name + " from t4 where "+ AttachColumns.idColumn.name + "=" + aid);
	}
	public final Attach findById(Long id) {
		List<Attach> list = queryList("select * from t4 where " + AttachColumns.idColumn.name + "=" + id);
		return null == list || list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Soft delete: the row stays and f13 becomes 1. The f13 = 0 queries stop returning it, while
	 * findById and listAllByNid still do.
	 */
	public final void markDeleted(Long id) {
		String sql = "update t4 set f13=1 where id="
				+ id;
		database.execSQL(sql);
	}
	
	/**
	 * The arguments reach updateRemarkAndTime in its (field12, field8, id) order, so f12 gets
	 * field12, f8 gets the id argument, and the row changed is the one whose id equals field2.
	 * Unless field8 is 8, note field1 then receives field2 through setExtraField, and a
	 * NOTE_UPDATE broadcast carries field1 as nid. All the writes share one transaction with the
	 * removal of sync entry syncDeleteId.
	 */
	public final void updateNoteAttach(final Long field1,final Long field2,final String field12,
			final Long id,final Long syncDeleteId, final int field8) {

		database.beginTransaction();
		try {
			updateRemarkAndTime(field12, id, field2);
			if (field8 != 8) {
				NoteDao nao = AppComponents
						.getInstanceOrApp().getNoteDao();
				nao.setExtraField(database, field1, field2);
				Intent intent = new Intent("com.evbevan.quicknote.NOTE_UPDATE");
				intent.putExtra("nid", field1);
				context.sendBroadcast(intent);
			}
			SQLiteDatabase _db = database;
			SyncDao dao = AppComponents.getInstanceOrApp().getSyncDao();
			_db.execSQL(dao.deleteSql(syncDeleteId));
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		
	}
	 
	/**
	 * Values are bound in placeholder order: f8 from the second argument, f12 from the first and
	 * id from the third.
	 */
	public final void updateRemarkAndTime(String field12,Long field8,
			Long id) {
		String sql = "update t4 set f8=? , f12=? where  id = ?";
		
		database.execSQL(sql, new Object[]{field8, field12, id});
	}
	
	public final void updateTimes(final Long id,final Long field8,final Long field11,final Long syncDelId) {
		database.beginTransaction();
		try {
			// The inner catch swallows a failure of this update, so the sync log entry is still
			// deleted and the transaction still commits.
			try {
				
			// A null field8 is written as 0, while a null field11 becomes the literal null and
			// sets f11 to NULL. For example, field8 = null, field11 = 5 and id = 9 give 'update t4
			// set f8=0 , f11=5 where  id = 9'.
			String sql = "update t4 set f8="+(field8 ==null ? 0 :field8)+" , f11="+field11+" where  id = " + id;
			database.execSQL(sql);
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			SQLiteDatabase _db = database;
			AppComponents.getInstanceOrApp().getSyncLogDao();
			_db.execSQL(SyncLogDao.buildDeleteSql(syncDelId));
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Writes the entity's updateTime into f8 and clears sync entry syncId in the same transaction;
	 * a null updateTime sets f8 to NULL.
	 */
	public final void updateAfterSync(final Attach attach,final Long syncId) {
		database.beginTransaction();
		try {
			String sql = "update t4 set f8="+attach.getUpdateTime()+" where  id = " + attach.getId();
			database.execSQL(sql);
			SQLiteDatabase _db = database;
			SyncDao dao = AppComponents.getInstanceOrApp().getSyncDao();
			_db.execSQL(dao.deleteSql(syncId));
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Compiles its own statement and closes it in finally, so it runs on whatever handle is passed
	 * in, including one already inside a transaction. The new row id is written back into attach,
	 * and syncAttach reads it right after the insert.
	 */
	public static void insertAttach(SQLiteDatabase database,Attach attach) {
		SQLiteStatement stmt = database.compileStatement("insert into t4(id, f1 ,f2,f3,f4,f5,f6,f7,f8,f9,f10,f11,f12,f13) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		try {
			bindAttach(stmt, attach);
			long rowId = stmt.executeInsert();
			assignId(attach, rowId);
		} finally {
			stmt.close();
		}
	}
	
	/**
	 * 将同步下来的附件挂到本地笔记下；类型不为7和1的附件会向同步日志插入记录。
	 */
	public final void syncAttach(Long aid,final Attach attach,Sync sync,final SyncThread thread) {
		// All writes below, including the final removal of the sync entry, commit together; an
		// exception leaves every table as it was.
		database.beginTransaction();
		try {
			NoteDao dao1 = AppComponents.getInstanceOrApp().getNoteDao();
			Note note = dao1.findByNid(attach.getAid(), attach.getNid());
			// When no local note matches (aid, nid), the attachment is dropped but the sync entry
			// is still deleted.
			if(note != null) {
				// The incoming id is kept in attachId and id is cleared, so bindAttach leaves id
				// NULL and the insert receives a local row id. nid is then pointed at the local
				// note.
				attach.setAttachId(attach.getId());
				attach.setId(null);
				attach.setNid(note.getId());
				attach.setDocumentName(attach.getOldName());
				// A type-7 attachment is inserted only while the note has no f6 = 7 row. Its new
				// row id is then stored on the note through setExtraField, and NOTE_UPDATE is
				// broadcast.
				if(attach.getAttachType() == 7) {
					AttachDao adao = AppComponents.getInstanceOrApp().getAttachDao();
					Attach atta = (Attach) adao.queryOne("select * from t4 where f6=7 and f1=" + note.getId());
					if(null == atta) {
						insertAttach(database, attach);
						
						
						Long attachId = attach.getId();
						NoteDao nao = AppComponents.getInstanceOrApp().getNoteDao();
						nao.setExtraField(database, note.getId(), attachId);
						Intent intent = new Intent("com.evbevan.quicknote.NOTE_UPDATE");
						intent.putExtra("nid", attach.getNid());
						context.sendBroadcast(intent);
						
					}
				} else {
					insertAttach(database, attach);
					// Within this branch the type is never 7, so here only type 1 skips the log
					// entry.
					if(!(attach.getAttachType() == 7 || attach.getAttachType() == 1)) {
						SyncLog slog = new SyncLog();
						slog.setAid(aid);
						slog.setPlatform(0);
						// The log entry points at the local row id that insertAttach has just set.
						slog.setTargetId(attach.getId());
						slog.setType(4);
						slog.setStatus(0);
						slog.setSyncId(sync.getId());
						SyncLogDao sldao = AppComponents.getInstanceOrApp().getSyncLogDao();
						sldao.insertLog(database, slog);
					}
				}
			}
			SQLiteDatabase _db = database;
			SyncDao dao = AppComponents.getInstanceOrApp().getSyncDao();
			_db.execSQL(dao.deleteSql(sync.getId()));
			thread.interruptWait();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Sets f5 (read as attachPath) on the attachment, sets t2 and t17 on row noteId of t3, and
	 * deletes sync log entry syncId, all in one transaction.
	 */
	public final void updateFileAndTask(final Long id,final String name,final Long noteId,
			final Long aid,final int noteType, final Long syncId) {
		database.beginTransaction();
		try {
			String sql = "update t4 set f5=? where id=?";
			database.execSQL(sql, new Object[]{name, id});
			AppComponents.getInstanceOrApp().getNoteDao();
			database.execSQL("update t3 set t2="+ aid +",t17="+ noteType +" where id="+ noteId);
			SQLiteDatabase _db = database;
			AppComponents.getInstanceOrApp().getSyncLogDao();
			_db.execSQL(SyncLogDao.buildDeleteSql(syncId));
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Writes attachId into column t22 of row id in t3, outside any transaction.
	 */
	public final void updateTaskField(Long id,Long attachId) {
		database.execSQL("update t3 set t22=? where id=?", new Object[]{attachId,id});
	}
	
	/**
	 * Sets f2, the aid column, with both values concatenated into the SQL; a null aid writes NULL.
	 */
	public final void updateAid(Long attachId,Long aid) {
		String sql = "update t4 set" + " f2= " + (aid) + " where " + AttachColumns.idColumn.name + "=" + attachId;
		database.execSQL(sql);
	}
	
	/**
	 * Sets f12 (read as remark) and f7 (read as attachSize) through bound parameters.
	 */
	public final void updateNameAndType(Long attachId,final String field12,final int field7) {
		String sql = "update t4 set f12=? , f7 = ? where id=?";
		database.execSQL(sql, new Object[]{field12, field7, attachId});
	}

	/**
	 * Returns the row id as a Long so that both the instance override and insertAttach can use it.
	 */
	private static Long assignId(Attach attach, long rowId) {
		attach.setId(rowId);
		return rowId;
	}
	
	/**
	 * Joins the ids with or; for example [3, 9] gives 'select * from t4 where  id = 3 or id = 9',
	 * and an empty list leaves nothing after where. The map is keyed by nid, not by id, so when
	 * two matched rows share a note the later row replaces the earlier one.
	 */
	public final Map<Long,Attach> findMapByIds(ArrayList<Long>ids) {
		StringBuffer buffer = new StringBuffer("select * from t4 where ");
		for(int i=0; i<ids.size();i++) {
			if(i == 0) {
				buffer.append(" id = ").append(ids.get(i));
			} else {
				buffer.append(" or id = ").append(ids.get(i));
			}
		}
		List<Attach> list = queryList(buffer.toString());
		Map<Long,Attach> m = new HashMap<Long, Attach>();
		for(Attach attach : list) {
			m.put(attach.getNid(), attach);
		}
		// Only the temporary list is cleared; the Attach objects remain in the map.
		list.clear();
		return m;
	}
}
