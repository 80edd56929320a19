/*
 * Stores Note objects in table t3 and reads them back, with side effects on category counts,
 * queued sync rows, waste rows, attachments and app-wide notifications. readFromCursor turns
 * whatever columns a query selected into a Note, and bindNote fills the 28 placeholders of the
 * cached insert statement from a Note, supplying defaults for missing times and the abstract.
 * Simple finders and single-column updates splice ids straight into SQL text and go through
 * BaseDao's queryList, queryOne or database.execSQL. Sync-driven writers usually end by deleting
 * the processed sync row inside the same transaction, so the row and its effect commit or roll
 * back together. Other DAOs are reached through AppComponents and, where they accept it, receive
 * the open database so their writes join the current transaction.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evbevan.quicknote.db.DaoException;
import com.evbevan.quicknote.ui.category.CategoryFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.MoveNoteParam;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Remind;
import org.eclipse.szqd.shanji.core.Sync;
import org.eclipse.szqd.shanji.core.SyncLog;
import org.eclipse.szqd.shanji.core.WasteNote;

/**
 * DAO for the t3 note table. Multi-step methods lock databaseLock and run one transaction, so a failed
 * step rolls back the others. noteList carries results from queryNotesInOrder to loadRelations.
 */
public final class NoteDao extends BaseDao {

	/**
	 * Not the database itself: SQLiteDatabase locks itself for each statement, so a thread that held it while waiting
	 * for the connection would block the thread that has the connection.
	 */
	private static final Object databaseLock = new Object();

	/**
	 * Replaced by a new list at the start of each queryNotesInOrder call and read by loadRelations
	 * right after; no other method touches it.
	 */
	private LinkedList<Note> noteList;
	/**
	 * Used by loadRelations, findByIdWithRelations, findNotesOrdered and searchNotes to turn
	 * attachment and remark ids into Attach objects; other methods reach attachment rows through
	 * AppComponents instead.
	 */
	private AttachDao attachDao;
	/**
	 * Read only by getDateGroups and getNoteDate, to fetch a Remind whose moment then replaces the
	 * note's own time.
	 */
	private RemindDao remindDao;

	@Override
	public final long insert(Object entity) {
		// Routes the generic BaseDao insert through insertNote, so it also refreshes the
		// category's note count and runs under databaseLock in a transaction.
		return insertNote((Note) entity);
	}

	@Override
	protected final Object readFromCursor(Cursor cursor) {
		// Every field follows the same rule: the column is looked up by name and, when the query
		// did not select it, the field gets 0 or null. This lets one reader serve queries that
		// pick a few columns; findByAid selects only id, ut and t19, so its notes carry an id,
		// update time and nid, with content null and sort 0. It also lets aliased aggregates work:
		// nextSortInCategory names its result t3 so it lands in sort.
		Note note = new Note();
		note.setId((cursor.getColumnIndex(T3Columns.id.name)) != -1 ? cursor
				.getLong(cursor.getColumnIndex(T3Columns.id.name)) : 0);
		
		
		note.setCreateTime((cursor.getColumnIndex(T3Columns.ct.name)) != -1 ? cursor
				.getLong(cursor.getColumnIndex(T3Columns.ct.name)) : 0);
		note.setUpdateTime((cursor.getColumnIndex(T3Columns.ut.name)) != -1 ? cursor
				.getLong(cursor.getColumnIndex(T3Columns.ut.name)) : 0);
		note.setEndTime((cursor.getColumnIndex(T3Columns.et.name) != -1 ? cursor
				.getInt(cursor.getColumnIndex(T3Columns.et.name)) : 0));
		
		note.setAt((cursor.getColumnIndex(T3Columns.at.name)) != -1 ? cursor
				.getInt(cursor.getColumnIndex(T3Columns.at.name)) : 0);
		note.setAbstracts((cursor.getColumnIndex(T3Columns.t1.name)) != -1 ? cursor
				.getString(cursor.getColumnIndex(T3Columns.t1.name))
				: null);
		note.setAttach((cursor.getColumnIndex(T3Columns.t2.name)) != -1 ? cursor
				.getInt(cursor.getColumnIndex(T3Columns.t2.name)) : 0L);
		note.setSort((cursor.getColumnIndex(T3Columns.t3.name)) != -1 ? cursor
				.getInt(cursor.getColumnIndex(T3Columns.t3.name)) : 0);
		note.setCategorySort((cursor.getColumnIndex(T3Columns.t4.name)) != -1 ? cursor
				.getInt(cursor.getColumnIndex(T3Columns.t4.name)) : 0);
		note.setIsRemind((cursor.getColumnIndex(T3Columns.t5.name)) != -1 ? cursor
				.getInt(cursor.getColumnIndex(T3Columns.t5.name)) : 0);
		note.setSource((cursor.getColumnIndex(T3Columns.t6.name)) != -1 ? cursor
				.getString(cursor.getColumnIndex(T3Columns.t6.name))
				: null);
		note.setDevice((cursor.getColumnIndex(T3Columns.t7.name)) != -1 ? cursor
				.getString(cursor.getColumnIndex(T3Columns.t7.name))
				: null);
		note.setPosition((cursor.getColumnIndex(T3Columns.t8.name)) != -1 ? cursor
				.getString(cursor.getColumnIndex(T3Columns.t8.name))
				: null);
		note.setNoteSize((cursor.getColumnIndex(T3Columns.t9.name)) != -1 ? cursor
				.getInt(cursor.getColumnIndex(T3Columns.t9.name)) : 0);
		note.setIsCompleted((cursor.getColumnIndex(T3Columns.t10.name)) != -1 ? cursor
				.getInt(cursor.getColumnIndex(T3Columns.t10.name))
				: 0);
		note.setIsSynchronous((cursor.getColumnIndex(T3Columns.t11.name)) != -1 ? cursor
				.getInt(cursor.getColumnIndex(T3Columns.t11.name))
				: 0);
		
		note.setNoteType((cursor.getColumnIndex(T3Columns.t12.name)) != -1 ? cursor
				.getInt(cursor.getColumnIndex(T3Columns.t12.name)) : 0);
		note.setCategoryId((cursor.getColumnIndex(T3Columns.t13.name)) != -1 ? cursor
				.getLong(cursor.getColumnIndex(T3Columns.t13.name)) : 0);
		note.setContentSize((cursor.getColumnIndex(T3Columns.t14.name)) != -1 ? cursor
				.getInt(cursor.getColumnIndex(T3Columns.t14.name)) : 0);
		note.setVersion((cursor.getColumnIndex(T3Columns.t15.name)) != -1 ? cursor
				.getInt(cursor.getColumnIndex(T3Columns.t15.name)) : 0);
		note.setAid((cursor.getColumnIndex(T3Columns.t16.name)) != -1 ? cursor
				.getLong(cursor.getColumnIndex(T3Columns.t16.name)) : 0);
		note.setAttachSize((cursor.getColumnIndex(T3Columns.t17.name)) != -1 ? cursor
				.getInt(cursor.getColumnIndex(T3Columns.t17.name)) : 0);
		note.setDeleteType((cursor.getColumnIndex(T3Columns.t18.name)) != -1 ? cursor
				.getInt(cursor.getColumnIndex(T3Columns.t18.name)) : 0);
		note.setNid((cursor.getColumnIndex(T3Columns.t19.name)) != -1 ? cursor
				.getLong(cursor.getColumnIndex(T3Columns.t19.name)) : 0);
		note.setContent((cursor.getColumnIndex(T3Columns.t20.name)) != -1 ? cursor
				.getString(cursor.getColumnIndex(T3Columns.t20.name)) : null);
		note.setState((cursor.getColumnIndex(T3Columns.t21.name)) != -1 ? cursor
				.getInt(cursor.getColumnIndex(T3Columns.t21.name)) : 0);
		note.setRemarkId((cursor.getColumnIndex(T3Columns.t22.name)) != -1 ? (long) cursor
				.getInt(cursor.getColumnIndex(T3Columns.t22.name)) : 0L);
		note.setItemBackground((cursor.getColumnIndex(T3Columns.t23.name)) != -1 ? cursor
				.getInt(cursor.getColumnIndex(T3Columns.t23.name)) : 0);
		return note;

	}

	/**
	 * Forwards to the static assignId, which writes the generated key into the note and returns
	 * it.
	 */
	@Override
	protected final Object assignId(Object entity, long key) {
		return assignId((Note) entity, key);
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, Object entity) {
		bindNote(stmt, (Note) entity);
	}

	@Override
	protected final Object getKey(Object entity) {
		return ((Note) entity).getId();
	}


	/**
	 * Each NoteDao builds its own AttachDao and RemindDao from the same context rather than taking
	 * them from AppComponents.
	 */
	public NoteDao(Context context) {
		super(context);
		attachDao = new AttachDao(context);
		remindDao = new RemindDao(context);
	}

	/**
	 * The compiled UPDATE is cached in the insertStatement field after the first call; its 27 SET
	 * placeholders cover id through t22 in column order, and the 28th placeholder is the id in the
	 * WHERE clause.
	 */
	@Override
	protected final SQLiteStatement createUpdateStatement() {
		if (insertStatement == null) {
			String sql = "UPDATE  t3 SET  id=?, ct=? ,ut=?,et=?,at=?,t1=?,t2=?,t3=?,t4=?,t5=?,t6=?,t7=?,t8=?,t9=?,t10=?,t11=?,t12=?,t13=?,t14=?,t15=?,t16=?,t17=?,t18=?,t19=?,t20=?,t21=?,t22=? WHERE id=?";

			insertStatement = database.compileStatement(sql);
		}

		return insertStatement;
	}

	/**
	 * Builds and caches the INSERT in the updateStatement field on first use; later calls return
	 * the same statement object, which is why insertNote and insertAll lock on it while binding
	 * and executing. bindNote binds column c at T3Columns.c.index + 1, so each enum index must
	 * equal that column's position in this list, from id at 0 to t23 at 27.
	 */
	@Override
	protected final SQLiteStatement createInsertStatement() {
		if (updateStatement == null) {
			StringBuilder sql = new StringBuilder("insert into ");
			sql.append("t3");
			sql.append("(");
			sql.append(T3Columns.id.name);
			sql.append(", ").append(T3Columns.ct.name);
			sql.append(" ,").append(T3Columns.ut.name);
			sql.append(",").append(T3Columns.et.name);
			sql.append(",").append(T3Columns.at.name);
			sql.append(",").append(T3Columns.t1.name);
			sql.append(",").append(T3Columns.t2.name);
			sql.append(",").append(T3Columns.t3.name);
			sql.append(",").append(T3Columns.t4.name);
			sql.append(",").append(T3Columns.t5.name);
			sql.append(",").append(T3Columns.t6.name);
			sql.append(",").append(T3Columns.t7.name);
			sql.append(",").append(T3Columns.t8.name);
			sql.append(",").append(T3Columns.t9.name);
			sql.append(",").append(T3Columns.t10.name);
			sql.append(",").append(T3Columns.t11.name);
			sql.append(",").append(T3Columns.t12.name);
			sql.append(",").append(T3Columns.t13.name);
			sql.append(",").append(T3Columns.t14.name);
			sql.append(",").append(T3Columns.t15.name);
			sql.append(",").append(T3Columns.t16.name);
			sql.append(",").append(T3Columns.t17.name);
			sql.append(",").append(T3Columns.t18.name);
			sql.append(",").append(T3Columns.t19.name);
			sql.append(",").append(T3Columns.t20.name);
			sql.append(",").append(T3Columns.t21.name);
			sql.append(",").append(T3Columns.t22.name);
			sql.append(",").append(T3Columns.t23.name);
			
			sql.append(") values");
			// 28 placeholders, one per listed column; adding a column means adding it to the list,
			// here, and in bindNote.
			sql.append("(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

			updateStatement = database.compileStatement(sql.toString());
		}
		return updateStatement;
	}




	private static void bindNote(SQLiteStatement stmt, Note note) {
		// Clearing first matters because the insert statement is cached and reused: any
		// placeholder this method skips (a null id, abstract, t6 to t8 or content) becomes NULL
		// instead of keeping the previous note's value.
		stmt.clearBindings();
		Long nId = note.getId();
		// A null id is left unbound, which is how insertNotesFromSync and insertSharedNotes get a
		// new row after calling setId(null).
		if (nId != null) {
			stmt.bindLong(T3Columns.id.index + 1, nId);
		}

		Long ct = note.getCreateTime();
		// Time defaults: a null or zero create or update time becomes the current time in
		// milliseconds, and a zero et or at becomes toDayInt of the current time. The note object
		// itself is not changed for these, so its getters still return zero after the insert.
		if(ct != null && ct != 0)
		{
			stmt.bindLong(T3Columns.ct.index + 1, ct);
		}else
		{
			stmt.bindLong(T3Columns.ct.index + 1, System.currentTimeMillis());
		}
		
		Long ut = note.getUpdateTime();
		if(ut != null && ut.intValue() != 0)
		{
			stmt.bindLong(T3Columns.ut.index + 1, ut);
		}else
		{
			stmt.bindLong(T3Columns.ut.index + 1, System.currentTimeMillis());
		}
		
		int et = note.getEndTime();
		if(et != 0)
		{
			stmt.bindLong(T3Columns.et.index + 1,et);
		}else
		{
			stmt.bindLong(T3Columns.et.index + 1, toDayInt(System.currentTimeMillis()));
		}
		
		if(note.getAt() != 0)
		{
			stmt.bindLong(T3Columns.at.index + 1, note.getAt());
		}else
		{
			stmt.bindLong(T3Columns.at.index + 1, toDayInt(System.currentTimeMillis()));
		}
		
		// The abstract is kept when present; otherwise it is cut from the content and stored back
		// into the note as well as bound. Example: a 350-character content with no abstract gives
		// an abstract of characters 0 to 199; a 120-character content gives the whole content.
		// With both empty, t1 stays NULL.
		String noteContent = note.getContent();
		String abstractContent = note.getAbstracts();
		if(!TextUtils.isEmpty(abstractContent))
		{
			stmt.bindString(T3Columns.t1.index + 1, abstractContent);
		} else if(!TextUtils.isEmpty(noteContent))
		{
			if(noteContent.length() > 200)
			{
				note.setAbstracts(noteContent.substring(0,200));
			}else
			{
				note.setAbstracts(noteContent);
			}
			
			stmt.bindString(T3Columns.t1.index + 1, note.getAbstracts());
		}
		
		// t2 through t5 are bound exactly as the note holds them, with no defaults, so whatever
		// the caller set (often 0) is stored.
		stmt.bindLong(T3Columns.t2.index + 1,	note.getAttach());
		stmt.bindLong(T3Columns.t3.index + 1, note.getSort());
		stmt.bindLong(T3Columns.t4.index + 1,note.getCategorySort());
		stmt.bindLong(T3Columns.t5.index + 1,note.getIsRemind());
		// Source, device and position are optional: a null leaves the column NULL.
		String t6 = note.getSource();
		if(t6 != null)
		{
			stmt.bindString(T3Columns.t6.index + 1, t6);
		}
		String t7 = note.getDevice();
		if(t7 != null)
		{
			stmt.bindString(T3Columns.t7.index + 1,t7);
		}
		String t8 = note.getPosition();
		if(t8 != null)
		{
			stmt.bindString(T3Columns.t8.index + 1, t8);
		}
		
		stmt.bindLong(T3Columns.t9.index + 1,note.getNoteSize());
		stmt.bindLong(T3Columns.t10.index + 1,note.getIsCompleted());
		stmt.bindLong(T3Columns.t11.index + 1,note.getIsSynchronous());

		stmt.bindLong(T3Columns.t12.index + 1, note.getNoteType());
		Long categoryId = note.getCategoryId();
		// A note without a category id or account id fails here with DaoException before anything
		// executes; in the locked callers the exception reaches endTransaction without success, so
		// their earlier statements roll back.
		if (categoryId == null) {
			throw new DaoException("categorId is not null ");
		}

		stmt.bindLong(T3Columns.t13.index + 1, categoryId);
		stmt.bindLong(T3Columns.t14.index + 1, note.getContentSize());
		// t15 is written as 1 on every insert, whatever version the note holds.
		stmt.bindLong(T3Columns.t15.index + 1, 1);
		Long aid = note.getAid();
		if (aid == null) {
			throw new DaoException("aid is not null ");
		}
		stmt.bindLong(T3Columns.t16.index + 1, aid);
		stmt.bindLong(T3Columns.t17.index + 1, note.getAttachSize());
		stmt.bindLong(T3Columns.t18.index + 1, note.getDeleteType());
		Long nid = note.getNid();
		// A missing nid or remark id is stored as 0 rather than NULL, matching the 0 that
		// readFromCursor gives for an unselected column and the greater-than-zero tests in
		// loadRelations and searchNotes.
		if (nid != null) {
			stmt.bindLong(T3Columns.t19.index + 1, nid);
		} else {
			stmt.bindLong(T3Columns.t19.index + 1,0);
		}

		// A null content leaves t20 NULL.
		if(noteContent != null){
			stmt.bindString(T3Columns.t20.index + 1, noteContent);
		}
		
		stmt.bindLong(T3Columns.t21.index + 1,note.getState());
		
		Long remarkid = note.getRemarkId();
		if(remarkid != null)
		{
			stmt.bindLong(T3Columns.t22.index + 1, remarkid);
		}else
		{
			stmt.bindLong(T3Columns.t22.index + 1,0);
		}

		stmt.bindLong(T3Columns.t23.index + 1, note.getItemBackground());

	}

	@Override
	protected final int getBindCount() {
		return 27;
	}



	/**
	 * Removes the SyncStateDao record for this id first, then hard-deletes the row. It opens no
	 * transaction itself; deleteBySync and deleteNoteAttachments call it while holding
	 * databaseLock inside their own transaction.
	 */
	public final void deleteById(Long nid) {

		AppComponents.getInstanceOrApp().getSyncStateDao().deleteByNid(nid);
		database.execSQL("delete from " + "t3" + " where id="
				+ nid);
	}



	/**
	 * Matches on t16 for any t18 value and selects only id, ut and t19; every other field of the
	 * returned notes is a default.
	 */
	public final List<Note> findByAid(Long aid) {

		String sql = "select id,ut,t19 from " + "t3" + " where "
				+ T3Columns.t16.name + " = " + aid;
		return queryList(sql);
	}



	/**
	 * Rows of one category with t18 = 0; columns t21 to t23 are not selected, so state, remark id
	 * and background come back as 0.
	 */
	public final List<Note> findVisibleByCategory(Long cid) {

		String sql = "select id, ct ,ut,et,at,t1,t2,t3,t4,t5,t6,t6,t7,t8,t9,t10,t11,t12,t13,t14,t15,t16,t17,t18,t19,t20 from "
				+ "t3"
				+ " where "
				+ T3Columns.t18.name + "=0 and " + T3Columns.t13.name + " = " + cid;

		return queryList(sql);
	}



	/**
	 * Same filter as findVisibleByCategory, selecting only id, t4 and t10.
	 */
	public final List<Note> findSyncStateByCategory(Long cid) {

		String sql = "select id,t4,t10 from " + "t3" + " where "
				+ T3Columns.t18.name + "=0 and " + T3Columns.t13.name + " = " + cid;

		return queryList(sql);
	}



	/**
	 * Returns notes with only their id set.
	 */
	public final List<Note> getNotesByCategory(Long cid) {

		String sql = "select id from " + "t3" + " where "
				+ T3Columns.t18.name + "=0 and " + T3Columns.t13.name + " = " + cid;
		return queryList(sql);

	}



	/**
	 * Unlike the category finders above, this one does not filter on t18, so soft-deleted rows are
	 * included.
	 */
	public final List<Note> findByAidAndCategory(Long aid, Long cid) {

		String sql = "select id,t13,t18,t19 from " + "t3" + " where "
				+ T3Columns.t13.name + " = " + cid + " and " + T3Columns.t16.name + "="
				+ aid;
		return queryList(sql);

	}



	/**
	 * Maps the caller's sort type onto ORDER BY terms: 0 gives t3 then ut descending, 1 gives ut
	 * descending, 2 gives ct descending. Any other value returns an empty string, so callers of
	 * queryNotesInOrder must pass 0, 1 or 2 for the generated ORDER BY to have a term.
	 */
	private static String sortOrderClause(int sortType) {

		String sortOrderClause = "";

		switch (sortType) {
		case 0: {
			sortOrderClause = T3Columns.t3.name + " desc," + T3Columns.ut.name
					+ " desc";
			break;
		}
		case 1: {
			sortOrderClause = T3Columns.ut.name + " desc";
			break;
		}
		case 2: {
			sortOrderClause = T3Columns.ct.name + " desc";
			break;
		}

		default:
			break;
		}
		return sortOrderClause;

	}



	/**
	 * Builds one category list from three queries appended in order, all restricted to t18 = 0.
	 * First come open notes (t10 = 0) with t4 > 0, highest t4 first; then open notes with t4 = 0
	 * in the chosen sort; then completed notes (t10 = 1) in the chosen sort, whatever their t4.
	 * Example: A with t4 2, B with t4 5, C open with t4 0 and D completed gives B, A, C, D.
	 * Columns et, at, t7 to t9, t11, t18 and t21 are not selected and read as defaults. Returns
	 * null, not an empty list, when nothing matches.
	 */
	public final ArrayList<Note> queryNotesInOrder(Long categoryId, int sortType) {
		long currentTimeMillis = System.currentTimeMillis();
		Log.d("NoteDao", "queryNoteIdInOrder cid:" + categoryId);
		Log.d("NoteDao", "queryNoteIdInOrder sortType:" + sortType);
		noteList = new LinkedList<Note>();

		String sql = "select "
				+ T3Columns.id.name + "," + T3Columns.ut.name + "," + T3Columns.ct.name
				+ "," + T3Columns.t1.name + "," + T3Columns.t2.name + ","
				+ T3Columns.t3.name + "," + T3Columns.t4.name + ","
				+ T3Columns.t5.name + "," + T3Columns.t6.name + ","
				+ T3Columns.t10.name + "," + T3Columns.t12.name + ","
				+ T3Columns.t13.name + "," + T3Columns.t14.name + ","
				+ T3Columns.t15.name + "," + T3Columns.t17.name + ","
				+ T3Columns.t19.name + "," + T3Columns.t20.name + ","
				+ T3Columns.t22.name + "," + T3Columns.t23.name + ","
				+ T3Columns.t16.name + " from " + "t3" + " where "
				+ T3Columns.t13.name + "="
				+ categoryId + " and " + T3Columns.t4.name + ">0 and "
				+ T3Columns.t18.name + "=0 and " + T3Columns.t10.name
				+ "=0 order by " + T3Columns.t4.name + " desc";
		// Each partial result is appended to noteList and the temporary list cleared before the
		// next query reuses the variable.
		List<Note> noteList1 = queryList(sql);

		noteList.addAll(noteList1);

		noteList1.clear();

		sql = " select "
				+ T3Columns.id.name + "," + T3Columns.ut.name + "," + T3Columns.ct.name
				+ "," + T3Columns.t1.name + "," + T3Columns.t2.name + ","
				+ T3Columns.t3.name + "," + T3Columns.t4.name + ","
				+ T3Columns.t5.name + "," + T3Columns.t6.name + ","
				+ T3Columns.t10.name + "," + T3Columns.t12.name + ","
				+ T3Columns.t13.name + "," + T3Columns.t14.name + ","
				+ T3Columns.t15.name + "," + T3Columns.t17.name + ","
				+ T3Columns.t19.name + "," + T3Columns.t20.name + ","
				+ T3Columns.t22.name + "," + T3Columns.t23.name + ","
				+ T3Columns.t16.name + " from " + "t3" + " where "
				+ T3Columns.t13.name + "="
				+ categoryId + " and " + T3Columns.t4.name + "=0 and "
				+ T3Columns.t18.name + "=0 and " + T3Columns.t10.name + "=0 order by "
				+ sortOrderClause(sortType);
		noteList1 = queryList(sql);

		noteList.addAll(noteList1);
		noteList1.clear();

		sql = " select "
				+ T3Columns.id.name + "," + T3Columns.ut.name + "," + T3Columns.ct.name
				+ "," + T3Columns.t1.name + "," + T3Columns.t2.name + ","
				+ T3Columns.t3.name + "," + T3Columns.t4.name + ","
				+ T3Columns.t5.name + "," + T3Columns.t6.name + ","
				+ T3Columns.t10.name + "," + T3Columns.t12.name + ","
				+ T3Columns.t13.name + "," + T3Columns.t14.name + ","
				+ T3Columns.t15.name + "," + T3Columns.t17.name + ","
				+ T3Columns.t19.name + "," + T3Columns.t20.name + ","
				+ T3Columns.t22.name + "," + T3Columns.t23.name + ","
				+ T3Columns.t16.name + " from " + "t3" + " where "
				+ T3Columns.t13.name + "="
				+ categoryId + " and " + T3Columns.t10.name + "=1 and "
				+ T3Columns.t18.name + "=0 order by " + sortOrderClause(sortType);
		noteList1 = queryList(sql);
		noteList.addAll(noteList1);
		noteList1.clear();
		// Debug logging only; it walks the LinkedList by index.
		for (int i = 0; i < noteList.size(); i++) {
			Log.d("NoteDao", "sort:" + noteList.get(i).getSort());
		}
		if (noteList.size() > 0) {
			// Attachments and remarks are filled in only on the non-empty path; the elapsed-time
			// log below runs only on the empty path.
			return loadRelations();
		} else {
			Log.d("sort", "queryNotes cost:" + ((System.currentTimeMillis()) - currentTimeMillis));
			return null;
		}
	}



	/**
	 * Gathers positive t2 and t22 values from noteList, resolves each group with one
	 * attachDao.findMapByIds call, and then sets every note's attachment and remark from the
	 * returned maps, looking each note up by its own id; notes with no entry get null. When no
	 * note has a positive value the map call is skipped and those fields are left untouched. The
	 * result is a new ArrayList in noteList's order.
	 */
	private ArrayList<Note> loadRelations() {
		ArrayList<Note> notelist = new ArrayList<Note>();

		ArrayList<Long> attchIdList = new ArrayList<Long>();

		ArrayList<Long> remarkidlist = new ArrayList<Long>();

		Long attachId = 0L;
		long rid = 0L;
		for (Note n : noteList) {
			attachId = (n.getAttach());
			if (attachId > 0) {
				attchIdList.add(attachId);
			}

			rid = n.getRemarkId();
			if (rid > 0) {
				remarkidlist.add(rid);
			}
		}

		if (attchIdList.size() > 0) {

			Map<Long, Attach> attachMap = attachDao
					.findMapByIds(attchIdList);

			for (Note n : noteList) {
				n.setAttachEntity(attachMap.get(n.getId()));
			}
			attachMap.clear();
		}

		if (remarkidlist.size() > 0) {

			Map<Long, Attach> remarkMap = attachDao
					.findMapByIds(remarkidlist);
			for (Note n : noteList) {

				n.setNoteRemark(remarkMap.get(n.getId()));
				Log.d("NoteDao", "remarkMap.get(n.getId()):"+remarkMap.get(n.getId()));
			}
			remarkMap.clear();
		}

		notelist.addAll(noteList);

		attchIdList.clear();
		remarkidlist.clear();
		return notelist;
	}



	/**
	 * Looks a note up by the pair t19 and t16, ignoring t18, and returns the first match or null.
	 */
	public final Note findByNid(Long aid, Long nid) {

		String sql = "select * from " + "t3" + " where "
				+ T3Columns.t19.name + " = " + nid + " and " + T3Columns.t16.name + "="
				+ aid;
		List<Note> notes = queryList(sql);
		if (notes == null || notes.isEmpty()) {
			return null;
		}
		return notes.get(0);
	}



	/**
	 * Same match as findByNid but selects only id; true when at least one row exists.
	 */
	public final boolean existsByNid(Long aid, Long nid) {

		String sql = "select id from " + "t3" + " where "
				+ T3Columns.t19.name + " = " + nid + " and " + T3Columns.t16.name + "="
				+ aid;
		List<Note> notes = queryList(sql);
		return !(notes == null || notes.isEmpty());

	}



	/**
	 * Plain lookup by id with no t18 or t10 filter, so soft-deleted and completed notes are found
	 * too; deleteNote, setCompleted, completeNote and refreshNoteAttach use it.
	 */
	public final Note findById(Long id) {

		String sql = "select * from " + "t3" + " where "
				+ T3Columns.id.name + " = " + id;

		return (Note) queryOne(sql);

	}

	/**
	 * Like findById, plus two single lookups through this DAO's attachDao for the note's t2 and
	 * t22 values, made even when those are 0.
	 */
	public final Note findByIdWithRelations(Long id) {
		String sql = "select * from " + "t3" + " where "
				+ T3Columns.id.name + " = " + id;

		Note note = (Note) queryOne(sql);
		if (note != null) {
			note.setAttachEntity(attachDao.findById(note
					.getAttach()));
			note.setNoteRemark(attachDao.findById(note
					.getRemarkId()));
		}

		return note;

	}



	/**
	 * Returns the note only while t18 is 0; deleteBySync uses this so that a note already
	 * soft-deleted is not hard-deleted there.
	 */
	public final Note findActiveById(Long id) {

		String sql = "select * from " + "t3" + " where "
				+ T3Columns.t18.name + "=0 and " + T3Columns.id.name + " = " + id;

		List<Note> notes = queryList(sql);
		if (notes == null || notes.isEmpty()) {
			return null;
		}
		return notes.get(0);

	}



	/**
	 * Adds t10 = 0 to the filter of findActiveById, so completed notes return null too.
	 */
	public final Note findOpenById(Long id) {

		String sql = "select * from " + "t3" + " where "
				+ T3Columns.t18.name + "=0 and " + T3Columns.t10.name + " = 0 and "
				+ T3Columns.id.name + " = " + id;

		List<Note> notes = queryList(sql);
		if (notes == null || notes.isEmpty()) {
			return null;
		}
		return notes.get(0);

	}



	/**
	 * Returns the t19 value of a note whose t18 is 0, or null when the row is missing or
	 * soft-deleted; getNid2 below returns the same value without the t18 filter.
	 */
	public final Long findNid(Long noteId) {

		String sql = "select " + T3Columns.t19.name + " from "
				+ "t3" + " where  " + T3Columns.t18.name + "=0"
				+ " and " + T3Columns.id.name + " = " + noteId;

		List<Note> ids = queryList(sql);
		if (ids == null || ids.isEmpty()) {
			return null;
		}

		return ids.get(0).getNid();

	}



	public final Long getNid2(Long noteId) {

		String sql = "select " + T3Columns.t19.name + " from "
				+ "t3" + " where " + T3Columns.id.name + " = " + noteId;

		List<Note> ids = queryList(sql);
		if (ids == null || ids.isEmpty()) {
			return null;
		}
		return ids.get(0).getNid();

	}



	/**
	 * Writes flag into t18 of the row whose id equals the argument; deleteNote passes 1, and
	 * restoreNote writes 0 with its own SQL.
	 */
	public final void updateDeleteState(Long nid, int flag) {

		StringBuilder sql = new StringBuilder("update ").append("t3")
				.append(" set ").append(T3Columns.t18.name).append("=")
				.append(flag).append(" where ").append(T3Columns.id.name)
				.append("=").append(nid);

		database.execSQL(sql.toString());
	}



	/**
	 * Undoes a soft delete in one transaction: t18 returns to 0 and the t5 rows whose nid column
	 * holds this id are removed. When the note exists, aid is above 1 and its category has sync
	 * enabled, the note is also queued: a type-1 sync row is added unless one exists for this
	 * account, t16 becomes aid, and each attachment gets the new aid plus a type-4 sync row if
	 * missing. With aid 1 only the first two statements run.
	 */
	public final void restoreNote(Long aid, Long nid) {
		synchronized (databaseLock) {
			database.beginTransaction();
			try {
				StringBuilder sql = new StringBuilder("update ");
				sql.append("t3").append(" set t18=")
						.append(0).append(" where id=") .append(nid);

				database.execSQL(sql.toString());

				AppComponents.getInstanceOrApp().getTokenDao();
				sql.setLength(0);
				sql.append("delete from ").append("t5")
						.append(" where ")
						.append(WasteNoteColumns.nidColumn.name).append("=")
						.append(nid);
				database.execSQL(sql.toString());
		
				
				// The lookup goes through AppComponents; databaseLock is static and Java monitors
				// are reentrant, so any NoteDao method reached from this thread can take the lock
				// again without blocking.
				Note note = AppComponents.getInstance(context).getNoteDao()
						.findById(nid);
				if (note == null) {
					
					// A missing note still commits the first two statements; the finally block
					// ends the transaction after this return.
					database.setTransactionSuccessful();
					return;
				}

			

				if (aid > 1) {

					if (AppComponents.getInstance(context)
							.getCategoryDao()
							.isSyncEnabled(note.getCategoryId())) {
						SyncDao syncDao = AppComponents.getInstance(context).getSyncDao();

						Sync oldSync = syncDao
								.findByAidAndTargetAndType(aid, nid,
										1, 1);
						// The existing row is checked first so that restoring twice does not queue
						// a second type-1 row for the same account and target.
						if (oldSync == null) {
							oldSync = new Sync();
							oldSync.setTargetId(nid);
							oldSync.setType(1);
							oldSync.setPlatform(1);
							oldSync.setAid(aid);
							database.execSQL(syncDao
									.buildInsertSql(oldSync));
						}
						AppComponents.getInstance(context)
								.getNoteDao()
								.updateT16(nid, aid);

						List<Attach> attachs = AppComponents
								.getInstance(context)
								.getAttachDao()
								.listByNid(nid);
						for (Attach a : attachs) {

							Sync sy = syncDao.findByAidAndTargetAndType(aid,
									a.getId(), 4, 1);

							AppComponents.getInstance(context)
									.getAttachDao().updateAid(a.getId(), aid);
							if (sy == null) {
								Sync osync = new Sync();
								osync.setTargetId(a.getId());
								osync.setType(4);
								osync.setPlatform(1);
								osync.setAid(aid);
								database.execSQL(syncDao
										.buildInsertSql(osync));
							}

						}
					}
				}
				database.setTransactionSuccessful();
				
			} finally {
				database.endTransaction();
			}
		}

		
	}



	/**
	 * Sets t2 to attachId and t17 to size on the row with this id; t2 and t17 are what
	 * readFromCursor reads as attach and attach size. A null attachId is appended as the text
	 * null, which SQL stores as NULL.
	 */
	public final void updateTextAndFlag(Long nid, Long attachId, int size) {
		StringBuilder sql = new StringBuilder("update ");
		sql.append("t3").append(" set ");

		sql.append(T3Columns.t2.name + "=" + attachId).append(
				"," + T3Columns.t17.name + "=" + size);
		
		sql.append(" where ");
		sql.append(T3Columns.id.name + "=" + nid);

		database.execSQL(sql.toString());
	}



	/**
	 * Moves a note and gives it t3 equal to the largest t3 already in cid, or 0 for an empty
	 * category, unlike nextSortInCategory, which adds 1. Example: cid holds sorts 3 and 5, so the
	 * moved note gets 5. Both category refreshes are handed the open database: counts for cid and
	 * the sort order of oldCid.
	 */
	public final void moveToCategory(Long nid, Long cid, Long oldCid) {

		synchronized (databaseLock) {
			database.beginTransaction();
			try {

				StringBuilder sql = new StringBuilder("update ");
				sql.append("t3").append(" set ");
				sql.append(T3Columns.t13.name).append("=").append(cid)
						.append(",")
						.append(T3Columns.t3.name)
						.append("=(select ifnull(max(")
						.append(T3Columns.t3.name)
						.append("),0) as ")
						.append(T3Columns.t3.name).append("  from ")
						.append("t3").append(" where ")
						.append(T3Columns.t13.name).append("=").append(cid)
						.append(") where ");
				sql.append(T3Columns.id.name).append("=").append(nid);

				database.execSQL(sql.toString());
				AppComponents.getInstanceOrApp().getCategoryDao()
						.refreshNoteCount(database, cid);
				AppComponents.getInstanceOrApp().getCategoryDao()
						.refreshSortOrder(database, oldCid);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}

	}



	/**
	 * Changes only t13; t3 keeps its old value and only cid's count is refreshed, not that of the
	 * category the note left.
	 */
	public final void moveNoteCategory(Long nid, Long cid) {
		synchronized (databaseLock) {
			database.beginTransaction();
			try {

				StringBuilder sql = new StringBuilder("update ");
				sql.append("t3").append(" set ");
				sql.append(T3Columns.t13.name).append("=").append(cid);

				sql.append(" where ");
				sql.append(T3Columns.id.name).append("=").append(nid);

				database.execSQL(sql.toString());

				AppComponents.getInstanceOrApp().getCategoryDao()
						.refreshNoteCount(database, cid);

				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}

	}



	/**
	 * Returns one more than the largest t3 among rows of this category and account, or 1 when
	 * there are none because ifnull turns the empty max into 0. Example: sorts 2 and 7 give 8. The
	 * result is aliased t3 so readFromCursor stores it in sort. An aggregate query yields one row,
	 * so the fallback 2 is reached only if queryList returns null or nothing.
	 */
	public final int nextSortInCategory(Long aid, Long cid) {

		String sql = "select ifnull(max(" + T3Columns.t3.name + "),0)+1"
				+ " as " + T3Columns.t3.name + "  from " + "t3"
				+ " where " + T3Columns.t13.name + "=" + cid + " and "
				+ T3Columns.t16.name + "=" + aid;
		List<Note> notes = queryList(sql);
		if (notes == null || notes.isEmpty()) {
			return 2;
		}
		return notes.get(0).getSort();

	}

	
	

	/**
	 * Writes seq into t4 of the row matching both t19 and t16; the nid argument is compared with
	 * t19, not with id.
	 */
	private void updateDownloadSeq(Long aid, Long nid, int seq) {
		LogUtil2.logDebug("top", "updateDownloadNoteTop " + nid + "seq " + seq);
		StringBuilder sql = new StringBuilder("update ");
		sql.append("t3").append(" set ");

		sql.append(T3Columns.t4.name).append("= ").append(seq);

		sql.append(" where ");
		sql.append(T3Columns.t19.name).append("=").append(nid)
				.append(" and ");
		sql.append(T3Columns.t16.name).append("=").append(aid);
		
		database.execSQL(sql.toString());
	}

	

	/**
	 * Pins a note by setting its t4 to one above the highest t4 in the category, so it heads the
	 * first block of queryNotesInOrder. Example: the category's highest t4 is 3, so the note gets
	 * 4; if every t4 is 0 it gets 1. The full SQL is also logged at error level.
	 */
	public final void setNoteTop(Long nid,Long cid) {
		LogUtil2.logDebug("top", "noteTop " + nid);
		StringBuilder sql = new StringBuilder("update ");
		sql.append("t3").append(" set ");

		sql.append(T3Columns.t4.name).append("=(select ifnull(max(")
				.append(T3Columns.t4.name)
				.append("),0)+1 from ")
				.append("t3").append(" where ")
				.append(T3Columns.t13.name).append("=").append(cid).append(")");

		sql.append(" where ");
		sql.append(T3Columns.id.name).append("=").append(nid);
		
		Log.e("top", sql.toString());

		database.execSQL(sql.toString());
	}



	/**
	 * Returns max(t4) + 1 for the category, aliased t4 so the value lands in categorySort. A 0
	 * from the reader is mapped to 1, as is an empty result; the highest t4 of 4 gives 5.
	 */
	public final int nextCategorySort(Long cid) {

		String sql = "select max(" + T3Columns.t4.name + ")+1" + " as "
				+ T3Columns.t4.name + " from " + "t3" + " where "
				+ T3Columns.t13.name + "=" + cid;
		List<Note> notes = queryList(sql);
		if (notes == null || notes.isEmpty()) {
			return 1;
		}
		return notes.get(0).getCategorySort() == 0 ? 1 : notes.get(0)
				.getCategorySort();

	}



	/**
	 * Soft-deletes a note: t18 becomes 1, the category's sort order is refreshed, t6 rows for this
	 * account and id are removed, and a WasteNote row is written. For any account other than 1
	 * with a nonzero server nid, a type-3 sync row keyed by that nid is queued unless one exists.
	 * Attachment trimming through deleteNoteAttachments runs only for a non-shared category on an
	 * account other than 1.
	 */
	public final void deleteNote(Long aid, Long nid) {
		Log.e("NoteDao", "aid:"+aid);
		synchronized (databaseLock) {
			database.beginTransaction();
			try {

				// A missing row makes toBeDeleted null and the next line throws, so nothing is
				// committed and the finally block ends the transaction without success.
				Note toBeDeleted = findById(nid);

				updateDeleteState(toBeDeleted.getId(), 1);

				AppComponents.getInstanceOrApp().getCategoryDao()
						.refreshSortOrder(database, toBeDeleted.getCategoryId());

				AppComponents.getInstanceOrApp().getSyncDao();
				database.execSQL("delete from t6 where "
						+ SyncLogAllColumns.aidColumn.name + "=" + aid
						+ " and " + SyncLogAllColumns.targetIdColumn.name + "=" + nid);

				if (aid != 1 && toBeDeleted.getNid() != null
						&& toBeDeleted.getNid() != 0) {

					Sync oldSync = AppComponents.getInstanceOrApp().getSyncDao()
							.findByAidAndTargetAndType(aid, toBeDeleted.getNid(),
									3,1);
					if (oldSync == null) {
						oldSync = new Sync();
						oldSync.setAid(aid);
						oldSync.setTargetId(toBeDeleted.getNid());
						oldSync.setPlatform(1);
						oldSync.setType(3);
						database.execSQL(AppComponents.getInstanceOrApp()
								.getSyncDao().buildInsertSql(oldSync));
					}
				}


				boolean isShared = AppComponents.getInstance(context)
						.getCategoryDao()
						.isShared(toBeDeleted.getCategoryId());
				boolean deleteAttach = true;

				// deleteAttach stays true unless the category is not shared and aid is not 1.
				// Cases: aid 1 gives true whatever isShared is; any other aid gives isShared. True
				// stores the waste row under account 1, false stores it under aid and triggers the
				// trim below.
				if (isShared || !(aid.equals(1l))) {
					deleteAttach = isShared;
					
				}
				
				WasteNote waste = new WasteNote();
				waste.setDeleteTime(System.currentTimeMillis());
				waste.setNid(toBeDeleted.getId());
				if(deleteAttach)
				{
					waste.setAid(1l);
				} else
				{
					waste.setAid(aid);
				}
				
				
				database.execSQL(AppComponents.getInstanceOrApp()
						.getTokenDao().buildInsertSql(waste));
				if (!deleteAttach) {
					deleteNoteAttachments(database, aid);
				}
				// The transaction is ended here so that the change notification below fires after
				// the commit. The finally block ends it again inside a try that discards any
				// exception; on paths that throw before this point that second call is the one
				// that rolls back.
				database.setTransactionSuccessful();
				database.endTransaction();
				GlobalState.getInstance().getKm()
						.notifyChanged(11, nid);
			} finally {
				try {
					database.endTransaction();

				} catch (Exception e) {
				}
			}
		}
	}



	/**
	 * Marks a note completed or open. updateCompleteState writes t10 and zeroes t4 in both
	 * directions, so reopening does not restore a pin. A type-15 sync row is inserted, with no
	 * duplicate check, unless aid is 1 or the category is shared. The optional event fires only
	 * after the transaction has ended without an exception: 6 for complete, 7 for reopen.
	 */
	public final void setCompleted(Long aid, Long nid, boolean complete,
			boolean sendEvent) {
		synchronized (databaseLock) {
			database.beginTransaction();
			try {
				Note toBeDeleted = findById(nid);
				// These assignments change only the local object, which is not written back; the
				// row is changed solely by updateCompleteState.
				toBeDeleted.setIsCompleted(complete ? 1 : 0);
				if (toBeDeleted.getCategorySort() > 0) {
					if (complete) {
						toBeDeleted.setCategorySort(0);
					}
				}
				updateCompleteState(toBeDeleted.getId(), complete ? 1 : 0);

				boolean isShared = AppComponents.getInstance(context)
						.getCategoryDao()
						.isShared(toBeDeleted.getCategoryId());
				if (!(aid.intValue() == 1 || isShared)) {

					Sync oldSync = new Sync();
					oldSync.setAid(aid);
					oldSync.setTargetId(nid);
					oldSync.setPlatform(1);
					oldSync.setType(15);
					database.execSQL(AppComponents.getInstanceOrApp()
							.getSyncDao().buildInsertSql(oldSync));

				}

				database.setTransactionSuccessful();
				
			} finally {
				database.endTransaction();
			}

			if(sendEvent){
				if(complete){
					GlobalState.getInstance().getKm().notifyChanged(6, nid);
				}else{
					GlobalState.getInstance().getKm().notifyChanged(7, nid);
				}
			}
			
		}
	}



	/**
	 * Same database effects as setCompleted with complete true. Event 6 here fires after
	 * setTransactionSuccessful but before endTransaction commits, and only when GlobalState
	 * reports being initialized.
	 */
	public final void completeNote(Long aid, Long nid) {
		synchronized (databaseLock) {
			database.beginTransaction();
			try {
				Note toBeDeleted = findById(nid);
				toBeDeleted.setIsCompleted(1);
				if (toBeDeleted.getCategorySort() > 0) {
					toBeDeleted.setCategorySort(0);
				}
				updateCompleteState(toBeDeleted.getId(), 1);

				boolean isShared = AppComponents.getInstance(context)
						.getCategoryDao()
						.isShared(toBeDeleted.getCategoryId());
				if (!(aid.intValue() == 1 || isShared)) {
					Sync oldSync = new Sync();
					oldSync.setAid(aid);
					oldSync.setTargetId(nid);
					oldSync.setPlatform(1);
					oldSync.setType(15);
					database.execSQL(AppComponents.getInstanceOrApp()
							.getSyncDao().buildInsertSql(oldSync));

				}

				database.setTransactionSuccessful();
				if (GlobalState.isInitialized()) {
					GlobalState.getInstance()
							.getKm()
							.notifyChanged(6,
									nid);
				}
			} finally {
				database.endTransaction();
			}
		}

	}



	/**
	 * Applies a remote delete: the note named by the sync row's target id is hard-deleted and its
	 * category's sort order refreshed, but only if its t18 is still 0. The sync row is deleted
	 * either way. The delete broadcast is sent before the commit; a failure to send is printed and
	 * does not stop the transaction.
	 */
	public final void deleteBySync(Sync syncLog) {


		synchronized (databaseLock) {
			database.beginTransaction();
			try {
				Note toBeDeleted = findActiveById(syncLog.getTargetId());
				if (toBeDeleted != null) {
					deleteById(toBeDeleted.getId());
					AppComponents.getInstanceOrApp().getCategoryDao()
							.refreshSortOrder(database,
									toBeDeleted.getCategoryId());
				}


				database.execSQL(AppComponents.getInstanceOrApp().getSyncDao()
						.deleteSql(syncLog.getId()));
				if (toBeDeleted != null) {
					try {
						Intent intent = new Intent("com.evbevan.quicknote.NOTE_DELETE");
						intent.putExtra("nid", toBeDeleted.getId());
						context.sendBroadcast(intent);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}

		}
	}



	/**
	 * Hard-deletes the notes whose ids TokenDao.trimByAccount returns for this account, together
	 * with their attachment rows and files. File deletion happens at once and is not undone if the
	 * enclosing transaction later rolls back. A null attachment path becomes an empty File path,
	 * which does not exist, so no file is touched for it.
	 */
	public final void deleteNoteAttachments(SQLiteDatabase db, Long aid) {
		List<Long> deletedNotes = AppComponents.getInstanceOrApp()
				.getTokenDao().trimByAccount(db, aid);
		if (deletedNotes == null || deletedNotes.isEmpty())
			return;

		List<Attach> al;
		String filePath = null;
		for (Long nid : deletedNotes) {
			deleteById(nid);
			al = AppComponents.getInstanceOrApp().getAttachDao()
					.listAllByNid(nid);
			for (Attach a : al) {
				AppComponents.getInstanceOrApp().getAttachDao()
						.deleteById(db, a.getId());
				filePath = a.getAttachPath() == null ? "" : a.getAttachPath();
				File f = new File(filePath);

				if (f.exists()) {
					f.delete();
				}
			}

		}

	}


	/**
	 * Writes the ct argument into ut, the column readFromCursor reads as update time; null writes
	 * 0. updateCreateTime calls this with a create time.
	 */
	public final void updateModifyTime(Long nid, Long ct) {
		StringBuilder sql = new StringBuilder("update ");
		sql.append("t3").append(" set ");
		sql.append(T3Columns.ut.name).append("=")
				.append(ct == null ? 0 : ct).append(" where ");
		sql.append(T3Columns.id.name).append("=").append(nid);

		database.execSQL(sql.toString());
	}




	/**
	 * The instance form writes through this DAO's database; setExtraField below takes the database
	 * explicitly and is what insertNotes uses inside its transaction.
	 */
	public final void updateExtraField(Long nid, Long remarkId) {
		StringBuilder sql = new StringBuilder("update ");
		sql.append("t3").append(" set ");
		sql.append(T3Columns.t22.name).append("=").append(remarkId)
				.append(" where ");
		sql.append(T3Columns.id.name).append("=").append(nid);

		database.execSQL(sql.toString());
	}
	
	public static void setExtraField(SQLiteDatabase db,Long nid, Long remarkId) {
		StringBuilder sql = new StringBuilder("update ");
		sql.append("t3").append(" set ");
		sql.append(T3Columns.t22.name).append("=").append(remarkId)
				.append(" where ");
		sql.append(T3Columns.id.name).append("=").append(nid);

		db.execSQL(sql.toString());
	}



	/**
	 * Applies edited content: the abstract is recomputed from the content (first 200 characters)
	 * when the content is non-empty, otherwise the note's existing abstract is written. Six
	 * columns and the matching sync row change in one transaction, and the update broadcast
	 * follows endTransaction. Both strings must be non-null and the update time set, since
	 * bindString rejects null and bindLong unboxes its argument.
	 */
	public final void updateNote(Note note, Long syncId) {
		
		synchronized (databaseLock) {
			database.beginTransaction();
			try {
				String noteContent = note.getContent();
				if(!TextUtils.isEmpty(noteContent))
				{
					if(noteContent.length() > 200)
					{
						note.setAbstracts(noteContent.substring(0,200));
					}else
					{
						note.setAbstracts(noteContent);
					}
					
					
				}
				
				
				// A fresh statement is compiled for each call and closed in the inner finally, so
				// it never disturbs the cached insert or update statements.
				SQLiteStatement	updateStatement = database.compileStatement("UPDATE  "
						+ "t3" + " SET  " + T3Columns.ut.name
						+ "=?," + T3Columns.t1.name + "=?,"  +T3Columns.t9.name + "=?,"+ T3Columns.t14.name
						+ "=?," + T3Columns.t17.name + "=?," + T3Columns.t20.name + "=? WHERE id=?");

				try {
					updateStatement.bindLong(1, note.getUpdateTime());
					updateStatement.bindString(2, note.getAbstracts());
					updateStatement.bindLong(3, note.getNoteSize());
					updateStatement.bindLong(4, note.getContentSize());
					updateStatement.bindLong(5, note.getAttachSize());
					updateStatement.bindString(6, note.getContent());
					updateStatement.bindLong(7, note.getId());

					updateStatement.execute();
				} finally {
					updateStatement.close();
				}
				database.execSQL(AppComponents.getInstanceOrApp().getSyncDao()
						.deleteSql(syncId));
				database.setTransactionSuccessful();

			} finally {
				database.endTransaction();
			}
			if (note != null) {
				try {
					Intent intent = new Intent("com.evbevan.quicknote.NOTE_UPDATE");
					intent.putExtra("nid", note.getId());
					context.sendBroadcast(intent);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}


	/**
	 * Stores server-assigned values: t19 gets the note's nid, both ut and ct get its create time
	 * (null becomes 0), and t4 gets its categorySort; then the sync row is removed. A null nid is
	 * appended as the text null and stored as NULL.
	 */
	public final void updateNoteIds(Note note, Long syncId) {
		synchronized (databaseLock) {
			database.beginTransaction();
			try {
				
				Long nid = note.getId();
				Long notenid = note.getNid();
				Long ct = note.getCreateTime();
				
				int categorySort = note.getCategorySort();
				StringBuilder sql = new StringBuilder("update ");
				sql.append("t3").append(" set ");
				sql.append(T3Columns.t19.name).append("=").append(notenid)
						.append(",");
				sql.append(T3Columns.ut.name).append("=")
						.append(ct == null ? 0 : ct);
				sql.append(",");
				sql.append(T3Columns.ct.name).append("=")
						.append(ct == null ? 0 : ct);
				
				sql.append(", ").append(T3Columns.t4.name).append("=")
				.append(categorySort);
				sql.append(" where ");
				sql.append(T3Columns.id.name).append("=").append(nid);

				database.execSQL(sql.toString());
				database.execSQL(AppComponents.getInstanceOrApp().getSyncDao()
						.deleteSql(syncId));
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
	}



	/**
	 * Pairs updateModifyTime, which puts ct into the ut column, with deleting the sync row, so
	 * both commit or neither does.
	 */
	public final void updateCreateTime(Long nid, Long ct, Long syncId) {
		synchronized (databaseLock) {
			database.beginTransaction();
			try {
				updateModifyTime(nid, ct);
				database.execSQL(AppComponents.getInstanceOrApp().getSyncDao()
						.deleteSql(syncId));
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
	}



	/**
	 * Inserts notes that arrived by sync. A note is handled only when a pending sync row is found
	 * for its account, nid and subSyncLogType. If its server category maps to no local category,
	 * that sync row is dropped and the note skipped. Otherwise the note gets a new row at the next
	 * sort position, its category count is refreshed, the sync row removed and its attachments
	 * stored. The broadcast kind depends on notes.size(), which counts skipped notes too: type 23
	 * sends the count, one note sends a create, more send a refresh-all.
	 */
	public final void insertNotesFromSync(List<Note> notes,
			int subSyncLogType) {
		synchronized (databaseLock) {
			database.beginTransaction();
			try {
				CategoryDao categoryDao = AppComponents.getInstance(context)
						.getCategoryDao();
				SyncDao subSyncDao = AppComponents.getInstanceOrApp()
						.getSyncDao();
				Sync subSync = null;
				Long categoryId = null;
				for (Note n : notes) {
					// The found row's id is later passed to insertAttachs, where it becomes the
					// syncId of the attachments' SyncLog rows.
					subSync = subSyncDao.findByAidAndTargetAndType(
							n.getAid(), n.getNid(), subSyncLogType,0);
					if (subSync == null) {
						continue;
					}
					categoryId = categoryDao.findCategoryId(n.getAid(),
							n.getCategoryId());
					if (categoryId == null) {
						database.execSQL(AppComponents.getInstanceOrApp()
								.getSyncDao().deleteSql(subSync.getId()));
						continue;
					}
					n.setCategoryId(categoryId);
					
					//把id赋值为null,新建才能新建 
					n.setId(null);
					// The cached insert statement is reused on every pass; bindNote clears it
					// first.
					SQLiteStatement insertStmt = createInsertStatement();
					// The sort is computed before the insert, so the new row gets one above the
					// current maximum for its category and account.
					n.setSort(nextSortInCategory(n.getAid(),
							n.getCategoryId()));
					bindNote(insertStmt, n);
					// The id must be in the note before insertAttachs, which copies it into each
					// attachment's nid.
					assignId(n, insertStmt.executeInsert());

					// 更新笔记计数
					AppComponents.getInstanceOrApp().getCategoryDao()
							.refreshNoteCount(database, n.getCategoryId());

					database.execSQL(AppComponents.getInstanceOrApp()
							.getSyncDao().deleteSql(subSync.getId()));
					// 存储附件记录
					insertAttachs(n, subSync.getId());
				}

				// Broadcast and event failures are only printed, so they never cancel the inserts;
				// both are sent before the transaction commits.
				try {
					Intent intent;
					if (notes != null && !notes.isEmpty()) {
						
						if(subSyncLogType == 23)
						{
							intent = new Intent("com.evbevan.quicknote.NOTE_BUDDY_RES");
							intent.putExtra("nid", notes.get(0).getId());
							intent.putExtra("count", notes.size());
							
						}
						else if(notes.size() ==1)
						{
							intent = new Intent("com.evbevan.quicknote.NOTE_CREATE");
							intent.putExtra("nid", notes.get(0).getId());
						
						}else
						{
							intent = new Intent("com.evbevan.quicknote.NOTE_NOTIY_ALL");
							
						}
						context.sendBroadcast(intent);
						GlobalState.getInstance().getKm().notifyEvent(12, 1l);
					}
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}

		}
	}
	


	
	/**
	 * Variant of insertNotesFromSync fixed to sync type 23: each inserted note also gets platform
	 * as its device, and each resolved local category id is recorded as true in the "cotagory"
	 * preferences. The category screen, when present, is asked to reload, and one broadcast
	 * carries the first note id and notes.size().
	 */
	public final void insertSharedNotes(List<Note> notes,String platform) {
		synchronized (databaseLock) {
			database.beginTransaction();
			

			try {
				CategoryDao categoryDao = AppComponents.getInstance(context)
						.getCategoryDao();
				SyncDao subSyncDao = AppComponents.getInstanceOrApp()
						.getSyncDao();
				Sync subSync = null;
				Long categoryId = null;
				
				Context mcontext = AppComponents.getInstanceOrApp().context;
				SharedPreferences pref = mcontext.getApplicationContext()
						.getSharedPreferences("cotagory", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
				
				for (Note n : notes) {
					subSync = subSyncDao.findByAidAndTargetAndType(
							n.getAid(), n.getNid(), 23,0);
					if (subSync == null) {
						continue;
					}
					categoryId = categoryDao.findCategoryId(n.getAid(),
							n.getCategoryId());
					if (categoryId == null) {
						database.execSQL(AppComponents.getInstanceOrApp()
								.getSyncDao().deleteSql(subSync.getId()));
						continue;
					}
					
					edit.putBoolean(categoryId.toString(), true);	
					
					n.setDevice(platform);
					n.setCategoryId(categoryId);
					
					//把id赋值为null,新建才能新建
					n.setId(null);
					SQLiteStatement insertStmt = createInsertStatement();
					n.setSort(nextSortInCategory(n.getAid(),
							n.getCategoryId()));
					bindNote(insertStmt, n);
					assignId(n, insertStmt.executeInsert());

					// 更新笔记计数
					AppComponents.getInstanceOrApp().getCategoryDao()
							.refreshNoteCount(database, n.getCategoryId());

					database.execSQL(AppComponents.getInstanceOrApp()
							.getSyncDao().deleteSql(subSync.getId()));
					// 存储附件记录
					insertAttachs(n, subSync.getId());
				}
				
				// apply updates the in-memory preferences at once and writes to disk in the
				// background; the preference change stays even if the transaction later rolls
				// back.
				edit.apply();
				final CategoryFragment categoryFragment = AppComponents.getInstanceOrApp().categoryFragment;
				if(categoryFragment != null)
				{
					// This runs on the sync thread; the category list reloads on the main thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() { categoryFragment.onEvent("updateCategory"); }
					});
				}
					


				try {
					

					
					if (notes != null && !notes.isEmpty()) {

						
						Intent intent = new Intent("com.evbevan.quicknote.NOTE_BUDDY_RES");
						intent.putExtra("nid", notes.get(0).getId());
						intent.putExtra("count", notes.size());
						
							
						
						context.sendBroadcast(intent);
						GlobalState.getInstance().getKm().notifyEvent(12, 1l);

					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				database.setTransactionSuccessful();
				
			} finally {
				database.endTransaction();
			}
		}
	}




	/**
	 * Imports local notes into the category that createCategory returns for a fixed name and the
	 * current account. Each note is forced to note type 1, inserted, and followed by its reminder,
	 * remark, attachments and sync rows: type 1 for the note, 15 if completed, 4 for each
	 * attachment and the remark, and 16 for a reminder. Any exception is printed, logged and
	 * rethrown wrapped in RuntimeException, so the finally block rolls everything back.
	 */
	public final void insertNotes(Note[] notes) {

		synchronized (databaseLock) {
			database.beginTransaction();
			try {
				
				CategoryDao categoryDao = AppComponents.getInstance(context)
						.getCategoryDao();
				SyncDao syncDao = AppComponents.getInstanceOrApp()
						.getSyncDao();
			
				Long aid = AccountUtils.getAid(context);

				Long categroyId = categoryDao.createCategory("我的待办",
						  aid).getId();

				// Notes are inserted from the last array element to the first; each gets the next
				// sort, so the first element ends with the highest. Example: three notes into an
				// empty category give notes[2] sort 1, notes[1] sort 2 and notes[0] sort 3.
				for (int i = notes.length; i > 0; i--) {
					Note n = notes[i-1];
					n.setNoteType(1);
					n.setCategoryId(categroyId);
					n.setAid(aid);
					n.setSort(AppComponents.getInstanceOrApp().getNoteDao()
							.nextSortInCategory(
									  aid, categroyId));
					SQLiteStatement insertStmt = createInsertStatement();
					n.setSort(nextSortInCategory(n.getAid(),
							n.getCategoryId()));
					bindNote(insertStmt, n);
					Long newNoteId = insertStmt.executeInsert();
					n.setId(newNoteId);
					
					LogUtil2.logError("sun", "  is remind     "+n.getIsRemind());
					Remind remind  = new Remind();
					// A reminder row is written whenever a remind time is present: status 1 if
					// isRemind is 1, else 2, with the moment taken through Long.valueOf and set to
					// 0 if that throws. Only status-1 reminders are scheduled through
					// RemindScheduler. replaceForNid gets the open database.
					if(n.getRemindTime() != null)
					{
						remind.setNid(newNoteId);
						remind.setAid(aid);
						remind.setId(null);//新建
						remind.setStatus(1);
						remind.setFrequency(0);
						remind.setAheadOfTime(0);
						remind.setUpdateTime(System.currentTimeMillis());
						if(n.getIsRemind() != 1){
							remind.setStatus(2);
						}
						
						try
						{
							remind.setMoment(Long.valueOf(n.getRemindTime()));
						}catch(Exception ex)
						{
							remind.setMoment(0l);
						}
						
						AppComponents.getInstanceOrApp().getSyncStateDao().replaceForNid(
								remind,database);
						if(n.getIsRemind() == 1){
							RemindScheduler.applyRemind(context, remind);
						}
					}
					
					
					List<Attach> alist = n.getAttachs();
					Attach atRemark  = n.getNoteRemark();
					// The remark is stored as an attachment of type 7 and then linked through t22
					// with setExtraField on the same database.
					if(atRemark != null)
					{
						atRemark.setNid(n.getId());
						atRemark.setAid(aid);
						atRemark.setAttachType(7);
						AppComponents.getInstanceOrApp().getAttachDao().insertAttach(database, atRemark);
						setExtraField(database,n.getId(), atRemark.getId());
					}
					
					
					if(alist != null)
					{
						for(Attach a:alist)
						{
							a.setNid(n.getId());
							a.setAid(aid);
							// Attachments with a path are copied and re-pointed at the copy. The
							// document name is the source file name up to its first dot, so
							// a.b.pcm gives a; a name with no dot makes substring throw, which
							// rolls back the whole import.
							if(!TextUtils.isEmpty(a.getAttachPath()) )
							{
								if(a.getAttachPath().endsWith(".pcm"))
								{
									a.setSuffix("pcm");
								}
								// Paths ending in ".pcm" are copied into "radios" and all others
								// into "images". The suffix is set to "pcm" only for such paths.
								String dir =  FileUtils.getDirectory(context,  a.getAttachPath().endsWith(".pcm")?"radios":"images");
								File source = new File(a.getAttachPath());
								if(source.exists())
								{
									String fileName = source.getName();
									a.setDocumentName(fileName.substring(0,fileName.indexOf(".")));
								}
								a.setAttachPath(AppUtils.copyToDirectory(
										a.getAttachPath(), dir));
								File f = new File(a.getAttachPath());
								// The size comes from the copied file, not the source.
								if(f.exists())
								{
									a.setAttachSize((int) f.length());
								}
								
							}
							AppComponents.getInstanceOrApp().getAttachDao().insertAttach(database, a);
							
						}
						// Runs after every attachment has its database id, which setNoteAttach
						// stores in t2.
						setNoteAttach(n,alist);
					}
					

					// 插入同步消息,发布类型为1;
					Sync oldSync = new Sync();
					oldSync.setTargetId(newNoteId);
					oldSync.setType(1);
					oldSync.setPlatform(1);
					oldSync.setAid(n.getAid());
					database.execSQL(syncDao.buildInsertSql(oldSync));
					
					//如果已完成也要同步变成完成
					if(n.getIsCompleted() == 1)
					{
						oldSync = new Sync();
						oldSync.setTargetId(newNoteId);
						oldSync.setType(15);
						oldSync.setPlatform(1);
						oldSync.setAid(n.getAid());
						database.execSQL(syncDao.buildInsertSql(oldSync));
					}
							
							
					
					
					if(alist != null)
					{
						for(Attach a:alist)
						{
							oldSync = new Sync();
							oldSync.setTargetId(a.getId());
							oldSync.setType(4);
							oldSync.setPlatform(1);
							oldSync.setAid(n.getAid());
							database.execSQL(AppComponents.getInstanceOrApp()
									.getSyncDao().buildInsertSql(oldSync));
							
						}
					}
					
					if(atRemark != null)
					{
						oldSync = new Sync();
						oldSync.setTargetId(atRemark.getId());
						oldSync.setType(4);
						oldSync.setPlatform(1);
						oldSync.setAid(n.getAid());
						database.execSQL(AppComponents.getInstanceOrApp()
								.getSyncDao().buildInsertSql(oldSync));
						
					}
					
					// The type-16 row targets remind.getId() as it stands after replaceForNid.
					if(n.getRemindTime() != null){
						oldSync = new Sync();
						oldSync.setTargetId(remind.getId());
						oldSync.setType(16);
						oldSync.setPlatform(1);
						oldSync.setAid(aid);
						database.execSQL(syncDao.buildInsertSql(oldSync));
					}
					
					
				}
				database.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
				LogUtil2.logError("sun", ""+ex.getMessage());
				throw new RuntimeException(ex);
			} finally {
				database.endTransaction();
			}

		}
	}




	/**
	 * Chooses the cover attachment for a note whose t2 value is non-null. First it looks for the
	 * attachment whose attachId equals that value and takes its database id. Failing that, the
	 * first attachment of type 3, 2 or 5 wins; if none occurs, the first of type 4 or 8 is kept.
	 * Example: types 8, 4, 2 give the type-2 attachment; types 8, 4 give the type-8 one. Nothing
	 * found stores 0. The choice is written with updateTextAndFlag.
	 */
	private void setNoteAttach(Note note,List<Attach> alist) {
		Long attachid = note.getAttach();
		if(attachid != null)
		{
			Long target = 0l;
			int size = 0;
			boolean findImage = false;
			for(Attach ress : alist)
			{
				if(ress.getAttachId().equals(attachid))
				{
					target = ress.getId();
					break;
				}
			}
			if(target == 0l)
			{
				for(Attach ress : alist)
				{
					
					// size is read together with the chosen cover, and stays 0 when the first
					// loop found a match.
					if(ress.getAttachType() == 3 || ress.getAttachType() == 2||ress.getAttachType() == 5)
					{
						target = ress.getId();
						size = ress.getAttachSize();
						
						break;
					}else{
						if(ress.getAttachType() == 4 ||ress.getAttachType()==8)
						{
							if(findImage){
								continue;
							}
							findImage = true;
							target = ress.getId();
							size = ress.getAttachSize();
						
						}
					}
				}
				
				
			}
			
			note.setAttach(target);
			updateTextAndFlag(note.getId(), target, size);
			
		
		}
		
	}

	/**
	 * Inserts notes with their attachments as given, with no sort or category lookup: the note row
	 * comes from bindNote, each attachment from a freshly compiled t4 insert bound by
	 * AttachDao.bindAttach. The last attachment inserted becomes the note's t2 with its size. With
	 * syncEachAttachLog, a type-1 sync row is queued for the note and a type-4 row for each
	 * attachment. getAttachs must not return null.
	 */
	public final void insertNotesWithAttachs(List<Note> notes, boolean syncEachAttachLog) {
		synchronized (databaseLock) {
			database.beginTransaction();
			try {
				SyncDao subSyncDao = AppComponents.getInstanceOrApp()
						.getSyncDao();

				for (Note n : notes) {

					SQLiteStatement insertStmt = createInsertStatement();
					bindNote(insertStmt, n);
					Long noteId = insertStmt.executeInsert();

					Long lastAttachId = null;
					int size = 0;

					List<Attach> attachList = n.getAttachs();

					n.setId(noteId);
					// 增加附件记录
					for (Attach a : attachList) {
						a.setNid(n.getId());
						// The next note gets the cached note statement again from
						// createInsertStatement at the top of the loop, so replacing insertStmt
						// here does not affect it; each attachment statement is closed in the
						// finally.
						insertStmt = database
								.compileStatement("insert into t4(id, f1 ,f2,f3,f4,f5,f6,f7,f8,f9,f10,f11,f12,f13) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
						try {
							AppComponents.getInstance(context).getAttachDao()
									.bindAttach(insertStmt, a);
							lastAttachId = insertStmt.executeInsert();
						} finally {
							insertStmt.close();
						}
						a.setId(lastAttachId);
						size = a.getAttachSize();

					}

					if (!attachList.isEmpty()) {

						updateTextAndFlag(n.getId(), lastAttachId, size);

					}

					// 插入同步消息,发布类型为1;
					if (syncEachAttachLog) {
						Sync oldSync = new Sync();
						oldSync.setTargetId(n.getId());
						oldSync.setType(1);
						oldSync.setPlatform(1);
						oldSync.setAid(n.getAid());
						database.execSQL(subSyncDao.buildInsertSql(oldSync));

						for (Attach a : attachList) {
							oldSync = new Sync();
							oldSync.setTargetId(a.getId());
							oldSync.setType(4);
							oldSync.setPlatform(1);
							oldSync.setAid(n.getAid());
							database.execSQL(subSyncDao.buildInsertSql(oldSync));
						}

						
					}

				}

				
				
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}

			

		}
	}

	/**
	 * Stores a synced note's attachments and picks its cover with the same order of preference as
	 * setNoteAttach; in the fallback pass size is taken from each attachment visited until the
	 * loop stops, and a direct match leaves it 0. Attachments of types other than 1 and 7 then get
	 * a SyncLog row tied to notiId, and a type-7 attachment is written into t22.
	 */
	private void insertAttachs(Note n, Long notiId) {

		List<Attach> attachs = n.getAttachs();
		if (attachs == null)
			return;
		LogUtil2.logDebug("lishm", "attach size " + attachs.size());
		for (Attach a : attachs) {
			a.setNid(n.getId());
			AppComponents.getInstanceOrApp().getAttachDao()
					.insertAttach(database, a);
		}

		Long attchId = n.getAttach();
		int size = 0;
		if (attchId != null) {
			Long target = 0l;
			boolean findImage = false;
			for (Attach a : attachs) {
				if (a.getAttachId().equals(attchId)) {
					target = a.getId();
					break;
				}
			}
			if (target == 0) {
				for (Attach a : attachs) {
					size = a.getAttachSize();
					if (a.getAttachType() == 3 || a.getAttachType() == 2
							|| a.getAttachType() == 5) {
						target = a.getId();
						break;
					} else {
						if (a.getAttachType() == 4 || a.getAttachType() == 8) {
							if (findImage)
								continue;
							findImage = true;
							target = a.getId();
						}

					}
				}
			}

			n.setAttach(target);
			updateTextAndFlag(n.getId(), target, size);
		}

		for (Attach a : attachs) {

			if (a.getAttachType() != 7 && a.getAttachType() != 1) {

				SyncLog oldSync = new SyncLog();

				oldSync.setAid(n.getAid());
				oldSync.setPlatform(0);
				oldSync.setTargetId(a.getId());
				oldSync.setType(4);
				oldSync.setStatus(0);
				oldSync.setSyncId(notiId);
				AppComponents.getInstanceOrApp().getSyncLogDao()
						.insertLog(database, oldSync);

			}
			if(a.getAttachType() == 7)
			{
				updateExtraField(n.getId(), a.getId());
			}

		}

	}

	/**
	 * Applies a remote attachment delete: the row named by the sync target id is removed, and when
	 * the passed Attach has a path, its file is deleted and the owning note's cover recomputed.
	 * The sync row is deleted in every case, so a null atach removes only the two rows.
	 */
	public final void deleteAttach(Attach atach, Sync sync) {
		synchronized (databaseLock) {
			database.beginTransaction();
			try {
				AppComponents.getInstanceOrApp().getAttachDao()
						.deleteById(database,sync.getTargetId());
				String ap = null;
				if (atach != null) {
					ap = atach.getAttachPath();
				}
				if (!TextUtils.isEmpty(ap)) {
					File f = new File(ap);
					if (f.exists()) {
						f.delete();
					}

					refreshNoteAttach(atach.getNid());
				}
				database.execSQL(AppComponents.getInstanceOrApp().getSyncDao()
						.deleteSql(sync.getId()));

				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}

			
		}
	}



	/**
	 * Recomputes a note's cover from attachments in listByNidDesc order: the first of type 3, 2 or
	 * 5 wins at once, otherwise the last type 4 or 8 seen wins, since each overwrites the one
	 * before. Example: a type-8 with id 9 followed by a type-4 with id 7 gives 7. With no such
	 * attachment the note gets 0 and size 0. The whole note is written back through the base
	 * update.
	 */
	private void refreshNoteAttach(Long nid) {
		Note n = findById(nid);
		if (n != null) {
			Long lastAttachId = 0L;
			int lastAttachSize = 0;
			List<Attach> list = AppComponents.getInstanceOrApp()
					.getAttachDao().listByNidDesc(n.getId());
			for (Attach a : list) {
				if (a.getAttachType() == 3 || a.getAttachType() == 2 || a.getAttachType() == 5) {
					lastAttachId = a.getId();
					lastAttachSize = a.getAttachSize();
					break;
				}
				if (a.getAttachType() == 4
						|| a.getAttachType() == 8) {
					lastAttachSize = a.getAttachSize();
					lastAttachId = a.getId();
				}
			}
			n.setAttach(lastAttachId);
			n.setAttachSize(lastAttachSize);
			update(n);

		}

	}

	/**
	 * Applies downloaded pin values: each note's categorySort goes to t4 of the row matching t19 =
	 * its id and t16 = aid, via updateDownloadSeq. The refresh broadcast goes out before the
	 * commit; a null list skips both, and the sync row is deleted either way.
	 */
	public final void notifyNotesChanged(Long aid, List<Note> notes,
			Long subLogId) {
		synchronized (databaseLock) {
			database.beginTransaction();
			try {
				if (notes != null) {
					for (Note n : notes) {
						updateDownloadSeq(aid, n.getId(), n.getCategorySort());
					}
					try {
						Intent intent = new Intent("com.evbevan.quicknote.NOTE_NOTIY_ALL");
						
						context.sendBroadcast(intent);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
				database.execSQL(AppComponents.getInstanceOrApp().getSyncDao()
						.deleteSql(subLogId));

				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}

			
		}
	}

	
	/**
	 * Writes value into t5, the column readFromCursor reads as isRemind, on the given database.
	 */
	public static void setNoteT5(SQLiteDatabase database,Long nid,int value)
	{
		database.execSQL("update " + "t3" + " set t5=" + value 
				+ " where "+T3Columns.id.name + "=" +nid);
	}

	

	/**
	 * Same as notifyNotesChanged, then sets t4 to 0 on the row whose id is the sync row's target
	 * id.
	 */
	public final void notifyAndDeleteBySync(Long aid, List<Note> notes,
			Sync syncLog) {
		synchronized (databaseLock) {
			database.beginTransaction();
			try {
				if (notes != null) {
					for (Note n : notes) {
						updateDownloadSeq(aid, n.getId(), n.getCategorySort());
					}
					try {
						Intent intent = new Intent("com.evbevan.quicknote.NOTE_NOTIY_ALL");
						context.sendBroadcast(intent);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
				database.execSQL(AppComponents.getInstanceOrApp().getSyncDao()
						.deleteSql(syncLog.getId()));

				resetCategorySort(syncLog.getTargetId());

				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}

		}
	}



	/**
	 * The fragment starts with a space because the prefix ends in set with none, so the statement
	 * reads update t3 set t9= value where id=nid.
	 */
	public final void updateT9(Long nid,int value) {
		

		StringBuilder sql = new StringBuilder(" t9= ");
			sql.append(value);
			
			sql.append(" where ");
			sql.append(T3Columns.id.name).append("=").append(nid);
			

			database.execSQL(new StringBuilder("update ")
					.append("t3").append(" set").append(sql)
					.toString());
		
	}



	/**
	 * Same SQL shape as updateT9 for t16; restoreNote uses it to give a note the account it is
	 * restored under.
	 */
	public final void updateT16(Long nid, Long aid) {

		StringBuilder sql = new StringBuilder(" t16= ");
		sql.append(aid);

		sql.append(" where ");
		sql.append(T3Columns.id.name).append("=").append(nid);

		database.execSQL(new StringBuilder("update ").append("t3")
				.append(" set").append(sql).toString());

	}

	
	/**
	 * Stores new text: t20 gets the full text, t1 its first 200 characters, t14 the size and ut
	 * the current time. text must be non-null, since its length is read first.
	 */
	public final void updateAbstract(Long nid,String text, int size) {
		
		String abst = text;
		if(abst.length() > 200)
		{
			abst = abst.substring(0,200);
		}
		
		SQLiteStatement	updateStatement = database.compileStatement("UPDATE  "
				+ "t3" + " SET " + T3Columns.t1.name
				+ "=?," + T3Columns.t14.name + "=?,"+ T3Columns.t20.name + "=? ," + T3Columns.ut.name + "=? WHERE id=?");
		
		try {
			updateStatement.bindString(1,abst);
			updateStatement.bindLong(2,size);
			updateStatement.bindString(3,text);
			
			updateStatement.bindLong(4, System.currentTimeMillis());
			updateStatement.bindLong(5, nid);

			updateStatement.execute();
		} finally {
			updateStatement.close();
		}
		
	}




	/**
	 * Same effect as updateTextAndFlag, writing attachId to t2 and size to t17, with the generated
	 * SQL logged.
	 */
	public final void updateAttachAndFlag(Long nid, Long attachId, int size) {
		StringBuilder sql = new StringBuilder("update ")
				.append("t3").append(" set");

		sql.append(" ").append(T3Columns.t2.name).append("= ")
				.append(attachId);
		sql.append(" ").append(
				",").append(T3Columns.t17.name)
				.append("= ").append(size);
		sql.append(" where ").append(T3Columns.id.name).append("=")
				.append(nid);
		LogUtil2.logDebug("lishm", "updateModityNoteFt sql "+sql.toString());
		database.execSQL(sql.toString());
	}



	/**
	 * Sets t10 and clears t4 in one statement, so a completed note drops out of the pinned block
	 * in queryNotesInOrder. Example: complete 1 gives t10 = 1 and t4 = 0.
	 */
	public final void updateCompleteState(Long nid, int complete) {
		StringBuilder sql = new StringBuilder("update ");
		sql.append("t3")
		
		.append(" set ").append(T3Columns.t10.name)
				.append("=").append(complete).append(",")
				.append(T3Columns.t4.name)
				
				.append(" = 0");
				sql.append(" where ").append(T3Columns.id.name)
				.append("=").append(nid);

		database.execSQL(sql.toString());


	}



	/**
	 * Applies a remote completion change with the sync row deleted in the same transaction. The
	 * broadcast sits in the finally block, so it is sent after endTransaction even when the update
	 * or delete threw and was rolled back; complete 0 sends the reopen action, any other value the
	 * complete action.
	 */
	public final void setCompleteAndNotify(Long nid, int complete,
			Long subLogId) {

		synchronized (databaseLock) {
			database.beginTransaction();
			try {
				updateCompleteState(nid, complete);
				database.execSQL(AppComponents.getInstanceOrApp().getSyncDao()
						.deleteSql(subLogId));

				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
				if (nid != null) {
					try {
						Intent intent = null;
						if (complete == 0) {
							// 取消完成
							intent = new Intent("com.evbevan.quicknote.NOTE_UNCOMP");
							
						} else {
							// 完成
							intent = new Intent("com.evbevan.quicknote.NOTE_COMPLETE");
							
						}
						intent.putExtra("nid", nid);
						context.sendBroadcast(intent);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

		}

	}



	/**
	 * Changes a note's category and update time and drops the sync row in one transaction;
	 * category counts are not refreshed here. A null ut is stored as NULL.
	 */
	public final void moveNoteWithSync(Long nid, Long cid, Long ut, Long subLogId) {

		synchronized (databaseLock) {
			database.beginTransaction();
			try {
				StringBuilder sql = new StringBuilder("update ");
				sql.append("t3").append(" set ");
				sql.append(T3Columns.t13.name).append("=").append(cid);
				sql.append(" , ").append(T3Columns.ut.name).append("=")
						.append(ut);

				sql.append(" where ");
				sql.append(T3Columns.id.name).append("=").append(nid);

				database.execSQL(sql.toString());

				database.execSQL(AppComponents.getInstanceOrApp().getSyncDao()
						.deleteSql(subLogId));
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}

		}

	}



	/**
	 * Joins t3 with t5 where t3.id equals t5.f1 and t5.f2 is 1 or aid, newest t5.f3 first. Only
	 * the t3 columns have names readFromCursor looks for, so the f1 and f2 values do not reach the
	 * notes.
	 */
	public final ArrayList<Note> findDeletedNotes(Long aid) {

		StringBuilder sql = new StringBuilder("select ");
		// ut (the update time) and t12 (the note type) are read too, for the list rows.
		sql.append("t3.id,t3.ut,t3.t1,t3.t2,t3.t12,t3.t13,t3.t22,t5.f1,t5.f2 ");
		sql.append(" from t3,t5 where t3.id=t5.f1 and (t5.f2=1 or t5.f2=");
		sql.append(aid).append(")");
		sql.append(" order by ").append("t5.f3 desc");
		return (ArrayList<Note>) queryList(sql.toString());
	}



	/**
	 * Clears the pin on one row by id.
	 */
	public final void resetCategorySort(Long nid) {

		StringBuilder sql = null;
		sql = new StringBuilder("update ");
		sql.append("t3").append(" set ");
		sql.append(T3Columns.t4.name).append("=0 where ");
		sql.append(T3Columns.id.name).append("=").append(nid);

		database.execSQL(sql.toString());
	}

	

	/**
	 * Refreshes the category's note count with the open database before binding, then inserts with
	 * the cached statement while holding its monitor. Returns the new row id; executeInsert
	 * reports -1 when the insert fails without throwing.
	 */
	public final long insertNote(Note object) {
		SQLiteStatement stmt = createInsertStatement();
		Long rowId = -1L;
		synchronized (databaseLock) {
			database.beginTransaction();
			try {
				// 更新笔记计数
				AppComponents.getInstanceOrApp().getCategoryDao()
						.refreshNoteCount(database, object.getCategoryId());
				synchronized (stmt) {
					bindNote(stmt, object);
					rowId = stmt.executeInsert();
					assignId(object, rowId.longValue());
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
		return rowId.longValue();
	}



	/**
	 * Like insertNote for many notes in one transaction: the count refresh runs before each
	 * insert, and all inserts commit or roll back together.
	 */
	@Override
	public final void insertAll(Iterable noteList) {
		SQLiteStatement stmt = createInsertStatement();
		synchronized (databaseLock) {
			database.beginTransaction();
			try {
				synchronized (stmt) {
					for (Note n : (Iterable<Note>) noteList) {
						AppComponents.getInstanceOrApp().getCategoryDao()
								.refreshNoteCount(database, n.getCategoryId());
						bindNote(stmt, n);
						long rowId = stmt.executeInsert();
						assignId(n, rowId);
					}
					
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
	}

	



	/**
	 * Rewrites t3 from the list order: the first note gets the list size and each next one one
	 * less, down to 1. Example: A, B, C give 3, 2, 1, which sortType 0 shows as A, B, C.
	 */
	public final void saveOrder(List<Note> noteList) {
		synchronized (databaseLock) {
			database.beginTransaction();
			StringBuilder sql = null;
			try {
				int i = noteList.size();
				for (Note n : noteList) {
					sql = new StringBuilder("update ");
					sql.append("t3").append(" set ");
					sql.append(T3Columns.t3.name).append("=").append(i)
							.append(" where ");
					sql.append(T3Columns.id.name).append("=").append(n.getId());
					i--;
					database.execSQL(sql.toString());
				}

				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}

	}



	/**
	 * Applies downloaded sort values, matching rows by t16 = aid and t19 = the param's id and
	 * writing its oid to t3. Event 0 is raised after the sync row is deleted but before the
	 * commit.
	 */
	public final void moveNotesToOrder(Long aid, ArrayList<MoveNoteParam> list,Long eventId,
			Long subLogId) {
		synchronized (databaseLock) {
			database.beginTransaction();
			StringBuilder sql = null;
			try {

				for (MoveNoteParam mp : list) {
					sql = new StringBuilder("update ");
					sql.append("t3").append(" set ");
					sql.append(T3Columns.t3.name).append("=")
							.append(mp.getOid()).append(" where ");
					sql.append(T3Columns.t16.name).append("=").append(aid)
							.append(" and ");
					sql.append(T3Columns.t19.name).append("=")
							.append(mp.getId());

					database.execSQL(sql.toString());

				}
				database.execSQL(AppComponents.getInstanceOrApp().getSyncDao()
						.deleteSql(subLogId));
				
				GlobalState.getInstance().getKm()
						.notifyEvent(0, eventId);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}

	}





	/**
	 * Writes value into t23, read back as item background.
	 */
	public final void updateItemBackground(Long nid, int value) {

		StringBuilder sql = new StringBuilder(" t23= ");
		sql.append(value);

		sql.append(" where ");
		sql.append(T3Columns.id.name).append("=").append(nid);

		database.execSQL(new StringBuilder("update ").append("t3")
				.append(" set").append(sql).toString());

	}


	/**
	 * Shared by the assignId override and the sync inserts; returns the key it stored.
	 */
	private static Long assignId(Note entity, long key) {
		entity.setId(key);
		return key;
	}

	
	
	/**
	 * Groups visible notes by date: element 0 maps a year key to a map from day key to note ids,
	 * element 1 maps each note id to its full date key. Rows come newest ct first, so each id list
	 * keeps that order. A non-empty t8 other than "0" gives the keys directly: value N yields year
	 * key N/100, day key N%100 and date key N. Otherwise the time comes from the reminder moment
	 * when idMapping holds an id for the note, or from ct, with 0-based months: year 10, month
	 * index 3, day 5 yield year key 1003, day key 5 and date key 100305.
	 */
	public final HashMap<?,?>[] getDateGroups(Long aid)
	{
		HashMap<Integer,HashMap<Integer,LinkedList<Long>>> alldates = new HashMap<Integer, HashMap<Integer,LinkedList<Long>>>();
		HashMap<Long,Integer> nidDate = new HashMap<Long, Integer>();
		HashMap<?,?>[] target = {alldates,nidDate};
		
		Cursor cursor = null;
		Calendar cl = Calendar.getInstance();
		try {
			String sql = null;

			// Account 1 sees only notes in categories with sid below 10; other accounts also see
			// their own notes.
			if (aid > 1) {
				sql = "select t3.id,t3.ct,t5,t8 from t3,t2 where (t2.sid<10 or t3.t16="
						+ aid
						+ ") and t18=0 and t3.t13=t2.id  order by t3.ct desc";
			} else {
				sql = "select t3.id,t3.ct,t5,t8 from t3,t2" + " where "
						+ "t2.sid<10 and t18=0 and t3.t13=t2.id   order by t3.ct desc";
			}
			cursor = database.rawQuery(sql, null);
			if (cursor != null) {
				// idMapping maps a note id to a remind id for this lookup; a non-negative entry
				// sends the date through remindDao.
				HashMap<Long, Long> hashMap = AppComponents.getInstance(context).idMapping;
				Long nid = null;
				while (cursor.moveToNext()) {
					nid = cursor.getLong(0);
					Long t2 = cursor.getLong(1);
					String t4 = cursor.getString(3);

					Remind remind = null;

					Long remid = hashMap.get(nid);
					int year;
					int month;
					int day;
					if (!TextUtils.isEmpty(t4) && !t4.equals("0")) {
						year = Integer.parseInt(t4) / 100;
						month = Integer.parseInt(t4);
						day = Integer.parseInt(t4) % 100;

					} else {

						if (remid != null && remid >= 0l) {
							remind = remindDao.findById(remid);
							cl.setTimeInMillis(RemindScheduler.parseDate(remind.getMoment()).getTime());
						} else {
							cl.setTimeInMillis(t2);
						}

						year = cl.get(Calendar.YEAR);
						month = cl.get(Calendar.MONTH);
						day = cl.get(Calendar.DAY_OF_MONTH);
						year = year * 100 + month;
						month = year * 100 + day;
						
					}
					
					
					
					
					HashMap<Integer, LinkedList<Long>> months = alldates.get(year);
					if(months == null)
					{
						months = new HashMap<Integer,LinkedList<Long>>();
						LinkedList<Long> nids = new LinkedList<Long>();
						nids.add(nid);
						months.put(day, nids);
						alldates.put(year, months);
					}else
					{
						LinkedList<Long> nids = months.get(day);
						if(nids == null)
						{
							nids = new LinkedList<Long>();
							nids.add(nid);
							months.put(day, nids);
						}else
						{
							nids.add(nid);
						}
					}
					
					nidDate.put(nid, month);
					
					

				}
			}
			
			
			
		} catch (Exception e) {
			// the groups collected so far are returned
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			} catch (Exception e) {
			}

		}
		
		return target;
		
	}
	
	
	
	
	/**
	 * Returns one date for a note: a non-empty t8 is returned as its parsed number unchanged.
	 * Otherwise, when t5 is 1 and idMapping has a remind for the note that remindDao finds, its
	 * moment is used, else ut; unlike getDateGroups, the fallback is ut rather than ct. That time
	 * becomes year*10000 + month index*100 + day, so year 10, month index 3, day 5 give 100305. A
	 * missing row or any exception leaves -1.
	 */
	public final long getNoteDate(Long nid) {
		
		long stick = -1l;

		Cursor cursor = null;
		try {
			synchronized (databaseLock) {

				try {
					String sql = null;

					sql = "select ut,t5,t8 from t3 where id="
							+ nid;
					cursor = database.rawQuery(sql, null);
					if (cursor != null) {
						HashMap<Long, Long> hashMap = AppComponents.getInstance(context).idMapping;

						Calendar cl = Calendar.getInstance();

						Remind remind = null;
						if (cursor.moveToNext()) {
							Long t2 = cursor.getLong(0);
							int t5 = cursor.getInt(1);
							String t4 = cursor.getString(2);

							Long remid = hashMap.get(nid);

							if (!TextUtils.isEmpty(t4)) {
								stick = Integer.parseInt(t4);
							} else {

								if (t5 == 1 && remid != null) {
									remind = remindDao.findById(remid);
									if (remind == null) {
										stick = t2;
									} else {
										stick = RemindScheduler.parseDate(remind.getMoment()).getTime();
									}
								} else {
									stick = t2;
								}

								cl.setTimeInMillis(stick);
								stick = cl.get(Calendar.YEAR) * 10000
										+ cl.get(Calendar.MONTH) * 100
										+ cl.get(Calendar.DAY_OF_MONTH);

							}

						}

					}
				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;

					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		
		return stick;
	}
	
	
	/**
	 * Loads the given ids with one query each, plus attachment and remark, and orders them: notes
	 * with t4 > 0 go to the front in reverse input order, other open notes follow in input order,
	 * and completed notes with t4 = 0 come last in input order. Example: A pinned, B open, C
	 * pinned, D completed give C, A, B, D. Ids with no row are removed from the caller's list
	 * through the iterator.
	 */
	public final LinkedList<Note> findNotesOrdered(List<Long> notesInCategory) {

		LinkedList<Note> orderedNotes = new LinkedList<Note>();
		LinkedList<Note> completedNotes = new LinkedList<Note>();

		String sql = "select id,ut,t1,t2,t4,t6,t10,t18,t22 from t3 where id = ";

		Note entity;
		ListIterator<Long> ls = notesInCategory.listIterator();
		while (ls.hasNext()) {

			entity = (Note) queryOne(sql + ls.next().longValue());
			if(entity != null)
			{
				entity.setAttachEntity(attachDao.findById(entity.getAttach()));
				entity.setNoteRemark(attachDao.findById(entity.getRemarkId()));
			}
			if(entity == null)
			{
				ls.remove();
				continue;
			}
			
			if(entity.getCategorySort() > 0)
			{
				//排序:添加到有序链表头部
				orderedNotes.addFirst(entity);
			} else 
			{
				if(entity.getIsCompleted() > 0)
				{
					//添加列表尾端
					completedNotes.addLast(entity);
				}else
				{
					//添加到无序链表尾部
					orderedNotes.addLast(entity);
				}
			}
		}
		
		Iterator<Note> entities = completedNotes.iterator();
		while(entities.hasNext())
		{
			orderedNotes.addLast(entities.next());
		}
		

		return orderedNotes;

	}
	
	
	
	/**
	 * Finds open, non-deleted notes whose t20 contains text, newest et first; account 1 searches
	 * categories with sid below 10, other accounts also their own notes. Notes with a t9 row whose
	 * f3 is aid and whose f2 equals the note id are flagged isRemind = 1. Attachments and remarks
	 * are then resolved in batches as in loadRelations. % and _ in text still act as LIKE
	 * wildcards, and a null text searches for the literal word null.
	 */
	public final List<Note> searchNotes( String text, Long aid) {
		String sql = "";
		// quotes are doubled so the search text stays inside the SQL literal
		String escapedText = text == null ? null : text.replace("'", "''");
		
			if (aid.equals(1l)) {
			sql = "select t3.id,t3.ut,t3.ct,t3.t1,t3.t2,t3.t3,"
					+ "t3.t4,t3.t5,t3.t6,t3.t10,t3.t12,t3.t13,t3.t14,t3.t15,t3.t17,t3.t19,"
					+ "t3.t20,t3.t22,t3.t23,t3.t16 from t3,t2" + " where  "
					+ "t2.id=t3.t13 and t2.sid<10 and t3.t20" + " like '%"
					+ escapedText + "%' and t3.t18="
					+ 0 + " and t3.t10=0 order by t3.et desc";
			} else {
				sql = "select t3.id,t3.ut,t3.ct,t3.t1,t3.t2,t3.t3,"
						+ "t3.t4,t3.t5,t3.t6,t3.t10,t3.t12,t3.t13,t3.t14,t3.t15,t3.t17,t3.t19,"
						+ "t3.t20,t3.t22,t3.t23,t3.t16 from t3,t2" + " where  "
						+ "t2.id=t3.t13 and (t2.sid<10 or t3.t16=" + aid
						+ ") and t3.t20" + " like '%" + escapedText + "%' and t3.t18="
						+ 0 +" and t3.t10=0 order by t3.et desc";
			}
		
		
		List<Note> elements = queryList(sql);
		
		Long attachId = 0L;
		long rid = 0;
		ArrayList<Long> al = new ArrayList<Long>();
		ArrayList<Long> remarkidlist = new ArrayList<Long>();
		// The cursor is read fully into remindMap keyed by f2 with the row id as value; only the
		// presence of a key is used below.
		Cursor cursor = database.rawQuery("select id,f2 from t9 where f3="+aid, null);
		HashMap<Long, Long> remindMap = new HashMap<Long, Long>();
		if(cursor.moveToFirst()){
			do{
				remindMap.put(cursor.getLong(1), cursor.getLong(0));
			}while(cursor.moveToNext());
		}
		cursor.close();
		for (Note n : elements) {
			attachId = n.getAttach();
			if (attachId > 0) {
				al.add(attachId);
			}

			rid = n.getRemarkId();
			if (rid > 0)
				remarkidlist.add(rid);
			if(remindMap.get(n.getId()) != null)
			{
				n.setIsRemind(1);
			}
			
		}

		if (al.size() > 0) {
			Map<Long, Attach> attachmap = attachDao.findMapByIds(al);
			for (Note n : elements) {
				n.setAttachEntity(attachmap.get(n.getId()));
			}
			attachmap.clear();

		}
		
		if (remarkidlist.size() > 0) {
			Map<Long, Attach> remarkmap = attachDao.findMapByIds(remarkidlist);
			for (Note n : elements) {
				n.setNoteRemark(remarkmap.get(n.getId()));
				Log.d("NoteDao", "remarkMap.get(n.getId()):"+remarkmap.get(n.getId()));
			}
			remarkmap.clear();

		}
		
		al.clear();
		remarkidlist.clear();
		return elements;
		
	}
}
