package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Sync;

/**
 * DAO for the categories in t2: id, aid, ct (ctype), color, name, st (stype: -1 local only, 0
 * synced with the server, 1 shared), sid (server id, 0 or null before the server knows it), nc
 * (note count) and seq (list order). Local-only categories are stored under aid 1, so an account
 * sees its own categories and the local ones.
 */
public final class CategoryDao extends BaseDao {

	public static final ColumnInfo idColumn = new ColumnInfo(0, "id");
	public static final ColumnInfo aidColumn = new ColumnInfo(1, "aid");
	public static final ColumnInfo ctypeColumn = new ColumnInfo(2, "ct");
	public static final ColumnInfo colorColumn = new ColumnInfo(3, "color");
	public static final ColumnInfo nameColumn = new ColumnInfo(4, "name");
	public static final ColumnInfo stypeColumn = new ColumnInfo(5, "st");
	public static final ColumnInfo sidColumn = new ColumnInfo(6, "sid");
	public static final ColumnInfo noteCountColumn = new ColumnInfo(7, "nc");
	public static final ColumnInfo seqColumn = new ColumnInfo(8, "seq");

	/** Rows an account sees: its own and the local-only ones. */
	private static final String ACCOUNT_WHERE = " where (aid=? or st=-1) order by seq asc, id asc";

	public CategoryDao(Context context) {
		super(context);
	}

	@Override
	protected SQLiteStatement createInsertStatement() {
		if (insertStatement == null) {
			insertStatement = database.compileStatement("insert into t2(id,aid,ct,color,name,st,sid,nc,seq) values(?,?,?,?,?,?,?,?,?)");
		}
		return insertStatement;
	}

	@Override
	protected SQLiteStatement createUpdateStatement() {
		if (updateStatement == null) {
			updateStatement = database.compileStatement("UPDATE t2 SET id=?,aid=?,ct=?,color=?,name=?,st=?,sid=?,nc=?,seq=? WHERE id=?");
		}
		return updateStatement;
	}

	@Override
	protected int getBindCount() {
		return 9;
	}

	@Override
	protected Object assignId(Object object, long id) {
		((Category) object).setId(id);
		return id;
	}

	@Override
	protected Object getKey(Object object) {
		return ((Category) object).getId();
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Object object) {
		Category category = (Category) object;
		stmt.clearBindings();
		Long id = category.getId();
		if (id != null) {
			stmt.bindLong(idColumn.index + 1, id);
		}
		stmt.bindLong(aidColumn.index + 1, category.getAid());
		stmt.bindLong(ctypeColumn.index + 1, category.getCtype());
		if (category.getColor() != null) {
			stmt.bindString(colorColumn.index + 1, category.getColor());
		}
		if (category.getName() != null) {
			stmt.bindString(nameColumn.index + 1, category.getName());
		}
		stmt.bindLong(stypeColumn.index + 1, category.getStype());
		Long sid = category.getSid();
		stmt.bindLong(sidColumn.index + 1, sid == null ? 0L : sid);
		stmt.bindLong(noteCountColumn.index + 1, category.getNoteCount());
		stmt.bindLong(seqColumn.index + 1, category.getSeq());
	}

	@Override
	protected Object readFromCursor(Cursor cursor) {
		Category c = new Category();
		c.setId(cursor.getColumnIndex(idColumn.name) == -1 ? null : cursor.getLong(cursor.getColumnIndex(idColumn.name)));
		c.setAid(cursor.getColumnIndex(aidColumn.name) == -1 ? 0L : cursor.getLong(cursor.getColumnIndex(aidColumn.name)));
		c.setCtype(cursor.getColumnIndex(ctypeColumn.name) == -1 ? 0 : cursor.getInt(cursor.getColumnIndex(ctypeColumn.name)));
		c.setColor(cursor.getColumnIndex(colorColumn.name) == -1 ? null : cursor.getString(cursor.getColumnIndex(colorColumn.name)));
		c.setName(cursor.getColumnIndex(nameColumn.name) == -1 ? null : cursor.getString(cursor.getColumnIndex(nameColumn.name)));
		c.setStype(cursor.getColumnIndex(stypeColumn.name) == -1 ? 0 : cursor.getInt(cursor.getColumnIndex(stypeColumn.name)));
		c.setSid(cursor.getColumnIndex(sidColumn.name) == -1 ? 0L : cursor.getLong(cursor.getColumnIndex(sidColumn.name)));
		c.setNoteCount(cursor.getColumnIndex(noteCountColumn.name) == -1 ? 0 : cursor.getInt(cursor.getColumnIndex(noteCountColumn.name)));
		c.setSeq(cursor.getColumnIndex(seqColumn.name) == -1 ? 0 : cursor.getInt(cursor.getColumnIndex(seqColumn.name)));
		return c;
	}

	private List<Category> query(String sql, Object... args) {
		Cursor cursor = database.rawQuery(sql, args(args));
		List<Category> result = new ArrayList<Category>();
		try {
			while (cursor.moveToNext()) {
				result.add((Category) readFromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	private Category queryFirst(String sql, Object... args) {
		List<Category> list = query(sql, args);
		return list.isEmpty() ? null : list.get(0);
	}

	private static String[] args(Object... values) {
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = String.valueOf(values[i]);
		}
		return result;
	}

	/**
	 * Queues a change of this account for upload; the guest (aid 1) has nothing to upload.
	 */
	private void queueSync(Long aid, int type, Long targetId) {
		if (aid == null || aid.longValue() == 1L) {
			return;
		}
		Sync sync = new Sync();
		sync.setTime(System.currentTimeMillis());
		sync.setAid(aid);
		sync.setType(type);
		sync.setTargetId(targetId);
		sync.setPlatform(1);
		AppComponents.getInstance(context).getSyncDao().insert(sync);
	}

	// ---------------------------------------------------------------- lookups

	public final Category findById(Long id) {
		return queryFirst("select * from t2 where id=?", id);
	}

	public final Category findBySid(Long aid, Long sid) {
		return queryFirst("select * from t2 where aid=? and sid=?", aid, sid);
	}

	public final boolean existsByTarget(Long aid, Long sid) {
		return findBySid(aid, sid) != null;
	}

	public final Category findByAidAndName(Long aid, String name) {
		return queryFirst("select * from t2 where aid=? and name=?", aid, name);
	}

	/** A category of that name the account sees (its own or a local one). */
	public final Category getByName(String name, Long aid) {
		return queryFirst("select * from t2 where name=? and (aid=? or st=-1) order by aid desc", name, aid);
	}

	/** The id of the named category, or null. */
	public final Long getCidByTitle(String name, Long aid) {
		Category category = getByName(name, aid);
		return category == null ? null : category.getId();
	}

	/**
	 * The named category of the account, created when it is missing (with the next seq, and queued
	 * for upload for a signed-in account).
	 */
	public final Category createCategory(String name, Long aid) {
		Category category = findByAidAndName(aid, name);
		if (category == null) {
			category = new Category();
			category.setAid(aid);
			category.setName(name);
			category.setColor("#13CEB1");
			category.setStype(0);
			category.setSid(0L);
			category.setSeq(nextSeq(aid));
			insert(category);
			queueSync(aid, 7, category.getId());
		}
		return category;
	}

	/** The server id of a local category; 0 when it has none. */
	public final Long findServerId(Long cid) {
		Category category = findById(cid);
		return category == null || category.getSid() == null ? Long.valueOf(0L) : category.getSid();
	}

	/** The local id of the account's category with this server id, or null. */
	public final Long findCategoryId(Long aid, Long serverCid) {
		Category category = findBySid(aid, serverCid);
		return category == null ? null : category.getId();
	}

	/** As findCategoryId, with 0 for none. */
	public final Long findLocalCategoryId(Long aid, Long serverCid) {
		Long id = findCategoryId(aid, serverCid);
		return id == null ? Long.valueOf(0L) : id;
	}

	// ---------------------------------------------------------------- lists

	public final List<Category> findAll() {
		return query("select * from t2 order by seq asc, id asc");
	}

	public final List<Category> findByAccount(Long aid) {
		return query("select * from t2" + ACCOUNT_WHERE, aid);
	}

	/**
	 * "list" holds one map per category with the keys id (Long), name, color, st (Integer),
	 * noteCount (Integer) and seq (Integer). The count is taken from the notes outside the
	 * wastebasket at the time of the call.
	 */
	public final Map<String, Object> getCategoryListMap(long aid) {
		List<HashMap> list = new ArrayList<HashMap>();
		for (Category category : query("select id,aid,ct,color,name,st,sid,seq,(select count(id) from t3 where t3.t13=t2.id and t3.t18=0) as nc from t2" + ACCOUNT_WHERE, aid)) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", category.getId());
			map.put("name", category.getName());
			map.put("color", category.getColor());
			map.put("st", Integer.valueOf(category.getStype()));
			map.put("noteCount", Integer.valueOf(category.getNoteCount()));
			map.put("seq", Integer.valueOf(category.getSeq()));
			list.add(map);
		}
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("list", list);
		return result;
	}

	public final HashMap<Long, String> getCategoryNames(Long aid) {
		HashMap<Long, String> names = new HashMap<Long, String>();
		for (Category category : findByAccount(aid)) {
			names.put(category.getId(), category.getName());
		}
		return names;
	}

	/** The server ids of the account's categories in list order, e.g. "3,5,4" (type 10 upload). */
	public final String findSortString(Long aid) {
		StringBuilder sb = new StringBuilder();
		for (Category category : query("select * from t2 where aid=? and st<>-1 and sid>0 order by seq asc, id asc", aid)) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(category.getSid());
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- predicates

	/** Whether the category syncs with the server (it is not local only). */
	public final boolean isSyncEnabled(Long cid) {
		Category category = findById(cid);
		return category != null && category.getStype() != -1;
	}

	/** A shared category (stype 1): its notes are not uploaded as the account's own. */
	public final boolean isShared(Long cid) {
		Category category = findById(cid);
		return category != null && category.getStype() == 1;
	}

	/** Another category with the same name among those the current account sees. */
	public final boolean exists(Category category) {
		Long id = category.getId() == null ? Long.valueOf(-1L) : category.getId();
		Long aid = AccountUtils.getAid(context);
		return queryFirst("select * from t2 where name=? and id<>? and (aid=? or st=-1)", category.getName(), id, aid) != null;
	}

	public final boolean hasCategory(Long aid, Long cid) {
		return queryFirst("select * from t2 where aid=? and id=?", aid, cid) != null;
	}

	public final boolean isCategoryExist(Long cid) {
		return findById(cid) != null;
	}

	// ---------------------------------------------------------------- local edits

	public final int nextSeq(Long aid) {
		Cursor cursor = database.rawQuery("select max(seq) from t2 where aid=?", args(aid));
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) + 1 : 1;
		} finally {
			cursor.close();
		}
	}

	public final void updateCategory(Long id, String name, String color) {
		ContentValues values = new ContentValues();
		values.put(nameColumn.name, name);
		values.put(colorColumn.name, color);
		database.update("t2", values, "id=?", args(id));
	}

	/**
	 * Removes the category; its notes go to the wastebasket as NoteDao.deleteNote puts them there.
	 * A category the server knows is queued for deletion there (type 9, target its server id).
	 */
	public final void deleteCategory(AppComponents session, Long aid, Long cid) {
		Category category = findById(cid);
		if (category == null) {
			return;
		}
		NoteDao noteDao = session.getNoteDao();
		for (Note note : noteDao.getNotesByCategory(cid)) {
			noteDao.deleteNote(aid, note.getId());
		}
		database.delete("t2", "id=?", args(cid));
		if (category.getStype() != -1 && category.getSid() != null && category.getSid() != 0) {
			queueSync(aid, 9, category.getSid());
		}
	}

	/** Stores the list order as seq (1, 2, ...) and queues the order for upload. */
	public final void saveCategoryOrder(List<HashMap> categories) {
		database.beginTransaction();
		try {
			for (int i = 0; i < categories.size(); i++) {
				database.execSQL("update t2 set seq=? where id=?", new Object[] { i + 1, categories.get(i).get("id") });
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		Long aid = AccountUtils.getAid(context);
		if (AppComponents.getInstance(context).getSyncDao().findByAidAndTargetAndType(aid, aid, 10, 1) == null) {
			queueSync(aid, 10, aid);
		}
	}

	// ---------------------------------------------------------------- sync apply (each drops its t6 row)

	public final void saveCategory(Long aid, Category category, Long syncId) {
		database.beginTransaction();
		try {
			category.setAid(aid);
			insert(category);
			database.execSQL(SyncDao.deleteSql(syncId));
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public final void updateCategory(Category category, Long syncId) {
		database.beginTransaction();
		try {
			update(category);
			database.execSQL(SyncDao.deleteSql(syncId));
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/** The server deleted the category; the command's target is the local id. */
	public final void deleteBySync(Long aid, Sync sync) {
		database.beginTransaction();
		try {
			database.delete("t2", "aid=? and id=?", args(aid, sync.getTargetId()));
			database.execSQL(SyncDao.deleteSql(sync.getId()));
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/** The server's order: each category carries its server id as id, and its seq. */
	public final void saveCategorySort(Long aid, List<Category> categories, Long syncId) {
		database.beginTransaction();
		try {
			for (Category category : categories) {
				database.execSQL("update t2 set seq=? where aid=? and sid=?", new Object[] { category.getSeq(), aid, category.getId() });
			}
			database.execSQL(SyncDao.deleteSql(syncId));
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/** The server created the category under sid. */
	public final void updateAfterCreate(Long cid, Long sid, Long syncId, Long aid) {
		database.beginTransaction();
		try {
			database.execSQL("update t2 set sid=? where id=? and aid=?", new Object[] { sid, cid, aid });
			database.execSQL(SyncDao.deleteSql(syncId));
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public final void deleteBySid(Long aid, Long sid) {
		database.delete("t2", "aid=? and sid=?", args(aid, sid));
	}

	// ---------------------------------------------------------------- note count (inside NoteDao's transactions)

	/** A note enters the category. */
	public final void refreshNoteCount(SQLiteDatabase db, Long cid) {
		db.execSQL("update t2 set nc=nc+1 where id=?", new Object[] { cid });
	}

	/** A note leaves the category (moved away, to the wastebasket or deleted). */
	public final void refreshSortOrder(SQLiteDatabase db, Long cid) {
		db.execSQL("update t2 set nc=nc-1 where id=? and nc>0", new Object[] { cid });
	}

	// ---------------------------------------------------------------- incremental pull

	/**
	 * The day and note indexes sent with /si/gui. Nothing in the app stores either, so none is
	 * sent (0).
	 */
	public final int getLastDayIndex() {
		return 0;
	}

	public final int getLastNoteIndex() {
		return 0;
	}
}
