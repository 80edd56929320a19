/*
 * Stores Theme records in table theme, where the record's own id lives in the tid column and id is
 * an autoincrement row key. Saving goes through insertTheme, which first deletes any row with the
 * same tid so that each tid keeps one row; reading maps tid back to the record's id. The other
 * methods list all rows, set state 2 or delete by tid, and create the table.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.List;

import org.eclipse.szqd.shanji.core.Theme;

public final class ThemeDao extends BaseDao {
	

	@Override
	public long insert(Object object) {
		// Routes base-class inserts through insertTheme, so they also replace any existing row
		// with the same tid.
		return insertTheme((Theme) object);
	}

	public ThemeDao(Context context) {
		super(context);
	}

	@Override
	protected SQLiteStatement createUpdateStatement() {
		if (updateStatement == null) {
			updateStatement = database
					.compileStatement("UPDATE theme SET  id=?, name=?,color=?,state=?,imgurl=?,price=?,size=?,tid=? WHERE id=?");
		}
		return updateStatement;
	}

	@Override
	protected SQLiteStatement createInsertStatement() {
		if (insertStatement == null) {
			insertStatement = database
					.compileStatement("insert into theme(id,name ,color,state,imgurl,price,size,tid) values(?,?,?,?,?,?,?,?)");
		}
		return insertStatement;
	}

	private static void bindTheme(SQLiteStatement stmt, Theme entity) {
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			// The record id fills the tid position and the id position is never bound, so it stays
			// NULL and SQLite assigns the next autoincrement key.
			stmt.bindLong(ThemeColumns.tidColumn.index + 1, id);
		}
		String name=entity.getName();
		// Null or empty strings are left unbound, so after clearBindings they are stored as NULL;
		// an empty name reads back as null.
		if (!TextUtils.isEmpty(name)) {
			stmt.bindString(ThemeColumns.nameColumn.index + 1, entity.getName());
		}
		String color=entity.getColor();
		if (!TextUtils.isEmpty(color)) {
			stmt.bindString(ThemeColumns.colorColumn.index + 1, entity.getColor());
		}
		String imgurl=entity.getImgurl();
		if (!TextUtils.isEmpty(imgurl)) {
			stmt.bindString(ThemeColumns.imgurlColumn.index +  1,entity.getImgurl());
		}
		stmt.bindLong(ThemeColumns.stateColumn.index + 1, entity.getState());
		stmt.bindLong(ThemeColumns.priceColumn.index + 1, entity.getPrice());
		stmt.bindLong(ThemeColumns.sizeColumn.index + 1, entity.getSize());
	}

	private static void readTheme(Cursor cursor, Theme object) {
		// Missing columns give 0 for numbers and null for text; the record's id comes from tid.
		object.setId(cursor.getColumnIndex(ThemeColumns.tidColumn.name) == -1 ? 0
				: cursor.getLong(cursor
						.getColumnIndex(ThemeColumns.tidColumn.name)));
		object.setName(cursor.getColumnIndex(ThemeColumns.nameColumn.name) == -1 ? null
				: cursor.getString(cursor
						.getColumnIndex(ThemeColumns.nameColumn.name)));

		object.setColor(cursor
				.getColumnIndex(ThemeColumns.colorColumn.name) == -1 ? null
						: cursor.getString(cursor
								.getColumnIndex(ThemeColumns.colorColumn.name)));

		object.setImgurl(cursor.getColumnIndex(ThemeColumns.imgurlColumn.name) == -1 ? null
				: cursor.getString(cursor
						.getColumnIndex(ThemeColumns.imgurlColumn.name)));

		object.setState(cursor
				.getColumnIndex(ThemeColumns.stateColumn.name) == -1 ? 0
						: cursor.getInt(cursor
								.getColumnIndex(ThemeColumns.stateColumn.name)));
		object.setPrice(cursor
				.getColumnIndex(ThemeColumns.priceColumn.name) == -1 ? 0
						: cursor.getInt(cursor
								.getColumnIndex(ThemeColumns.priceColumn.name)));
		object.setSize(cursor
				.getColumnIndex(ThemeColumns.sizeColumn.name) == -1 ? 0
						: cursor.getInt(cursor
								.getColumnIndex(ThemeColumns.sizeColumn.name)));
	}

	public long insertTheme(Theme entity) {
		// The id is concatenated into the SQL, so a null id gives "tid =null", which matches no
		// row, and nothing is deleted.
		database.execSQL("delete from theme where tid ="
				+ entity.getId());
		SQLiteStatement stmt = createInsertStatement();
		bindTheme(stmt, entity);
		// Returns the new autoincrement id, not the tid; the entity itself is not updated.
		return stmt.executeInsert();
	}

	public List<Theme> findAll()
	{
		// select * returns every column, so readTheme finds each of them by name.
		String sql="select * from theme";
		List<Theme>list=queryList(sql);
		return list;
	}
	 
	public void markDeleted(Long themeId) {
		database.execSQL("update theme set state=2 where tid =" + themeId);
	}

	public void deleteByTid(Long themeId) {
		String sql = "delete from theme where tid=" + themeId;
		database.execSQL(sql);
	}

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// The column order here differs from ThemeColumns, which does no harm because inserts name
		// their columns and reads look them up by name.
		String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
				+ "'theme' (" +
				"'id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
				"'name' TEXT ," +
				"'color' TEXT ," +
				"'state' INTEGER," +
				"'imgurl' TEXT ,"+
				"'price' INTEGER ,"+
				"'tid' INTEGER ,"+
				"'size' INTEGER);";

		db.execSQL(sql);
	}

	@Override
	protected int getBindCount() {
		// Eight matches the insert placeholders; the update statement has a ninth for its WHERE
		// id.
		return 8;
	}

	@Override
	protected Object getKey(Object object) {
		return ((Theme) object).getId();
	}

	@Override
	protected Object assignId(Object object, long id) {
		Theme entity=(Theme)object;
		entity.setId(id);
		return id;
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Object object) {
		bindTheme(stmt, (Theme) object);
	}

	@Override
	protected Object readFromCursor(Cursor cursor) {
		Theme entity = new Theme();
		readTheme(cursor, entity);
		return entity;
	}
}
