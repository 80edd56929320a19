/*
 * Keeps DtRecord rows in a SQLite table named dt, with an autoincrement id, text columns f1 to f6
 * and integer columns f7 to f9. The Context constructor opens the shared writable database and
 * creates the table if it is absent. The path constructor opens an existing file read-only and
 * creates nothing, so only loadAll fits it. clearAll and insertAll lock on the database object so
 * their writes do not interleave on one store.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

/**
 * dt表的存取，数据保存在SQLite中。
 */
public final class DtStore {
	
	private final String tableName = "dt";
	
	protected final SQLiteDatabase database;
	
	public DtStore(Context context) {
		super();
		this.database = DatabaseProvider.getHelper(context).getWritableDatabase();
		StringBuilder sql = new StringBuilder();
		// Column names are quoted with single quotes. The loop adds f1 to f6 as TEXT, then f7 to
		// f9 follow as INTEGER, the last without a trailing comma.
		sql.append("CREATE TABLE ").append("IF NOT EXISTS ").append("'").append("dt").append("' ")
		.append("('").append("id").append("' INTEGER PRIMARY KEY  AUTOINCREMENT,");
		for(int i=1; i<=6;i++) {
			sql.append("'").append("f").append(i).append("'").append(" TEXT").append(",");
		}
		sql.append("'").append("f").append(7).append("'").append(" INTEGER").append(",");
		sql.append("'").append("f").append(8).append("'").append(" INTEGER").append(",");
		sql.append("'").append("f").append(9).append("'").append(" INTEGER");
		sql.append(");");
		this.database.execSQL(sql.toString());
	}
	
	/**
	 * 数据库位置（含数据库名称）
	 */
	public DtStore(String dbfile) {
		super();
		this.database = SQLiteDatabase.openDatabase(dbfile, null, SQLiteDatabase.OPEN_READONLY);
	}
	
	public final void clearAll() {
		synchronized (database) {
			try {
				// Errors are printed and swallowed, so callers cannot tell whether any rows were
				// removed.
				String sql = "delete from "+ tableName;
				database.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public final List<Long> insertAll(List<DtRecord> dts) {
		List<Long> ids = null;
		// Empty input returns null rather than an empty list. Otherwise ids come back in input
		// order, one per record, with -1 where insert could not add the row.
		if(dts.size() == 0) {
		} else {
			ids = new LinkedList<Long>();
			synchronized (database) {
				database.beginTransaction();
				try {
					ContentValues cv = new ContentValues();
					for(DtRecord r : dts) {
						// The one ContentValues is reused, so it is cleared before each record.
						cv.clear();
						cv.put("f1", r.field1);
						cv.put("f2", r.field2);
						cv.put("f3", r.field3);
						cv.put("f4", r.field4);
						cv.put("f5", r.field5);
						cv.put("f6", r.field6);
						cv.put("f7", r.field7);
						cv.put("f8", r.field8);
						cv.put("f9", r.field9);
						long id = database.insert(tableName, "f1", cv);
						ids.add(id);
					}
					database.setTransactionSuccessful();
				} catch(Exception ex) {
					ex.printStackTrace();
					ids.clear();
				} finally {
					// The transaction is marked successful only after every record is inserted;
					// on an exception it is rolled back and an empty id list is returned.
					database.endTransaction();
				}
			}
		}
		return ids;
	}
	
	public final List<DtRecord> loadAll() {
		List<DtRecord> dts = new LinkedList<DtRecord>();
		if(database != null) {
			Cursor c = null;
			try {
				c = database.rawQuery("select * from " + tableName + " ", null);
				while(c.moveToNext()) {
					DtRecord r = new DtRecord();
					// Values are read by position, which relies on select * returning id and then
					// f1 to f9 in the order of the CREATE statement.
					r.id = c.getLong(0);
					r.field1 = c.getString(1);
					r.field2 = c.getString(2);
					r.field3 = c.getString(3);
					r.field4 = c.getString(4);
					r.field5 = c.getString(5);
					r.field6 = c.getString(6);
					r.field7 = c.getInt(7);
					r.field8 = c.getInt(8);
					r.field9 = c.getInt(9);
					dts.add(r);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(c != null) {
					c.close();
				}
			}
		}
		return dts;
	}
	
}
