/*
 * Keeps trash entries in table t5, one row per deleted note with its note id, account id and
 * deletion time. bindValues writes records and rejects a missing note or account id; readWasteNote
 * reads them back. The queries list an account's trash newest first, fetch the latest entry, build
 * a literal insert, and trim an account down to its newest 50 rows.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evbevan.quicknote.db.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.szqd.shanji.core.WasteNote;

public final class WasteNoteDao extends BaseDao {
	public WasteNoteDao(Context context) {
		super(context);
	}

	@Override
	protected SQLiteStatement createUpdateStatement() {
		if (updateStatement == null) {
			updateStatement = database.compileStatement("UPDATE  t5 SET  id=?, f1=? ,f2=?,f3=? WHERE id=?");
		}
		return updateStatement;
	}

	@Override
	protected SQLiteStatement createInsertStatement() {
		if (insertStatement == null) {
			insertStatement = database.compileStatement("insert into t5(id, f1 ,f2,f3) values(?,?,?,?)");
		}
		return insertStatement;
	}

	@Override
	protected int getBindCount() {
		return 4;
	}

	private static void readWasteNote(Cursor cursor, WasteNote object) {
		// Missing columns give 0, or null for the deletion time.
		object.setId(cursor
				.getColumnIndex(WasteNoteColumns.idColumn.name) == -1 ? 0
				: cursor.getLong(cursor
						.getColumnIndex(WasteNoteColumns.idColumn.name)));

		object.setNid(cursor
				.getColumnIndex(WasteNoteColumns.nidColumn.name) == -1 ? 0
				: cursor.getLong(cursor
						.getColumnIndex(WasteNoteColumns.nidColumn.name)));

		object.setAid(cursor
				.getColumnIndex(WasteNoteColumns.aidColumn.name) == -1 ? 0
				: cursor.getLong(cursor
						.getColumnIndex(WasteNoteColumns.aidColumn.name)));

		object.setDeleteTime(cursor
				.getColumnIndex(WasteNoteColumns.deleteTimeColumn.name) == -1 ? null
				: cursor.getLong(cursor
						.getColumnIndex(WasteNoteColumns.deleteTimeColumn.name)));
	}

	public void deleteByNid(Long nid) {
		// Removes every trash row for that note id, across all accounts.
		database.execSQL("delete from t5 where " + WasteNoteColumns.nidColumn.name + "=" + nid);
	}

	public ArrayList<WasteNote> getTrashedNotes(Long aid) {
		// The join on t3.id = f1 leaves out entries whose note row is gone. Rows with f2 = 1 are
		// listed along with the account's own rows, with the newest deletion first.
		return (ArrayList<WasteNote>)queryList("select t5.*  from t3,t5 where t3.id=t5.f1 and (t5.f2=1 or t5.f2="
				+ aid + ") order by t5.f3 desc");

	}

	@Override
	protected Object getKey(Object object) {
		return ((WasteNote) object).getId();
	}

	@Override
	protected Object assignId(Object object, long id) {
		((WasteNote) object).setId(id);
		return id;
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Object object) {
		WasteNote entity = (WasteNote) object;
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(WasteNoteColumns.idColumn.index + 1, id);
		}

		Long nid = entity.getNid();
		if (nid == null) {
			throw new DaoException("nid is not null");

		}
		stmt.bindLong(WasteNoteColumns.nidColumn.index + 1, nid);

		Long aid = entity.getAid();
		if (aid == null) {
			throw new DaoException("aid is not null");
		}
		stmt.bindLong(WasteNoteColumns.aidColumn.index + 1, aid);

		stmt.bindLong(WasteNoteColumns.deleteTimeColumn.index + 1,
				entity.getDeleteTime());
	}
	public WasteNote findLatest() {
		// Loads all rows sorted by f3 descending only to take the first; returns null on an empty
		// table.
		List<WasteNote> list=queryList("select * from t5  order by f3 desc");
		return list.isEmpty() ?null : list.get(0);
	}

	 public static String buildInsertSql(WasteNote note) {
			// Builds literal SQL without the id column, and a null deletion time becomes the
			// current milliseconds; for example, nid 12 and aid 3 give values(12,3,t), with t the
			// current time.
			StringBuilder sb=new StringBuilder("insert into t5(f1,f2,f3) values(");
			sb.append(note.getNid());
			sb.append(",");
			sb.append(note.getAid());
			sb.append(",");
			sb.append(note.getDeleteTime()==null?System.currentTimeMillis():note.getDeleteTime());
			sb.append(")");
			LogUtil2.logDebug("tracer", "wastenote sql "+sb.toString());
			return sb.toString();
		}

		// Keeps the newest 50 entries of the account; returns the note ids of the removed ones
		public static List<Long> trimByAccount(SQLiteDatabase writableDatabase, Long aid) {
			ArrayList<Long> deleteIds=null;
			String sql = "select id,f1 from t5 where f2=" + aid + " order by id desc";
			Cursor cursor = writableDatabase.rawQuery(sql, null);
			// With fewer than 50 rows there is nothing to trim, and the result is null rather than
			// an empty list.
			if(cursor!=null && cursor.getCount()<50){
				cursor.close();
				return null;
			}
				
			Long lowId=0L;
			try{
				// From position -1, move(50) lands on row 50, the oldest row kept, and its id is
				// the cut-off; the rows after it supply the removed note ids. With 52 rows whose
				// ids run from 52 down to 1, the cut-off is 3 and the list holds the f1 values of
				// ids 2 and 1.
				cursor.move(50);
				lowId=cursor.getLong(0);
				deleteIds=new ArrayList<Long>();
				if(cursor.moveToNext()){
					do{
						deleteIds.add(cursor.getLong(1));
					}while(cursor.moveToNext());
				}
			}finally{
				if(cursor!=null){
					cursor.close();
				}
			}
				
			// A cut-off of 0 skips the delete. With exactly 50 rows the delete removes nothing and
			// the returned list is empty.
			if (lowId != 0) {
				writableDatabase.execSQL("delete from t5 where f2 = " + aid + " and id < " + lowId);
			}
			return deleteIds;
		}

	@Override
	protected Object readFromCursor(Cursor cursor) {
		WasteNote entity = new WasteNote();
		readWasteNote(cursor, entity);
		return entity;
	}
}
