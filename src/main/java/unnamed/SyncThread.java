/*
 * Runs a background loop that keeps the signed-in account's notes, categories, attachments,
 * reminders and buddy actions in step with a server, starting a round at most once every 300
 * seconds. Each round first pulls server changes through applyNoteTimeResult, which turns server
 * ids into local ids and queues the rows. It then works through queued upload rows one per pass,
 * sending each to a service and then deleting, keeping or resending it according to the returned
 * code. Code 100 leads to refreshToken, which stores a new token and reloads the account, and
 * attachment downloads are handed to a FileSyncWorker that interruptWait wakes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.AttachResult;
import org.eclipse.szqd.shanji.core.BuddyClasses;
import org.eclipse.szqd.shanji.core.BuddyClasses.Note2BuddyInfo;
import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.CategoryResult;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.NoteCreateResult;
import org.eclipse.szqd.shanji.core.NoteFirstTimeResult;
import org.eclipse.szqd.shanji.core.NoteFlagCommpleteResult;
import org.eclipse.szqd.shanji.core.NoteTopResult;
import org.eclipse.szqd.shanji.core.Remind;
import org.eclipse.szqd.shanji.core.RemindResult;
import org.eclipse.szqd.shanji.core.Result;
import org.eclipse.szqd.shanji.core.Sync;
import org.eclipse.szqd.shanji.core.SyncLog;
import org.eclipse.szqd.shanji.core.Token;
import org.eclipse.szqd.shanji.core.client.NetworkException;
import org.eclipse.szqd.shanji.core.service.AttachService;
import org.eclipse.szqd.shanji.core.service.BuddyService;
import org.eclipse.szqd.shanji.core.service.CategoryService;
import org.eclipse.szqd.shanji.core.service.NoteService;
import org.eclipse.szqd.shanji.core.service.RegisterService;

/**
 * Other threads steer the loop only through the two volatile flags below: cancelled is read at the
 * start of each round and before every upload pass, and syncing reports whether an uncancelled
 * round is under way. Volatile makes writes from one thread visible to the other without locking.
 */
public final class SyncThread extends Thread {

	/**
	 * Set in run to the thread executing the loop, so it stays null until run has started on some
	 * thread.
	 */
	public Thread worker;
    /**
     * Setting this skips the pull and the uploads of later rounds, but the outer loop has no exit,
     * so the thread keeps waking and sleeping on its 300-second cycle rather than ending.
     */
    public volatile boolean cancelled = false;
    /**
     * Becomes true when a round that is not cancelled begins work and false once the round's work
     * is over, before the padding sleep.
     */
    public volatile boolean syncing = false;
	public Context context;
    /**
     * Shared application state whose account is read afresh at nearly every step, so each request
     * uses whatever token the account holds at that moment, including one swapped in by
     * refreshToken in the middle of a round.
     */
    AppComponents appState;
     
    NoteService noteService; //处理Note在服务端的操作
    
    /**
     * Queue table that applyNoteTimeResult and mergeAttachSyncs write into; the upload loop in run
     * reads and deletes rows through the syncDao fields of the two processors instead of this
     * reference.
     */
    SyncDao syncQueue; //同步表
    /**
     * Account settings store; the constructor prepares the account row through it, and
     * refreshToken writes new tokens and device tags through it.
     */
    AccountDao settingsStore;
    
    NoteDao noteStore; //对Note进行基本操作
    /**
     * Only handed on, as the SyncLogDao argument, to SyncProcessor and SyncResultHandler.
     */
    SyncLogDao buddyManager;
    /**
     * Used by applyNoteTimeResult to map server attachment ids to local rows, and by
     * mergeAttachSyncs to list and delete the account's local attachments.
     */
    private AttachDao attachStore; //对附件进行基本操作
    /**
     * Used by applyNoteTimeResult to find a local category from the server sid carried by a pulled
     * row.
     */
    CategoryDao categoryStore;
    private WasteNoteDao reminderStore; //废纸
    /**
     * Passed as the final BuddyDao argument to both processors.
     */
    private BuddyDao syncLogStore;
    
    /**
     * Attachment worker; this class only reads its running flag and interrupts it, from
     * interruptWait.
     */
    private FileSyncWorker waiter;
    /**
     * Wall-clock start of the current round in milliseconds, compared with the time after the
     * round's work to decide how long to sleep.
     */
    private Long lastRunTime = Long.valueOf(0);
    /**
     * Its applySync runs once at the start of every upload pass, and its syncDao and appState also
     * feed the check that ends the upload loop when nothing is pending.
     */
    private SyncProcessor syncPoller;
    /**
     * The upload switch in run reaches straight into this handler's DAOs, services and
     * appComponents, and calls its deleteSync, applyCreateResult and handleNoteTopResult to act on
     * server answers.
     */
    private SyncResultHandler syncExecutor; //处理同步数据
	
	/**
	 * 初始化同步线程及其使用的数据库操作工具
	 */
	public SyncThread(Context c, FileSyncWorker waiter) {
		// Must be called while AppComponents already holds an account, because initAccount below
		// reads its aid. The DAO objects created here are handed to SyncProcessor and
		// SyncResultHandler as well, so the thread and both processors work through one set of
		// database helpers.
		this.context = c;
        this.waiter = waiter;
        
        appState = AppComponents.getInstance(c);
        
        // Only the note service is kept as a field of this class; the attachment, category and
        // buddy services built next live on only inside the two processors.
        this.noteService = new NoteService();
        AttachService attachService = new AttachService();
        CategoryService categoryService = new CategoryService();
        BuddyService buddyService = new BuddyService();
        
        this.syncQueue = new SyncDao(c);
        this.settingsStore = new AccountDao(c);
        this.noteStore = new NoteDao(c);
        this.buddyManager = new SyncLogDao(c);
        this.attachStore = new AttachDao(c);
        this.categoryStore = new CategoryDao(c);
        this.reminderStore = new WasteNoteDao(c);
        this.syncLogStore = new BuddyDao(c);
        
        // Prepares the stored settings row for the current account id before any round can read or
        // update it.
        this.settingsStore.initAccount(appState.account.getAid());
        
        // Both processors receive exactly the same arguments, this thread first, so either can
        // call back into refreshToken or interruptWait through what it was given.
        this.syncPoller = new SyncProcessor(this, noteService, attachService, 
        		categoryService, buddyService, 
        		this.syncQueue, this.noteStore, this.attachStore, 
        		this.buddyManager, this.categoryStore, this.syncLogStore);
        //初始化处理同步数据的处理器
        this.syncExecutor = new SyncResultHandler(this, noteService, attachService, 
        		categoryService, buddyService, 
        		this.syncQueue, this.noteStore, this.attachStore, 
        		this.buddyManager, this.categoryStore, this.syncLogStore);
	}
	
	//同步账户
	static void enqueueAccountSync(Long aid) {
		// Queues a row of type 10000 whose target and owner are both the account id, with platform
		// 0, the same marker applyNoteTimeResult gives to rows pulled from the server. It writes
		// through the application-wide SyncDao rather than a thread's syncQueue, so it needs no
		// SyncThread instance and can be called from anywhere.
		Sync sync = new Sync();
		sync.setTargetId(aid);
		sync.setType(10000);
		sync.setPlatform(0);
		sync.setAid(aid);
		AppComponents.getInstanceOrApp().getSyncDao().insert(sync);
	}
	
	/**
	 * 唤醒处于等待中的附件同步线程
	 */
	public final void interruptWait() {
		// The interrupt goes to the worker only while its running flag is false; while the flag is
		// true this call does nothing, so the caller cannot rely on it to disturb work the worker
		// is already doing.
		FileSyncWorker worker = this.waiter;
		if (worker.running == false) {
			worker.interrupt();
		}
	}
	
	@Override
	public final void run() {
        // Recorded first so other code can see which thread executes the loop once run has begun.
        this.worker = Thread.currentThread();

        // Each trip round this loop is one round: a pull from the server, a series of upload
        // passes, then a sleep that pads the round to 300 seconds.
        while (true) {
            try {
                // The inner catch only takes an interrupt of the padding sleep, which starts the
                // next round at once; any other exception reaches the outer catch and its fixed
                // delay.
                try {
                    // Stamped before any work so that the time the round itself takes is counted
                    // against the 300-second period.
                    this.lastRunTime = System.currentTimeMillis();

                    if (!this.cancelled) {
                        this.syncing = true;

                        // A missing account is thrown as an exception so that the outer catch logs
                        // it and waits 300 seconds before the next attempt.
                        if (appState.account == null) {
                            throw new Exception("检查服务器更新时，账号为空");
                        }

                        try {
                            // Asks for changes newer than the account's stored service time,
                            // passed as text, with 0 for the two trailing arguments. A failure
                            // here is only logged, so queued uploads still run in the same round.
                            this.applyNoteTimeResult(this.noteService.getAllNoteByTime(
                                    appState.account.getAid(), 
                                    appState.account.getToken(), 
                                    appState.account.getServiceTime() + "", 
                                    0, 0));

                        } catch (Exception e) {
                            Log.e(getClass().getName(), e.toString());
                        }

                        // Decides whether the next-sync time is written after the loop: it turns
                        // true after any completed upload pass or on a cancel stop, and stays
                        // false when the very first check finds no pending rows or no network.
                        boolean finished = false;
                        // Remember the row id and token of the previous pass, so a row that comes
                        // back unchanged under the same token can stop the loop instead of being
                        // sent again and again.
                        Long lastSyncId = null;
                        String lastToken = null;

                        // Each pass handles at most one upload command. The loop ends when the
                        // account has no queued rows, when the network is down, when the thread
                        // is cancelled or has no account, or when a pass finds the row the
                        // previous pass kept, with the same token.
                        while (true) {
                            //如果无内容或 没有网络 

                            if (this.syncPoller.syncDao.countPendingSync(
                                    this.syncPoller.appState.account.getAid()) <= 0||
                                    !AppUtils.isNetworkAvailable(this.context)) {
                                Log.e(getClass().getName(), "退出同步循环(没有数据，或没有网络)");
                                break;
                            }

                            //如果要求取消 或账户为空 
                            if (this.cancelled || appState.account == null) {
                                Log.e(getClass().getName(), "退出同步循环(外部终止命令，或账号为空)");
                                finished = true;
                                break;
                            }

                            SyncProcessor processor = this.syncPoller;
                            // Runs at the start of every pass, before the upload row is fetched,
                            // so it runs once more even on a pass that then ends the loop.
                            processor.applySync();

                            //取待上传的同步命令
                            Sync foundSync = this.syncExecutor.syncDao.findFirstByPlatformAndAid(
                                    this.syncExecutor.appComponents.account.getAid(), 1);
                            String token = appState.account.getToken();
                            // Example: pass one picks row 42 under token A and the server answers
                            // 100, so the token becomes B. Pass two picks row 42 again; B differs
                            // from A, so the command goes out again. If that request returns null,
                            // pass three sees row 42 with token B a second time and the loop
                            // stops, leaving the row for a later round.
                            if (foundSync != null && foundSync.getId().equals(lastSyncId) && TextUtils.equals(token, lastToken)) {
                                break;
                            }
                            lastSyncId = foundSync == null ? null : foundSync.getId();
                            lastToken = token;

                            // A row whose result is null, from a failed request, stays in the
                            // table and is tried again in a later round. Code 100 also keeps the
                            // row; the token is refreshed and the same command is sent again with
                            // it. Most other codes delete the row so it is not retried.
                            if (foundSync != null) {
                                // Most cases first reload the local object the row points at; when
                                // it is gone or lacks the server id the request needs, the row is
                                // deleted without any call to the server.
                                switch (foundSync.getType()) {
                                case 1: { // 上传新增记事

                                    // A new note goes to the server only if it is still active,
                                    // its category has a nonzero server id and that category is
                                    // not shared; failing any of these drops the row.
                                    Note upNote = this.syncExecutor.noteDao.findActiveById(foundSync.getTargetId());
                                    if (upNote == null) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    // 查找上级nid
                                    Long upCid = this.syncExecutor.categoryDao.findServerId(upNote.getCategoryId());
                                    if (upCid == null || upCid == 0) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    if (this.syncExecutor.categoryDao.isShared(upNote.getCategoryId())) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    // commiteNote gets both the local category id and the server
                                    // one, together with the whole account object rather than only
                                    // its token.
                                    Result serviceResult = this.syncExecutor.noteService.commiteNote(
                                            upNote, upNote.getCategoryId(), upCid, this.syncExecutor.appComponents.account);

                                    if (serviceResult != null) {
                                        LogUtil2.logDebug("kwalsh", "上传 新增记事 " + serviceResult.getResult());
                                        switch (serviceResult.getResult()) {
                                        // Codes 0 and 101 are handled alike, with
                                        // applyCreateResult given the create result, the row and
                                        // the note; code 1 and unknown codes drop the row.
                                        case 0:
                                            this.syncExecutor.applyCreateResult((NoteCreateResult)serviceResult, foundSync, upNote);
                                            break;
                                        case 1:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 100:
                                            this.syncExecutor.syncSession.refreshToken();
                                            break;
                                        case 101:
                                            this.syncExecutor.applyCreateResult((NoteCreateResult)serviceResult, foundSync, upNote);
                                            break;
                                        default:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        }
                                    }

                                    break;
                                }
                                case 2: { // 更新记事

                                    // An update needs a note that is still active and already has
                                    // a server nid; a nid of 0 means the server has never had this
                                    // note, so the row is dropped.
                                    Note upNote = this.syncExecutor.noteDao.findActiveById(foundSync.getTargetId());

                                    if (upNote == null || upNote.getNid() == 0) {
                                        //本地数据为空 或服务端id 为空
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    // 查找上级nid
                                    Long upCid = this.syncExecutor.categoryDao.findServerId(upNote.getCategoryId());

                                    if (upCid == 0) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    // The update goes through the handler's noteServiceLocal
                                    // rather than noteService, with the server category id, the
                                    // token and the row's own aid.
                                    Result result = this.syncExecutor.noteServiceLocal.updateNote(
                                            upNote, 
                                            upCid, 
                                            this.syncExecutor.appComponents.account.getToken(), 
                                            foundSync.getAid());
                                    if (result != null) {
                                        LogUtil2.logDebug("kwalsh", "上传 更新记事 " + result.getResult());
                                        switch (result.getResult()) {
                                        // Success stores the update time returned by the server on
                                        // the local note through updateCreateTime, which also gets
                                        // the row id; codes 1, 2 and unknown ones drop the row.
                                        case 0:
                                            NoteCreateResult ncr = (NoteCreateResult)result;
                                            this.syncExecutor.noteDao.
                                                updateCreateTime(upNote.getId(), ncr.getUpdateTime(), foundSync.getId());
                                            break;
                                        case 1:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 2:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 100:
                                            this.syncExecutor.syncSession.refreshToken();
                                            break;
                                        default:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 3: { // 删除记事

                                    // For a delete the row's target holds a server nid, looked up
                                    // together with the row's aid, not a local note id.
                                    Note delNote = this.syncExecutor.noteDao.
                                            findByNid(foundSync.getAid(), foundSync.getTargetId());

                                    Result result = null;
                                    if (delNote == null) {
                                        //本地已不存在，仍然提交删除
                                        result = this.syncExecutor.noteService.deleteNote(
                                                foundSync.getAid(), 0l, foundSync.getTargetId(),
                                                0l, this.syncExecutor.appComponents.account.getToken());
                                    } else if (delNote.getNid() == 0) {
                                        // A note whose nid is 0 never reached the server, so there
                                        // is nothing to delete there and the row is dropped.
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    } else {
                                        result = this.syncExecutor.noteService.deleteNote(
                                                foundSync.getAid(), delNote.getId(), delNote.getNid(), 
                                                delNote.getCategoryId(), this.syncExecutor.appComponents.account.getToken());
                                    }

                                    if (result != null) {
                                        LogUtil2.logDebug("kwalsh", "上传 删除记事 " + result.getResult());
                                        switch (result.getResult()) {
                                        // Every code except 100 drops the row, so a delete is
                                        // retried only after a token refresh or a null result.
                                        case 0:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 1:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 2:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 3:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 100:
                                            this.syncExecutor.syncSession.refreshToken();
                                            break;
                                        default:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 4: { // 下载附件

                                    // A download is handed off at most once per row: an unsynced
                                    // log already saved for this aid, row id, target and type
                                    // means the hand-off was done on an earlier pass, and the row
                                    // is dropped.
                                    SyncLog synLog = this.syncExecutor.syncLogDao.findUnsynced(
                                            foundSync.getAid(), foundSync.getId(), 
                                            foundSync.getTargetId(), foundSync.getType());

                                    if (synLog != null) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    // Here the row's target is read as a local attachment id; its
                                    // note must still be active and have a server nid before a
                                    // download is set up.
                                    Attach syncAttach = (this.syncExecutor.attachDao.findById(foundSync.getTargetId()));

                                    if (syncAttach == null) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    Note downloadNote = this.syncExecutor.noteDao.findActiveById(syncAttach.getNid());

                                    if (downloadNote == null) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    //该记事无nid
                                    if (downloadNote.getNid() == 0)
                                    {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    //进行下载附件操作
                                    SyncLog syncLog = new SyncLog();
                                    // The new log entry, with platform 1 and status 0 and the row
                                    // id, is how the download reaches the FileSyncWorker; this
                                    // case does not delete the queue row after a hand-off.
                                    syncLog.setAid(this.syncExecutor.appComponents.account.getAid()); //用户Id
                                    syncLog.setPlatform(1);
                                    syncLog.setTargetId(foundSync.getTargetId());
                                    syncLog.setType(foundSync.getType()); //操作类型
                                    syncLog.setStatus(0);
                                    syncLog.setSyncId(foundSync.getId()); //同步表Id

                                    // The worker is woken only when saveInTransaction returns
                                    // something other than -1; on -1 nothing is woken and, with no
                                    // log saved, the row is met again on a later pass.
                                    if (this.syncExecutor.syncLogDao.saveInTransaction(
                                            syncLog, foundSync.getId()) != -1) {
                                        //通知下载Worker执行
                                        this.syncExecutor.syncSession.interruptWait();
                                    }

                                    break;
                                }
                                case 5: { // 上传更新附件

                                    // Uploading a changed attachment needs a local attachment with
                                    // a nonzero server attachment id and an active note that has a
                                    // server nid.
                                    Attach updateAttach = this.syncExecutor.attachDao.findById(foundSync.getTargetId());

                                    if (updateAttach == null || updateAttach.getAttachId() == 0) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    Note attachNote = this.syncExecutor.noteDao.findActiveById(updateAttach.getNid());

                                    if (attachNote == null || attachNote.getNid() == 0) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    // attachServiceLocal sends the attachment together with its
                                    // note's server nid, the current token and the row's aid.
                                    AttachResult result = this.syncExecutor.attachServiceLocal.updateAttach(
                                            updateAttach, attachNote.getNid(), 
                                            this.syncExecutor.appComponents.account.getToken(), foundSync.getAid());
                                    if (result != null) {
                                        LogUtil2.logDebug("kwalsh", "上传 更新附件 " + result.getResult());
                                        switch (result.getResult()) {
                                        case 0: //成功
                                            // On success the server's update time is copied onto
                                            // the attachment before updateAfterSync stores it with
                                            // the row id; unlike most cases here, an unknown code
                                            // leaves the row in the queue.
                                            updateAttach.setUpdateTime(result.getUt());
                                            this.syncExecutor.attachDao.updateAfterSync(updateAttach, foundSync.getId());
                                            break;
                                        case 1:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 2:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 3:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 100: //token失效
                                            this.syncExecutor.syncSession.refreshToken();
                                            break;
                                        default:
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 6: { // 上传删除附件

                                    // For an attachment delete the row's target is the server
                                    // attachment id, matched together with the row's aid.
                                    Attach deleteAttach = this.syncExecutor.attachDao.
                                            findByAidAndAttachId(foundSync.getAid(), foundSync.getTargetId());

                                    if (deleteAttach == null) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    Note attachNote = this.syncExecutor.noteDao.findActiveById(deleteAttach.getNid());

                                    if (attachNote == null) {
                                        // When the attachment's note is no longer active, no
                                        // separate attachment delete is sent and the row is simply
                                        // dropped.
                                        LogUtil2.logDebug("kwalsh", 
                                                "优化一下 如果 如果记事移动了废纸瘘（表明记事被删） 我们就不执行 删除提交");
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }
                                    if (attachNote.getNid() == 0 || attachNote.getNid() == null) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    // The note's attach and attachSize values are sent with the
                                    // delete exactly as they are stored locally.
                                    Long noteAttach = attachNote.getAttach();
                                    int attachSize = attachNote.getAttachSize();

                                    AttachResult result = this.syncExecutor.attachServiceLocal.deleteAttach(
                                            foundSync.getAid(),
                                            this.syncExecutor.appComponents.account.getToken(), 
                                            attachNote.getNid(), deleteAttach.getAttachId(),
                                            noteAttach, attachSize);

                                    if (result != null) {
                                        LogUtil2.logDebug("kwalsh", "上传 删除附件 " + result.getResult());
                                        switch (result.getResult()) {
                                        // Codes 0, 2 and 3 remove both the file on disk and the
                                        // local attachment row, passing the sync row id to
                                        // deleteAndLog; code 0 removes the file first, 2 and 3 the
                                        // row first. Code 1 and unknown codes drop only the queue
                                        // row.
                                        case 0: //成功
                                            File fileAttach = new File(deleteAttach.getAttachPath());
                                            if (fileAttach.exists()) {
                                                fileAttach.delete();
                                            }
                                            this.syncExecutor.attachDao.deleteAndLog(deleteAttach.getId(), foundSync.getId());
                                            break;
                                        case 1:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 2:
                                            this.syncExecutor.attachDao.deleteAndLog(deleteAttach.getId(), foundSync.getId());
                                            fileAttach = new File(deleteAttach.getAttachPath());
                                            if (fileAttach.exists()) {
                                                fileAttach.delete();
                                            }
                                            break;
                                        case 3:
                                            this.syncExecutor.attachDao.deleteAndLog(deleteAttach.getId(), foundSync.getId());
                                            fileAttach = new File(deleteAttach.getAttachPath());
                                            if (fileAttach.exists()) {
                                                fileAttach.delete();
                                            }
                                            break;
                                        case 100: //token失效
                                            this.syncExecutor.syncSession.refreshToken();
                                            break;
                                        default:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 7: { // 上传新增分类

                                    // Creating a category needs only the local category; no server
                                    // id is checked because the category has none yet.
                                    Category upCategory = this.syncExecutor.categoryDao.findById(foundSync.getTargetId());
                                    if (upCategory == null) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    Result result = this.syncExecutor.categoryService.createCategory(
                                            upCategory, this.syncExecutor.appComponents.account.getToken(), foundSync.getAid());

                                    if (result != null) {
                                        LogUtil2.logDebug("kwalsh", "上传 新增分类 " + result.getResult());
                                        switch (result.getResult()) {
                                        case 0:
                                            // Codes 0 and 101 both store the new server category
                                            // id from CategoryResult through updateAfterCreate,
                                            // with the local id, the row id and the account aid;
                                            // 1, 2 and unknown codes drop the row.
                                            this.syncExecutor.categoryDao.updateAfterCreate(upCategory.getId(), 
                                                    ((CategoryResult)result).getId(),
                                                    foundSync.getId(), 
                                                    this.syncExecutor.appComponents.account.getAid());
                                            break;
                                        case 1:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 2:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 100:
                                            this.syncExecutor.syncSession.refreshToken();
                                            break;
                                        case 101:
                                            this.syncExecutor.categoryDao.updateAfterCreate(upCategory.getId(), 
                                                    ((CategoryResult)result).getId(),
                                                    foundSync.getId(), 
                                                    this.syncExecutor.appComponents.account.getAid());
                                            break;
                                        default:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 8: { // 上传更新分类

                                    // An update needs a category whose sid is nonzero; after the
                                    // request every code except 100 drops the row, success
                                    // included.
                                    Category upCategory = this.syncExecutor.categoryDao.findById(foundSync.getTargetId());

                                    if (upCategory == null || upCategory.getSid() == 0) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    Result result = this.syncExecutor.categoryService.updateCategory(
                                            this.syncExecutor.appComponents.account.getToken(), 
                                            upCategory,
                                            foundSync.getAid());

                                    if (result != null) {
                                        LogUtil2.logDebug("kwalsh", "上传 更新分类 " + result.getResult());
                                        switch (result.getResult()) {
                                        case 0:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 1:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 2:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 100:
                                            this.syncExecutor.syncSession.refreshToken();
                                            break;
                                        default:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 9: { // 上传删除分类操作

                                    // A category delete needs no local lookup: the account aid and
                                    // the row's target id are sent as strings.
                                    Result result = this.syncExecutor.categoryService.deleteCategory(
                                            this.syncExecutor.appComponents.account.getToken(), 
                                            this.syncExecutor.appComponents.account.getAid() + "", 
                                            foundSync.getTargetId() + "");
                                    if (result != null) {
                                        LogUtil2.logDebug("kwalsh", "上传 删除分类 " + result.getResult());
                                        switch (result.getResult()) {
                                        case 0:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 1:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 100:
                                            this.syncExecutor.syncSession.refreshToken();
                                            break;
                                        default:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 10: { // 上传分类排序

                                    // Before the sort order is sent, findIdByTarget is asked with
                                    // the account aid twice and 1; when it returns an id other
                                    // than -1 that row is deleted by id and this pass ends without
                                    // a request, the current row staying queued.
                                    long syncId = this.syncExecutor.syncDao.findIdByTarget(
                                            this.syncExecutor.appComponents.account.getAid(), 
                                            this.syncExecutor.appComponents.account.getAid(), 1);
                                    if (syncId != -1) {
                                        this.syncExecutor.syncDao.deleteById(syncId);
                                        break;
                                    }

                                    // The whole order is sent as one string from findSortString; a
                                    // null or empty string drops the row.
                                    String categorySort = this.syncExecutor.categoryDao.findSortString(this.syncExecutor.appComponents.account.getAid());
                                    if (TextUtils.isEmpty(categorySort)) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    Result result = this.syncExecutor.categoryService.sortCategory(
                                            this.syncExecutor.appComponents.account.getAid() + "", 
                                            categorySort, 
                                            this.syncExecutor.appComponents.account.getToken());
                                    if (result != null) {
                                        LogUtil2.logDebug("kwalsh", "上传 分类排序 " + result.getResult());
                                        switch (result.getResult()) {
                                        case 0:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 1:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 100:
                                            this.syncExecutor.syncSession.refreshToken();
                                            break;
                                        default:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 11: { // 上传记事置顶操作

                                    // Pinning needs an active note with a server nid and a
                                    // category server id other than 0. The result is cast to
                                    // NoteTopResult and all handling of its code, including
                                    // whether the row is removed, is left to handleNoteTopResult.
                                    Note topNote = this.syncExecutor.noteDao.findActiveById(foundSync.getTargetId());
                                    if (topNote == null || topNote.getNid() == 0) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    Long topCid = this.syncExecutor.categoryDao.findServerId(topNote.getCategoryId());
                                    if (topCid == 0) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    Result result = this.syncExecutor.noteService.noteTop(
                                            topNote, this.syncExecutor.appComponents.account.getAid(), topCid, this.syncExecutor.appComponents.account.getToken());

                                    if (result != null) {
                                        LogUtil2.logDebug("kwalsh", "上传记事置顶 " + result.getResult());
                                        this.syncExecutor.handleNoteTopResult((NoteTopResult)result, foundSync);
                                    }

                                    break;
                                }
                                case 12: { // 上传取消记事置顶操作

                                    // Unlike pinning, unpinning fetches the note with findById
                                    // rather than findActiveById, and the result goes to the same
                                    // handleNoteTopResult.
                                    Note topNote = this.syncExecutor.noteDao.findById(foundSync.getTargetId());
                                    if (topNote == null || topNote.getNid() == 0) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    Long topCid = this.syncExecutor.categoryDao.findServerId(topNote.getCategoryId());
                                    if (topCid == 0) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    if(topCid == null)
                                    {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }
                                    Result result = this.syncExecutor.noteService.noteTopCancel(
                                            topNote, this.syncExecutor.appComponents.account.getAid(), topCid, 
                                            this.syncExecutor.appComponents.account.getToken());

                                    if (result != null) {
                                        LogUtil2.logDebug("kwalsh", "上传 记事取消置顶 " + result.getResult());
                                        this.syncExecutor.handleNoteTopResult((NoteTopResult)result, foundSync);
                                    }

                                    break;
                                }
                                case 14: { // 上传更改记事分类

                                    // Moving a note needs an active note with a server nid; its
                                    // current category is turned into a server id and sent with
                                    // that nid.
                                    Note changeNote = this.syncExecutor.noteDao.findActiveById(foundSync.getTargetId());
                                    if (changeNote == null || changeNote.getNid() == 0) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    Long changeCid = this.syncExecutor.categoryDao.findServerId(changeNote.getCategoryId());

                                    NoteCreateResult result = this.syncExecutor.noteService.changeNoteCategory(
                                            this.syncExecutor.appComponents.account.getAid(), changeCid, changeNote.getNid(), 
                                            this.syncExecutor.appComponents.account.getToken());
                                    if (result != null) {
                                        LogUtil2.logDebug("kwalsh", "上传 更改记事分类 " + result.getResult());
                                        switch (result.getResult()) {
                                        case 0:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 1:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 2:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 3:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        // Code 4 leaves the row in the queue for a later pass;
                                        // codes 0 to 3 and unknown codes drop it.
                                        case 4:
                                            break;
                                        case 100:
                                            this.syncExecutor.syncSession.refreshToken();
                                            break;
                                        default:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        }
                                    }

                                    break;
                                }
                                case 15: { // 上传记事完成状态

                                    // The flag sent is the note's isCompleted value at send time,
                                    // so several queued rows for one note all send its latest
                                    // state.
                                    Note flagNote = this.syncExecutor.noteDao.findById(foundSync.getTargetId());
                                    if (flagNote == null || flagNote.getNid() == 0) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    NoteFlagCommpleteResult result = 
                                        this.syncExecutor.noteService.noteFlagCommplete(foundSync.getAid(),
                                            flagNote.getNid(), flagNote.getIsCompleted(), 
                                            this.syncExecutor.appComponents.account.getToken());
                                    if (result != null) {
                                        LogUtil2.logDebug("kwalsh", "上传 记事完成状态 " + result.getResult());
                                        switch (result.getResult()) {
                                        case 0:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 1:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 2:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 3:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        // As with moving a note, code 4 keeps the row while 0 to 3
                                        // and unknown codes drop it.
                                        case 4:
                                            break;
                                        case 100:
                                            this.syncExecutor.syncSession.refreshToken();
                                            break;
                                        default:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        }
                                    }

                                    break;
                                }
                                case 16: { // 上传新增提醒

                                    // Reminders are read through the application-wide SyncStateDao
                                    // and NoteDao rather than this thread's fields. The reminder's
                                    // getNid value is passed to findNid to get the note's server
                                    // nid, which must be neither null nor 0.
                                    Remind upReminder = AppComponents.getInstanceOrApp().
                                            getSyncStateDao().findById(foundSync.getTargetId());

                                    if (upReminder == null) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    Long reminderNid = AppComponents.getInstanceOrApp().getNoteDao().
                                            findNid(upReminder.getNid());
                                    if (reminderNid == null || reminderNid == 0) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    Result result = this.syncExecutor.noteService.remindCreate(
                                            upReminder, reminderNid, this.syncExecutor.appComponents.account.getToken(), foundSync.getAid());
                                    if (result != null) {
                                        LogUtil2.logDebug("kwalsh", "上传新增提醒 " + result.getResult());
                                        switch (result.getResult()) {
                                        case 0:
                                            // Success stores the server's update time and reminder
                                            // id on the local reminder together with the row id;
                                            // code 1 and unknown codes drop the row.
                                            AppComponents.getInstanceOrApp().getSyncStateDao().updateAfterCreate(
                                                    upReminder.getId(), 
                                                    ((RemindResult)result).getUt(), 
                                                    ((RemindResult)result).getId(),
                                                    foundSync.getId());
                                            break;
                                        case 1:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 100:
                                            this.syncExecutor.syncSession.refreshToken();
                                            break;
                                        default:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 17: { // 上传更新提醒

                                    Remind updateReminder = AppComponents.getInstanceOrApp().
                                            getSyncStateDao().findById(foundSync.getTargetId());

                                    if (updateReminder == null) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    // The server nid comes from getNid2 here, and only a null
                                    // result drops the row.
                                    Long updateNid = AppComponents.getInstanceOrApp().getNoteDao().
                                            getNid2(updateReminder.getNid());
                                    if (updateNid == null) {
                                        this.syncExecutor.deleteSync(foundSync);
                                        break;
                                    }

                                    Result result = this.syncExecutor.noteService.remindUpdate(
                                            updateReminder, updateNid, this.syncExecutor.appComponents.account.getToken(), foundSync.getAid());

                                    if (result != null) {
                                        LogUtil2.logDebug("kwalsh", "上传 更新提醒 " + result.getResult());
                                        switch (result.getResult()) {
                                        case 0:
                                            // Success stores the server's update time on the
                                            // reminder together with the row id; codes 1, 2 and
                                            // unknown ones drop the row.
                                            AppComponents.getInstanceOrApp().getSyncStateDao().updateAfterUpdate(
                                                    updateReminder.getId(), ((RemindResult)result).getUt(), 
                                                    foundSync.getId());
                                            break;
                                        case 1:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 2:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 100:
                                            this.syncExecutor.syncSession.refreshToken();
                                            break;
                                        default:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 18: { // 上传删除提醒

                                    // Deleting a reminder sends the account aid and the row's
                                    // target id directly, with no local lookup.
                                    Result result = this.syncExecutor.noteService.deleteRemind(
                                            this.syncExecutor.appComponents.account.getAid(), 
                                            foundSync.getTargetId(), 
                                            this.syncExecutor.appComponents.account.getToken());

                                    if (result != null) {
                                        LogUtil2.logDebug("kwalsh", "上传 删除提醒 " + result.getResult());
                                        switch (result.getResult()) {
                                        case 0:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 1:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 2:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 100:
                                            this.syncExecutor.syncSession.refreshToken();
                                            break;
                                        default:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 19: { // 上传添加好友
                                    // Buddy requests take their payload from the row's target id
                                    // and extend field and check no local data; every code except
                                    // 100 drops the row.
                                    BuddyClasses.AddBuddyInfo addInfo = this.syncExecutor.buddyService.addBuddy(
                                            foundSync.getTargetId(), foundSync.getExtend(), this.syncExecutor.appComponents.account.getToken());
                                    if (addInfo != null) {
                                        Log.e("bnoor", "添加好友返回正常：" + addInfo.getResult());
                                        switch (addInfo.getResult()) {
                                        case 0:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 1:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 2:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 100:
                                            this.syncExecutor.syncSession.refreshToken();
                                            break;
                                        default:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 20: {// 上传同意加好友
                                    // answerBuddy gets 1 here and 2 in the next case, with the
                                    // same target, extend value and token; each code is also
                                    // written to the debug log.
                                    BuddyClasses.AnswerBuddyInfo abf = this.syncExecutor.buddyService.answerBuddy(
                                            foundSync.getTargetId(), 1, foundSync.getExtend(),this.syncExecutor.appComponents.account.getToken());
                                    if(abf!=null)
                                    {
                                        switch(abf.getResult())
                                        {
                                        // 00, 01 and 02 are Java octal literals equal to 0, 1 and
                                        // 2, so this switch matches the same values as the others.
                                        case 00:
                                            Log.d(this.syncExecutor.getClass().getName(), "接受好友返回(00)");
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 01:
                                            Log.d(this.syncExecutor.getClass().getName(), "接受好友返回(01)");
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 02:
                                            Log.d(this.syncExecutor.getClass().getName(), "接受好友返回(02)");
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 100:
                                            Log.d(this.syncExecutor.getClass().getName(), "接受好友返回(100)");
                                            this.syncExecutor.syncSession.refreshToken();
                                            break;
                                        default:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 21: {// 上传拒绝加好友
                                    // Same request as the case above but with 2 as the answer;
                                    // every code except 100 drops the row.
                                    BuddyClasses.AnswerBuddyInfo abf = this.syncExecutor.buddyService.answerBuddy(
                                            foundSync.getTargetId(), 2, foundSync.getExtend(),this.syncExecutor.appComponents.account.getToken());
                                    if(abf!=null)
                                    {
                                        switch(abf.getResult())
                                        {
                                        case 00:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 01:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 02:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 100://token失效
                                            this.syncExecutor.syncSession.refreshToken();
                                            break;
                                        default:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 22: { // 上传修改昵称
                                    // Passes the row's target id and its extend value; codes 1 and
                                    // 2 are logged before the row is dropped.
                                    BuddyClasses.RenameBuddyInfo rbf = this.syncExecutor.buddyService.renameBuddy(
                                            foundSync.getTargetId(), foundSync.getExtend(), this.syncExecutor.appComponents.account.getToken());
                                    if(rbf!=null){
                                        switch(rbf.getResult())
                                        {
                                        case 0:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 1:
                                            Log.d(this.syncExecutor.getClass().getName(), "修改昵称服务器返回1");
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 2:
                                            Log.d(this.syncExecutor.getClass().getName(), "修改昵称服务器返回2");
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 100://token失效
                                            Log.d(this.syncExecutor.getClass().getName(), "修改昵称服务器返回100，重试");
                                            this.syncExecutor.syncSession.refreshToken();
                                            break;
                                        default:
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 23: { // 上传秘传记事
                                    // Sending a note to a buddy passes the row's target id and its
                                    // cid field and checks no local data first.
                                    BuddyClasses.Note2BuddyInfo nbinfo = this.syncExecutor.buddyService.note2Buddy(
                                            foundSync.getTargetId(), foundSync.getCid(), this.syncExecutor.appComponents.account.getToken());
                                    if(nbinfo!=null)
                                    {
                                        switch(nbinfo.getResult())
                                        {
                                        case 0://秘传成功
                                            Log.d(this.syncExecutor.getClass().getName(), "秘传记事成功(返回代码:00)");
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 1://秘传失败，要传的记事不存在。
                                            Log.d(this.syncExecutor.getClass().getName(), "秘传记事不存在(返回代码:01)");
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 2://秘传失败，好友不存在
                                            Log.d(this.syncExecutor.getClass().getName(), "秘传记事好友不存在(返回代码:02)");
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 3://秘传失败，未知错误
                                            Log.d(this.syncExecutor.getClass().getName(), "秘传记事未知错误(返回代码:03)");
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        case 100://秘传失败，无效的token
                                            Log.d(this.syncExecutor.getClass().getName(), "秘传记事无效的token(返回代码:100)，重试");
                                            this.syncExecutor.syncSession.refreshToken();
                                            break;
                                        default://删除同步数据
                                            this.syncExecutor.deleteSync(foundSync);
                                            break;
                                        }
                                    }
                                    break;
                                }
                                default:
                                    // A row of a type with no case of its own, such as 13, is
                                    // dropped, so it is never met again.
                                    this.syncExecutor.deleteSync(foundSync);
                                    break;
                                }
                            }

                            // Reached after every pass, whatever the server answered or whether a
                            // row was found at all.
                            Log.d(this.getClass().getName(), "完成同步");
                            finished = true;
                        }

                        if (finished) {
                            //记录同步时间
                            try {
                                // Writes the current time as the account's next-sync time; any
                                // failure is only printed and does not end the round.
                                AppComponents.getInstance(this.context).getSettingsDao().
                                    updateNextSyncTime(AppComponents.getInstance(this.context).account.getAid(), System.currentTimeMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Cleared before the padding sleep, so syncing is false whenever the thread is
                    // only waiting.
                    this.syncing = false;

                    // Example: a round that did 40,000 ms of work sleeps 260,000 ms more, so
                    // rounds start at most every 300 seconds; a round that took 300,000 ms or
                    // longer starts the next one at once.
                    if (System.currentTimeMillis() - this.lastRunTime < 300000) {
                        //如果小于300秒
                        Thread.sleep(300000 - (System.currentTimeMillis() - this.lastRunTime) );
                    }
                } catch (InterruptedException e) {
                    // 等待被打断时直接开始下一轮同步
                }
            } catch (Exception e) {

                // Any other exception from a round, such as the missing-account one, is logged and
                // followed by a flat 300-second sleep; an interrupt during that sleep is only
                // printed and the next round begins.
                Log.d(this.getClass().getName(), "同步异常：" + e.toString());
                //如果异常，延迟300秒
                if (!(e instanceof InterruptedException)) {
                    try {
                        Thread.sleep(300000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

	}
	

	/**
	 * 处理拉取到的同步命令：将服务端id换为本地id后存入同步表
	 */
	public final boolean applyNoteTimeResult(NoteFirstTimeResult result) {
		// Returns true only for code 0 with a non-empty list, even when every pulled row is then
		// skipped; null, an empty list, code 100 and any other code return false.
		if (result == null){
			return false;
		}
		
	    switch (result.getResult()) {
        case 0: {
            List<Sync> pulledSyncs = result.getSyncs();

            if (pulledSyncs == null || pulledSyncs.isEmpty()) {
                Log.d(this.getClass().getName(), "未收到同步命令");
                return false;
            } else {
                Log.d(this.getClass().getName(), "收到" + pulledSyncs.size() + "同步命令");
            }

            // The last row's id is taken as the newest server id and handed to insertAll, which
            // relies on the rows arriving in ascending id order.
            Long serviceTime = pulledSyncs.get(pulledSyncs.size() - 1).getId(); // 最大id
            List<Sync> localizeSyncs = new ArrayList<Sync>(); // 本地化同步数据

            Sync pulledSync;
            int pulledSyncsSize = pulledSyncs.size();
            for (int i = 0; i < pulledSyncsSize; i++) {
                pulledSync = pulledSyncs.get(i);
                Log.d(this.getClass().getName(), pulledSync.toString());

                //跳过由该客户端发出的同步命令
                if (pulledSync.getToken() != null) {
                    AppComponents session = this.appState;
                    String token = pulledSync.getToken();
                    if (session.cachedIds == null) {
                        session.cachedIds = session.getSettingsDao().getTags(session.account.getAid());
                    }
                    if (session.cachedIds.contains(token)
                            || pulledSync.getToken().equals(AppComponents.getInstanceOrApp().account.getToken())) {
                        continue;
                    }
                }

                Long localTargetId; //本地Id
                // Types whose target is a server id are mapped to the matching local row, and a
                // row whose object is not found locally is skipped. Example: a type 2 row for
                // server nid 500 becomes a row for local note 12 when findByNid returns note 12,
                // and is dropped when it returns null.
                switch (pulledSync.getType()) {
                    case 2: // 更新记事

                    case 3: // 删除记事

                    case 11: // 记事置顶

                    case 12: // 记事取消置顶操作

                        Note note = this.noteStore.findByNid(this.appState.account.getAid(), pulledSync.getTargetId());
                        if (note == null) {
                            continue;
                        }
                        localTargetId = note.getId(); //找出服务端nid对应的Id

                        break;
                    case 5: // 更新附件

                    case 6: // 删除附件
                        Attach attach = this.attachStore.findByAidAndAttachId(this.appState.account.getAid(), pulledSync.getTargetId());
                        if (attach == null) {
                            continue;
                        }
                        localTargetId = attach.getId();

                        break;
                    case 8: // 更新分类

                    case 9: // 删除分类操作

                        Category category = this.categoryStore.findBySid(this.appState.account.getAid(), pulledSync.getTargetId());
                        if (category == null) {
                            continue;
                        }
                        localTargetId = category.getId();

                        break;

                    case 14: // 更改记事分类

                    case 15: // 记事完成状态操作
                        Note changeNote = this.noteStore.findByNid(this.appState.account.getAid(), pulledSync.getTargetId());
                        if (changeNote == null) {
                            continue;
                        }
                        localTargetId = changeNote.getId();

                        break;
                    case 17: // 更新提醒

                    case 18: // 删除提醒
                        Remind remind = AppComponents.getInstanceOrApp().getSyncStateDao().findByRemoteId(this.appState.account.getAid(), pulledSync.getTargetId());
                        if (remind == null) {
                            continue;
                        }
                        localTargetId = remind.getId();
                        break;
                    default:
                        // Other types, such as 1, 4, 7 and 16, keep their target id exactly as the
                        // server sent it.
                        localTargetId = null;
                }

                if (localTargetId != null) {
                    pulledSync.setTargetId(localTargetId);
                }

                // The server's id is cleared so the row is stored without it, platform 0 marks the
                // row as pulled, and its time takes the event time.
                pulledSync.setId(null);
                pulledSync.setPlatform(0);

                //设置记时
                pulledSync.setTime(pulledSync.getEventTime());
                localizeSyncs.add(pulledSync);
            }

            // All kept rows go in one call together with the account and the newest server id.
            this.syncQueue.insertAll(localizeSyncs, this.appState.account, serviceTime);

            return true;
        }
        case 100: {
        	//刷新用户Token
        	this.refreshToken();
            return false;
        }
        case 1:
        default:
        	return false;
	    }
	
	}
	
	/**
	 * 对比服务端附件列表与本地附件：删除服务端已不存在的本地附件，
	 * 并为新增附件生成下载命令、为已变更的附件生成更新命令
	 */
	final void mergeAttachSyncs(List<Sync> syncs) {
		// Each Sync in the list carries a server attachment id in its id and the server's update
		// time in its time. Null returns with no change, but an empty list deletes every local
		// attachment of the account in the first loop.
		if (syncs == null) {
			return;
		}
		// Loaded once and reused by the second loop; entries deleted in the first loop stay in
		// this list, but none can match a remote entry because they were deleted for having none.
		List<Attach> attaches = this.attachStore.findAllByAid(this.appState.account.getAid());
		
		// Example: local attachments with server ids 3, 5 and 8 against a list of 5, 8 and 9;
		// local 3 is deleted, 9 becomes a type 4 download row targeting server id 9, and 5 and 8
		// get type 5 rows only if their times differ and their attachType is 1 or 7.
		for (Attach attach : attaches) {
			boolean b = false;
			for (Sync syncFile : syncs) {
				if (sameId(syncFile.getId(), attach.getAttachId())) {
					b = true;
					break;
				}
			}
			
			if (!b) {
				this.attachStore.deleteById(attach.getId());
			}
		}
		
		List<Sync> syncAttachs = new ArrayList<Sync>();
		for (Sync remote : syncs) {
			Attach local = null;
			for (Attach attach : attaches) {
				if (sameId(attach.getAttachId(), remote.getId())) {
					local = attach;
					break;
				}
			}
			
			if (local == null) {
				remote.setAid(this.appState.account.getAid());
				// A download row keeps the server attachment id as its target, while an update row
				// below takes the local attachment id.
				remote.setTargetId(remote.getId());
				remote.setId(null);
				remote.setPlatform(0);
				remote.setType(4);
        		syncAttachs.add(remote);
			} else {
				// Matching update times mean the attachment has not changed, so no row is queued
				// for it.
				if (local.getUpdateTime() == remote.getTime()) {
					continue;
				} 
				
				// Only attachment types 7 and 1 get update rows; changed attachments of any other
				// type are left as they are.
				if (local.getAttachType() == 7 || local.getAttachType() == 1) {
					remote.setAid(this.appState.account.getAid());
					remote.setTargetId(local.getId());
					remote.setId(null);
					remote.setPlatform(0);
					remote.setType(5);
					syncAttachs.add(remote);
				}
			}
		}
		
		// The queued rows are the remote Sync objects passed in, changed in place, so the caller's
		// list holds the rewritten ids, types and platforms afterwards.
		this.syncQueue.insertAll(syncAttachs);
	}
	
	// 按值比较两个id，两者都为空时视为相同
	private static boolean sameId(Long first, Long second) {
		// Compares by value: sameId(5L, 5L) is true even for two distinct Long objects,
		// sameId(null, null) is true, and sameId(null, 5L) is false.
		return first == null ? second == null : first.equals(second);
	}
	
	/**
	 * 刷新用户Token
	 */
	public final void refreshToken() {
    	// Asks for a new token on the calling thread with the current account. Code 0 stores it,
    	// code 2 and a null reply broadcast the login action so the user signs in again, and any
    	// other code changes nothing.
    	Token token = new RegisterService().requestToken(this.appState.account);
        if (token != null) {
        	switch (token.getResult()) {
        	case 0: {
        		// The new token is written both by account id and by aid, and kept among this
        		// device's tokens (as FileSyncWorker does), so the changes sent with it are not pulled
        		// back; then the account is reloaded and the cache cleared so later requests use it.
        		this.settingsStore.updateToken(this.appState.account.getId(), token.getToken());
        		this.settingsStore.updateTokenByAid(this.appState.account.getAid(), token.getToken());
        		this.settingsStore.addTag(this.appState.account.getAid(), token.getToken());
        		this.appState.refreshAccount();
        		this.appState.clearCache();
        		break;
        	}
        	case 2: {
        		Intent i = new Intent();
        		i.setAction("com.evbevan.weiji.login");
        		this.context.sendBroadcast(i);
        		break;
        	}
        	default:
        		break;
        	}
        } else { //请求失败，通知重新登录
        	Intent i = new Intent();
    		i.setAction("com.evbevan.weiji.login");
    		this.context.sendBroadcast(i);
        }
	}
}
