/*
 * Creates and upgrades the app's SQLite database at schema version 5. On a new database onCreate
 * builds the numbered tables t1, t10, t11, t2 to t7 and t9 from concatenated DDL. It then has the
 * theme, contact and buddy DAOs create their own tables, and seeds one guest row in t1 and two
 * category rows in t2. onUpgrade recreates any missing theme and contact table and adds column t23
 * to t3. Column positions in t3 and contact must stay in step with T3Columns and ContactColumns.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class BaseDbHelper extends SQLiteOpenHelper {

	public BaseDbHelper(Context context, String name){
		// Passes a null cursor factory, so the default one is used, and schema version 5.
		// SQLiteOpenHelper calls onCreate when the database file is new and onUpgrade when the
		// stored version is lower than 5.
		super(context, name, null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		final String TAG = "greenDAO";
		Log.i(TAG, "Creating tables for schema version 5");
		// Each table is built by appending fragments into one CREATE TABLE statement. Every column
		// fragment except the last must end in a comma, because one missing or extra comma makes
		// the whole statement fail. In t1 only nc has a default (0), so columns the seed row below
		// skips, other than id and nc, stay NULL.
		StringBuilder sql0 = new StringBuilder();
		sql0.append("CREATE TABLE ");
		sql0.append("");
		sql0.append("'t1'");
		sql0.append(" (");
		sql0.append("'id' INTEGER PRIMARY KEY AUTOINCREMENT ,");
		sql0.append("'name' TEXT ,");//1
		sql0.append("'aid' INTEGER ,");//2
		sql0.append("'a1' TEXT,");//3
		sql0.append("'a2' TEXT,");//4
		sql0.append("'pw' TEXT,");//5
		sql0.append("'p' TEXT,");//6
		sql0.append("'t' TEXT,");//7
		sql0.append("'et' INTEGER,");//8
		sql0.append("'st' INTEGER,");//9
		sql0.append("'nst' INTEGER,");//10
		sql0.append("'es' INTEGER,");//11
		sql0.append("'c' TEXT,");//12
		sql0.append("'nc' INTEGER default 0");//13
		sql0.append(");");
		db.execSQL(sql0.toString());

		StringBuilder sql1 = new StringBuilder();
		sql1.append("CREATE TABLE ");
		sql1.append("");
		sql1.append("'t10'");
		sql1.append(" (");
		sql1.append("'id' INTEGER PRIMARY KEY AUTOINCREMENT ,");
		sql1.append("'t1' INTEGER ,");//1
		sql1.append("'t2' TEXT");//2
		sql1.append(");");
		db.execSQL(sql1.toString());
		
		// In t11 the columns f2, f3, f4, f6 and f11 are NOT NULL with no default, so any insert
		// into this table must supply all five or it fails.
		StringBuilder sql11 = new StringBuilder();
		sql11.append("CREATE TABLE ");
		sql11.append("");
		sql11.append("'t11'");
		sql11.append(" (");
		sql11.append("'id' INTEGER PRIMARY KEY AUTOINCREMENT ,");
		sql11.append("'f2' INTEGER not null,");//2
		sql11.append("'f3' INTEGER not null,");//3
		sql11.append("'f4' TEXT not null,");//4
		sql11.append("'f5' TEXT ,");//5
		sql11.append("'f6' TEXT not null,");//6
		sql11.append("'f7' TEXT ,");//7
		sql11.append("'f8' TEXT ,");//8
		sql11.append("'f9' TEXT ,");//9
		sql11.append("'f10' TEXT ,");//10
		sql11.append("'f11' INTEGER not null ,");//11
		sql11.append("'f12' INTEGER");//12
		sql11.append(");");
		db.execSQL(sql11.toString());
		
		StringBuilder sql2 = new StringBuilder();
		sql2.append("CREATE TABLE ");
		sql2.append("");
		sql2.append("'t2'");
		sql2.append(" (");
		sql2.append("'id' INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql2.append("'aid' INTEGER,");
		sql2.append("'ct' INTEGER,");
		sql2.append("'color' TEXT,");
		sql2.append("'name' TEXT ,");
		sql2.append("'st' INTEGER not null,");
		sql2.append("'sid' INTEGER,");
		sql2.append("'nc' INTEGER default 0,");
		sql2.append("'seq' INTEGER");
		sql2.append(");");
		db.execSQL(sql2.toString());

		// t3 columns are declared as id, ct, ut, et, at, then t1 to t23, and that order gives the
		// T3Columns indices 0 to 27. Columns at, t4 and t5 are NOT NULL but default to 0, so
		// inserts may leave them out; the other NOT NULL columns have no default.
		StringBuilder sql3 = new StringBuilder();
		sql3.append("CREATE TABLE ");
		sql3.append("");
		sql3.append("'t3'");
		sql3.append(" (");
		sql3.append("'id' INTEGER PRIMARY KEY " + " AUTOINCREMENT ,");
		sql3.append("'ct' INTEGER not null ,");
		sql3.append("'ut' INTEGER not null ,");
		sql3.append("'et' INTEGER not null ,");
		sql3.append("'at' INTEGER not null default 0,");
		sql3.append("'t1' TEXT,");
		sql3.append("'t2' INTEGER,");
		sql3.append("'t3' INTEGER not null ,");
		sql3.append("'t4' INTEGER not null default 0,");
		sql3.append("'t5' INTEGER not null default 0,");
		sql3.append("'t6' TEXT,");
		sql3.append("'t7' TEXT,");
		sql3.append("'t8' TEXT,");
		sql3.append("'t9' INTEGER not null ,");
		sql3.append("'t10' INTEGER not null,");
		sql3.append("'t11' INTEGER not null,");
		sql3.append("'t12' INTEGER not null,");
		sql3.append("'t13' INTEGER not null,");
		sql3.append("'t14' INTEGER not null,");
		sql3.append("'t15' INTEGER ,");
		sql3.append("'t16' INTEGER not null,");
		sql3.append("'t17' INTEGER not null,");
		sql3.append("'t18' INTEGER not null,");
		sql3.append("'t19' INTEGER not null,");
		sql3.append("'t20' TEXT,");
		// t22 and t23 are declared here with default 0, so a database created at version 5 already
		// has t23 and only upgraded databases get it from onUpgrade.
		sql3.append("'t21' INTEGER not null , t22 INTEGER default 0 ,t23 INTEGER default 0 ");
		sql3.append(");");
		db.execSQL(sql3.toString());

		StringBuilder sql4 = new StringBuilder();
		sql4.append("CREATE TABLE ");
		sql4.append("");
		sql4.append("'t4'");
		sql4.append(" (");
		sql4.append("'id' INTEGER PRIMARY KEY " + " AUTOINCREMENT ,");
		sql4.append("'f1' INTEGER not null ,");
		sql4.append("'f2' INTEGER not null ,");
		sql4.append("'f3' TEXT ,");
		sql4.append("'f4' TEXT,");
		sql4.append("'f5' TEXT,");
		sql4.append("'f6' INTEGER not null,");

		sql4.append("'f7' INTEGER not null ,");
		sql4.append("'f8' INTEGER not null ,");
		sql4.append("'f9' TEXT ,");
		sql4.append("'f10' TEXT,");
		sql4.append("'f11' INTEGER,");
		sql4.append("'f12' TEXT ,");
		sql4.append("'f13' INTEGER  default 0"); 

		sql4.append(");");
		db.execSQL(sql4.toString());

		StringBuilder sql5 = new StringBuilder();
		sql5.append("CREATE TABLE ");
		sql5.append("");
		sql5.append("'t5'");
		sql5.append(" (");
		sql5.append("'id' INTEGER PRIMARY KEY " + " AUTOINCREMENT ,");
		sql5.append("'f1' INTEGER not null ,");// 1
		sql5.append("'f2' INTEGER not null ,");// 2
		sql5.append("'f3' TEXT ");// 3
		sql5.append(");");
		db.execSQL(sql5.toString());

		StringBuilder sql6 = new StringBuilder();
		sql6.append("CREATE TABLE ");
		sql6.append("");
		sql6.append("'t6'");
		sql6.append(" (");
		sql6.append("'id' INTEGER PRIMARY KEY " + " AUTOINCREMENT ,");
		sql6.append("'t1' INTEGER not null ,");// 1
		sql6.append("'t2' INTEGER not null ,");// 2
		sql6.append("'t3' INTEGER not null ,");// 3
		sql6.append("'t4' INTEGER not null ,");// 4
		sql6.append("'t5' INTEGER  ,");// 5
		sql6.append("'t6' INTEGER  ,");// 6
		sql6.append("'t7' TEXT ");// 7
		sql6.append(");");
		db.execSQL(sql6.toString());

		StringBuilder sql7 = new StringBuilder();
		sql7.append("CREATE TABLE ");
		sql7.append("");
		sql7.append("'t7'");
		sql7.append(" (");
		sql7.append("'id' INTEGER PRIMARY KEY " + " AUTOINCREMENT ,");
		sql7.append("'t1' INTEGER not null ,");
		sql7.append("'t2' INTEGER not null ,");
		sql7.append("'t3' INTEGER not null ,");
		sql7.append("'t4' INTEGER not null ,");
		sql7.append("'t5' INTEGER not null ,");
		sql7.append("'t6' INTEGER not null");
		sql7.append(");");
		db.execSQL(sql7.toString());

		StringBuilder sql9 = new StringBuilder();
		sql9.append("CREATE TABLE ");
		sql9.append("");
		sql9.append("'t9'");
		sql9.append(" (");
		sql9.append("'id' INTEGER PRIMARY KEY " + " AUTOINCREMENT ,");
		sql9.append("'f2' INTEGER not null ,");// 2
		sql9.append("'f3' INTEGER not null ,");// 3
		sql9.append("'f4' INTEGER not null ,");// 4
		sql9.append("'f5' INTEGER not null ,");// 5
		sql9.append("'f6' INTEGER not null ,");// 6
		sql9.append("'f7' INTEGER not null ,");// 7
		sql9.append("'f8' INTEGER not null ,");// 8
		sql9.append("'f9' INTEGER not null ,");// 9
		sql9.append("'f10' INTEGER not null ,");// 10
		sql9.append("'f11' INTEGER ,");// 11
		sql9.append("'f12' TEXT ");// 12
		sql9.append(");");
		db.execSQL(sql9.toString());
		
		//theme.
		ThemeDao.createTable(db, false);
		
		//contact.
		ContactDao.createTable(db, false);
		
		// buddy.
		BuddyDao.createTable(db, false);

		// First start: the local guest account (aid 1) and its two default categories, which the
		// home screen and AccountDao.markLoggedIn look up by name.
		long now = System.currentTimeMillis();
		// Only aid, et, st and nst are given: id comes from AUTOINCREMENT, nc takes its default 0,
		// and et holds the creation time in milliseconds. The Object[] form binds the values as
		// parameters instead of splicing them into the SQL.
		db.execSQL("insert into t1(aid,et,st,nst) values(?,?,?,?)", new Object[] { 1L, now, 0L, 0L });
		// The two category rows differ only in color, name and seq (1, then 2). st is passed
		// because t2 declares it NOT NULL with no default.
		db.execSQL("insert into t2(aid,ct,color,name,st,sid,nc,seq) values(?,?,?,?,?,?,?,?)",
				new Object[] { 1L, 0, "#13CEB1", "我的记事", 0, 0L, 0, 1 });
		db.execSQL("insert into t2(aid,ct,color,name,st,sid,nc,seq) values(?,?,?,?,?,?,?,?)",
				new Object[] { 1L, 0, "#FDC822", "我的待办", 0, 0L, 0, 2 });
	}

	/**
	 * Runs the same steps whatever oldVersion and newVersion are. Theme and contact tables are
	 * created with IF NOT EXISTS, so an existing table and its rows are left as they are; the
	 * buddy table and the numbered tables other than t3 are not touched.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		//theme.
		ThemeDao.createTable(db, true);
		//contact.
		ContactDao.createTable(db, true);
		
		// Adds t23 to t3 with default 0, so existing rows read 0 for it. The new column goes last,
		// at index 27, which is where T3Columns.t23 expects it.
		StringBuilder sql = new StringBuilder();
		sql.append("ALTER TABLE ");
		sql.append("'t3'");
		sql.append(" ADD ");
		sql.append("t23 INTEGER default 0");// 27
		sql.append(";");
		db.execSQL(sql.toString());
	}

}
