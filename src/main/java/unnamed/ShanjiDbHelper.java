/*
 * Concrete helper built on BaseDbHelper; its onUpgrade only delegates, so creation and upgrade
 * behave exactly as BaseDbHelper defines them.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ShanjiDbHelper extends BaseDbHelper {
    
    public ShanjiDbHelper(Context context, String name) {
    	super(context,name);
    }

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
	}
}
