/*
 * Base for table access objects over one writable SQLite database taken from DatabaseProvider.
 * Subclasses supply the statements, column binding, key handling and row mapping. Inserts and
 * updates wrap the bind-and-execute step in a transaction unless the calling thread already holds
 * the database lock. The query helpers run raw SQL and close their cursors in finally blocks.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@SuppressLint("NewApi")
public abstract class BaseDao<T, K> {

	protected final SQLiteDatabase database;

	Context context;

	protected SQLiteStatement insertStatement;
	protected SQLiteStatement updateStatement;

	public BaseDao(Context context) {
		this.database = DatabaseProvider.getHelper(context)
				.getWritableDatabase();
		this.context = context;
	}

	protected abstract SQLiteStatement createInsertStatement();

	protected abstract SQLiteStatement createUpdateStatement();

	protected abstract K assignId(T item, long rowId);

	protected abstract K getKey(T item);

	/**
	 * Number of values bindValues fills; updateInternal binds the key at the next index, so
	 * bindValues must use indexes 1 through this count.
	 */
	protected abstract int getBindCount();

	protected abstract void bindValues(SQLiteStatement stmt, T item);

	protected abstract T readFromCursor(final Cursor cursor);

	public long insert(T item) {
		SQLiteStatement statement = createInsertStatement();
		return insertInternal(item, statement);
	}

	private long insertInternal(T item, SQLiteStatement statement) {
		long rowId;
		// When the calling thread already holds the database lock, no new transaction is opened
		// and the insert runs inside whatever the caller has open; locking on the statement keeps
		// binding and executing on one statement object from interleaving between threads.
		if (database.isDbLockedByCurrentThread()) {
			synchronized (statement) {
				bindValues(statement, item);
				rowId = statement.executeInsert();
				assignId(item, rowId);
			}
		} else {
			database.beginTransaction();
			try {
				synchronized (statement) {
					bindValues(statement, item);
					rowId = statement.executeInsert();
					assignId(item, rowId);
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
		return rowId;
	}

	/**
	 * All items go in one transaction: if any bind or insert throws, setTransactionSuccessful is
	 * skipped and endTransaction rolls back every row of the batch, while an empty iterable
	 * commits an empty transaction.
	 */
	public void insertAll(Iterable<T> items) {
		SQLiteStatement statement = createInsertStatement();
		database.beginTransaction();
		try {
			synchronized (statement) {
				for (T item : items) {
					bindValues(statement, item);
					long rowId = statement.executeInsert();
					assignId(item, rowId);
				}
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public void update(T item) {
		SQLiteStatement statement = createUpdateStatement();
		if (database.isDbLockedByCurrentThread()) {
			synchronized (statement) {
				updateInternal(item, statement);
			}
		} else {
			database.beginTransaction();
			try {
				synchronized (statement) {
					updateInternal(item, statement);
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
	}

	private void updateInternal(T item, SQLiteStatement statement) {
		bindValues(statement, item);
		// The key follows the bound columns: with a bind count of 4, the columns fill indexes 1 to
		// 4 and the key goes to index 5, which must be the update statement's last placeholder.
		int index = getBindCount() + 1;
		K key = getKey(item);
		if (key instanceof Long) {
			statement.bindLong(index, (Long) key);
		} else if (key instanceof Integer) {
			statement.bindLong(index, (Integer) key);
		} else {
			// Keys other than Long or Integer are bound by their toString text, and a null key
			// throws NullPointerException here before anything executes.
			statement.bindString(index, key.toString());
		}
		statement.execute();
	}

	protected final List<T> queryList(String sql) {
		return readList(database.rawQuery(sql, null));
	}

	/**
	 * Maps only the first row, and an empty result gives null.
	 */
	protected final T queryOne(String sql) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				return readFromCursor(cursor);
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** Executes a query that is expected to return a single long value. */
	protected final Long queryLong(String sql) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
			// An empty result gives null rather than 0, so callers can tell a missing row from a
			// zero value.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** Executes a query that is expected to return a single int value. */
	protected final Integer queryInt(String sql) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Collects column 0 of every row; duplicate values collapse, and an empty result yields an
	 * empty set rather than null.
	 */
	protected final HashSet<String> queryStringSet(String sql) {
		Cursor cursor = null;
		HashSet<String> result = new HashSet<String>();
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				do {
					result.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	private List<T> readList(Cursor cursor) {
		try {
			int resultCount = cursor.getCount();
			List<T> result = new ArrayList<T>(resultCount);
			// The window row count is compared with the total only to log a mismatch; the rows are
			// still read through the cursor as usual.
			if (cursor instanceof CrossProcessCursor) {
				CursorWindow w = ((CrossProcessCursor) cursor).getWindow();
				if (w != null && w.getNumRows() != resultCount) {
					LogUtil2.logError(
							"devtag",
							"Window vs. result size: " + w.getNumRows() + "/"
									+ resultCount);
				}
			}
			if (cursor.moveToFirst()) {
				do {
					T entity = readFromCursor(cursor);
					result.add(entity);
				} while (cursor.moveToNext());
			}
			return result;
		} finally {
			// Closing here, even when readFromCursor throws, means queryList never leaves its
			// cursor open.
			cursor.close();
		}
	}

	@SuppressLint("SimpleDateFormat")
	protected static int toDayInt(Long t) {
		SimpleDateFormat db_day = new SimpleDateFormat("yyyyMMdd");
		return Integer.parseInt(db_day.format(t));
	}

}
