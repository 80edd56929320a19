/*
 * Lazily creates one ShanjiDbHelper for database file shanji-db; later calls return it and ignore
 * their Context.
 */
package unnamed;

import android.content.Context;

public final class DatabaseProvider {
    
    private static ShanjiDbHelper helper = null;
    
    public static ShanjiDbHelper getHelper(Context context) {
        if(helper == null) {
        	helper = new ShanjiDbHelper(context, "shanji-db");
        }
        return helper;
    }
    
}
