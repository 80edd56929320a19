/*
 * Process-wide singleton that holds the signed-in Account, references to two UI fragments, a
 * cached set of tags, and one instance of each DAO and helper. Every caller shares the same
 * objects. The first getInstance call fixes the Context that all Context-taking DAOs are built
 * with; getInstanceOrApp instead creates the instance from the application object when none exists
 * yet. Each getter creates its object on first use and returns that same object afterwards.
 * refreshAccount must have set account before refreshCache can load any tags.
 */
package unnamed;

import android.content.Context;

import com.evbevan.quicknote.SjApplication;
import com.evbevan.quicknote.ui.buddy.BuddyFragment;
import com.evbevan.quicknote.ui.category.CategoryFragment;

import java.util.HashMap;
import java.util.HashSet;

import org.eclipse.szqd.shanji.core.Account;

public final class AppComponents
{
    /**
     * Set by the first getInstance or getInstanceOrApp call and never reset here.
     */
    public static AppComponents instance;
    public Context context;
    public Account account;
    public CategoryFragment categoryFragment;
    public BuddyFragment buddyFragment;
    /**
     * Filled by refreshCache from the settings DAO for the current account id; becomes null after
     * clearCache.
     */
    public HashSet<String> cachedIds;
    private AccountDao settingsDao;
    private CategoryDao categoryDao;
    private NoteDao noteDao;
    private AttachDao attachDao;
    private WasteNoteDao tokenDao;
    private SyncDao syncDao;
    private SyncLogDao syncLogDao;
    private RemindDao syncStateDao;
    /**
     * Written through putIdMapping; a second put for the same key replaces the earlier value.
     */
    public HashMap<Long, Long> idMapping = new HashMap<Long, Long>();
    private static boolean autoSyncEnabled = true;
    private BuddyDao localStore;
    private BuddyCache syncDispatcher;
    private NetworkReporter requestQueue;
    private DtStore localCache;

    private AppComponents(Context context)
    {
        if (this.context == null)
        {
            this.context = context;
        }
    }

    /**
     * Reloads the account through AccountUtils for the stored context and keeps it in account, so
     * later reads of account and refreshCache see the new values.
     */
    public final Account refreshAccount()
    {
        this.account = AccountUtils.getAccount(this.context);
        return this.account;
    }

    public final AccountDao getSettingsDao()
    {
        if (this.settingsDao == null)
        {
            this.settingsDao = new AccountDao(this.context);
        }
        return this.settingsDao;
    }

    public final CategoryDao getCategoryDao()
    {
        if (this.categoryDao == null)
        {
            this.categoryDao = new CategoryDao(this.context);
        }
        return this.categoryDao;
    }

    /** 笔记相关接口 */
    public final NoteDao getNoteDao()
    {
        if (this.noteDao == null)
        {
            this.noteDao = new NoteDao(this.context);
        }
        return this.noteDao;
    }

    public final AttachDao getAttachDao()
    {
        if (this.attachDao == null)
        {
            this.attachDao = new AttachDao(this.context);
        }
        return this.attachDao;
    }

    public final WasteNoteDao getTokenDao()
    {
        if (this.tokenDao == null)
        {
            this.tokenDao = new WasteNoteDao(this.context);
        }
        return this.tokenDao;
    }

    /** 等待图片上传视频上传 等各种同步事务 */
    public final SyncDao getSyncDao()
    {
        if (this.syncDao == null)
        {
            this.syncDao = new SyncDao(this.context);
        }
        return this.syncDao;
    }

    public final SyncLogDao getSyncLogDao()
    {
        if (this.syncLogDao == null)
        {
            this.syncLogDao = new SyncLogDao(context);
        }
        return this.syncLogDao;
    }

    public final RemindDao getSyncStateDao()
    {
        if (this.syncStateDao == null)
        {
            this.syncStateDao = new RemindDao(context);
        }
        return this.syncStateDao;
    }

    public final DtStore getLocalCache()
    {
        if (this.localCache == null)
        {
            this.localCache = new DtStore(this.context);
        }
        return this.localCache;
    }

    /**
     * Clears the old set before replacing it. When account is null the field keeps that now-empty
     * set instead of becoming null, unlike clearCache.
     */
    public final void refreshCache()
    {
        if (this.cachedIds != null)
        {
            this.cachedIds.clear();
        }
        if (this.account != null)
        {
            this.cachedIds = this.getSettingsDao().getTags(this.account.getAid());
        }
    }

    public final void clearCache()
    {
        if (this.cachedIds != null)
        {
            this.cachedIds.clear();
            this.cachedIds = null;
        }
    }

    /**
     * Only the first call uses its context. Once the instance exists, a later call with another
     * context gets the same object, still holding its original context.
     */
    public final static AppComponents getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new AppComponents(context);
        }
        return instance;
    }

    public final static AppComponents getInstance()
    {
        return getInstanceOrApp();
    }

    public final static AppComponents getInstanceOrApp()
    {
        if (instance == null)
        {
            instance = new AppComponents(SjApplication.getInstance());
        }
        return instance;
    }

    public final void putIdMapping(Long mid, Long mappedId)
    {
        this.idMapping.put(mid, mappedId);
    }

    public final static void disableAutoSync()
    {
        autoSyncEnabled = false;
    }

    /**
     * Built from the application object returned by SjApplication.getInstance, not from the stored
     * context.
     */
    public final BuddyDao getLocalStore()
    {
        if (this.localStore == null)
        {
            this.localStore = new BuddyDao(SjApplication.getInstance());
        }
        return this.localStore;
    }

    public final BuddyCache getSyncDispatcher()
    {
        if (this.syncDispatcher == null)
        {
            this.syncDispatcher = new BuddyCache();
        }
        return this.syncDispatcher;
    }

    public final NetworkReporter getRequestQueue()
    {
        if (this.requestQueue == null)
        {
            this.requestQueue = new NetworkReporter();
        }
        return this.requestQueue;
    }
}
