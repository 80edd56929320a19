/*
 * Records one local change as a Sync row and inserts it through a new SyncDao. The row carries the
 * current time, the given type and target, platform 1, and the account id stored under "aid" in
 * the "account" preferences, or 321 when that key is absent.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import org.eclipse.szqd.shanji.core.Sync;

/** 事务队列 */
public final class SyncFactory
{
    /**
     * @param context
     *            上下文
     * @param syncType
     *            事务类型
     * @param targetId
     *            待改变记录的id
     */
    public static void createSync(Context context, int syncType, Long targetId)
    {
        Log.i("SyncFactory", "create..");
        SyncDao syncDao = new SyncDao(context);
        Long aid = context.getSharedPreferences("account", Context.MODE_APPEND).getLong("aid", 321L);
        Sync sync = new Sync();
        sync.setTime(System.currentTimeMillis());
        sync.setTargetId(targetId);
        sync.setAid(aid);
        sync.setType(syncType);
        sync.setPlatform(1);
        syncDao.insert(sync);
    }
}
