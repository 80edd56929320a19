/*
 * Applies server-issued sync commands to the local database, one command per applySync call.
 * applySync reads the first queued Sync row for the current account and branches on its numeric
 * type. Each branch fetches the current state of the target note, attachment, category, reminder
 * or buddy list from the matching remote service and writes it through the DAOs. Most branches
 * share the same outcome rules: a null reply returns and leaves the command queued, result 100
 * asks the SyncThread callback to refresh the token and also leaves it queued, failure codes
 * delete it through discardSync, and success passes the sync id or the Sync itself to the DAO
 * write. Batch note creation (types 1 and 23) goes through createNoteAndAttach, and buddy-list
 * rebuilds go through importBuddies or updateBuddies, with hasBuddyList screening the reply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evbevan.quicknote.ui.more.SettingFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.AttachResult;
import org.eclipse.szqd.shanji.core.BuddyClasses;
import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.CategoryResult;
import org.eclipse.szqd.shanji.core.MoveNoteResult;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.NoteListResult;
import org.eclipse.szqd.shanji.core.NoteTopResult;
import org.eclipse.szqd.shanji.core.Remind;
import org.eclipse.szqd.shanji.core.RemindResult;
import org.eclipse.szqd.shanji.core.Sync;
import org.eclipse.szqd.shanji.core.service.AttachService;
import org.eclipse.szqd.shanji.core.service.BuddyService;
import org.eclipse.szqd.shanji.core.service.CategoryService;
import org.eclipse.szqd.shanji.core.service.NoteService;

/**
 * Keeps no queue of its own: each applySync call reads the sync table again, so a command left in
 * place by an early return is handled again on the next call.
 */
public final class SyncProcessor {
    /**
     * Set only by createNoteAndAttach for type 23 batches, to the string form of the buddy entry
     * found for the batch's source; it keeps that value between calls.
     */
    private String lastNoteInfo;
    /**
     * Receives refreshToken when the server answers 100, and interruptWait after a batch of notes
     * is inserted.
     */
    SyncThread callback;
    NoteService noteService;
    AttachService attachService;
    CategoryService categoryService;
    SyncDao syncDao;
    BuddyService buddyService;
    NoteDao noteDao;
    AttachDao attachDao;
    private SyncLogDao settingsStore;
    CategoryDao categoryDao;
    BuddyDao buddyDao;
    /**
     * Account id and token are read through this reference at each use, but the reference itself
     * is captured once in the constructor; several branches call AppComponents.getInstanceOrApp()
     * again instead of using it.
     */
    AppComponents appState;

    public SyncProcessor(SyncThread callback,
                         NoteService noteService,
                         AttachService attachService,
                         CategoryService categoryService,
                         BuddyService buddyService,
                         SyncDao syncDao,
                         NoteDao noteDao,
                         AttachDao attachDao,
                         SyncLogDao syncLogDao,
                         CategoryDao categoryDao,
                         BuddyDao buddyDao) {
        this.callback = callback;
        this.noteService = noteService;
        this.attachService = attachService;
        this.categoryService = categoryService;
        this.syncDao = syncDao;
        this.buddyService = buddyService;
        this.noteDao = noteDao;
        this.attachDao = attachDao;
        this.settingsStore = syncLogDao;
        this.categoryDao = categoryDao;
        this.buddyDao = buddyDao;


        appState = AppComponents.getInstanceOrApp();
    }


    /**
     * 取出同步表中的第一条命令并处理
     */
    public final void applySync() throws Exception {
        // Only the first matching row is taken, so a caller must call applySync repeatedly to work
        // through the table; the account id comes from appState on every call.
        Sync sync = syncDao.findFirstByPlatformAndAid(appState.account.getAid(), 0);
        // An empty table ends the call before any network request is made.
        if (sync == null)
            return;

        Note note;
        AttachResult attachResult;
        Attach attach;


        // A type with no case here, and any branch that breaks instead of returning, reaches the
        // discardSync call after the switch, so unknown commands are dropped.
        switch (sync.getType()) {
            case 1:
                Log.d(getClass().getName(), "服务器同步命令:创建记事");
                Log.d(getClass().getName(), sync.toString());
                // The queued command is only a trigger: every pending creation row for the account
                // is gathered and fetched in one request, and when none are found the call returns
                // without deleting anything.
                List<Sync> pending = syncDao.findPendingByT5(appState.account.getAid());
                if (pending == null || pending.isEmpty())
                    return;
                createNoteAndAttach(pending, 1);
                return;
            case 2:
                Log.d(getClass().getName(), "服务器同步命令:更新记事");
                Log.d(getClass().getName(), sync.toString());

                // targetId is the local note id here; the server is queried with the note's nid,
                // its server-side id.
                note = noteDao.findById(sync.getTargetId());
                if (note == null) {
                    discardSync(sync);
                    return;
                }

                NoteListResult noteResult = noteService.getAllCreateNoteByNid(appState.account.getToken(), appState.account.getAid(), "" + note.getNid(), false);
                // A null reply means the request did not complete, so the command stays queued for
                // the next pass.
                if (noteResult == null) {
                    return;
                }
                Note newNote;

                // The note is read again after the network call, and only its local id is used
                // below.
                note = noteDao.findById(sync.getTargetId());
                switch (noteResult.getResult()) {
                    case 0:    // 获准
                        List<Note> list = noteResult.getNotes();
                        if (list == null || list.isEmpty()) {
                            discardSync(sync);
                            return;
                        }
                        newNote = list.get(0);
                        // Copying the local primary key onto the server copy makes updateNote
                        // overwrite the existing row instead of adding one.
                        newNote.setId(note.getId());
                        noteDao.updateNote(newNote, sync.getId());
                        return;
                    case 1:    // 失败
                        discardSync(sync);
                        return;
                    case 100:    // 须重获令牌
                        callback.refreshToken();
                        return;
                    default:
                        discardSync(sync);
                        return;
                }
            case 3:
                Log.d(getClass().getName(), "服务器同步命令:删除记事");
                Log.d(getClass().getName(), sync.toString());
                noteDao.deleteBySync(sync);
                return;
            case 4:
                Log.d(getClass().getName(), "服务器同步命令:创建附件");
                Log.d(getClass().getName(), sync.toString());
                // A local copy of this attachment means there is nothing to create, and control
                // falls through to the discardSync after the if.
                if (!attachDao.existsByAidAndAttachId(appState.account.getAid(), sync.getTargetId())) {
                    attachResult = attachService.getAttach(appState.account.getAid(), appState.account.getToken(), sync.getTargetId());

                    if (attachResult == null) {
                        return;
                    }
                    switch (attachResult.getResult()) {
                        case 0:    // 获准
                            Attach remoteAttach = attachResult.getAttach();
                            if (remoteAttach == null) {
                                discardSync(sync);
                                return;
                            }
                            // The callback is handed to syncAttach as well as the sync, so the DAO
                            // can report back to the sync thread.
                            attachDao.syncAttach(appState.account.getAid(), remoteAttach, sync, callback);
                            return;
                        // Result 1 returns without discarding, unlike most other branches, so the
                        // creation is tried again on a later pass.
                        case 1:
                            return;
                        case 2:
                            discardSync(sync);
                            return;
                        case 100:    // 须重获令牌
                            callback.refreshToken();
                            return;
                    }
                }
                // Reached when the attachment already exists locally or when the server returns a
                // result code with no case above.
                discardSync(sync);
                return;
            case 5:
                Log.d(getClass().getName(), "服务器同步命令:更新附件");
                Log.d(getClass().getName(), sync.toString());

                attach = attachDao.findById(sync.getTargetId());
                if (attach == null) {
                    discardSync(sync);
                    return;
                }
                // Unlike creation, the request uses the local record's attachId instead of the
                // sync target, which is the local row id.
                attachResult = attachService.getAttach(appState.account.getAid(), appState.account.getToken(), attach.getAttachId());
                if (attachResult == null) {
                    return;
                }
                LogUtil2.logDebug("lishm", "下载  附件内容 不包含文件 " + attachResult.getResult());

                switch (attachResult.getResult()) {
                    case 0:    // 获准
                        Attach remoteAttach = attachResult.getAttach();
                        if (remoteAttach == null) {
                            discardSync(sync);
                            return;
                        }

                        // Only attachment types 1, 7 and 8 are applied; a reply of type 2, for
                        // example, fails all three tests and the command is dropped.
                        if (remoteAttach.getAttachType() != 7 && remoteAttach.getAttachType() != 1
                                && remoteAttach.getAttachType() != 8) {
                            discardSync(sync);
                            return;
                        }


                        // Only remark, update time and type come from the server; the note id and
                        // local row id are taken from the local attachment.
                        attachDao.updateNoteAttach(attach.getNid(), attach.getId(), remoteAttach.getRemark(), remoteAttach.getUpdateTime(), sync.getId(), remoteAttach.getAttachType());

                        return;
                    case 1:
                        discardSync(sync);
                        return;
                    case 2:
                        discardSync(sync);
                        return;
                    case 100:    // 须重获令牌
                        callback.refreshToken();
                        return;

                    default:
                        discardSync(sync);
                }
                return;
            case 6:
                Log.d(getClass().getName(), "服务器同步命令:删除附件");
                Log.d(getClass().getName(), sync.toString());

                attach = attachDao.findById(sync.getTargetId());
                noteDao.deleteAttach(attach, sync);
                return;
            case 7:
                Log.d(getClass().getName(), "服务器同步命令:创建分类");
                Log.d(getClass().getName(), sync.toString());
                // The duplicate check uses the aid stored on the sync row, while the request below
                // uses the account's aid.
                if (categoryDao.existsByTarget(sync.getAid(), sync.getTargetId())) {
                    discardSync(sync);
                    LogUtil2.logDebug("lishm", "下载 分类创建 重复");
                    return;
                }
                CategoryResult categoryResult = categoryService.getCategory(appState.account.getAid(), appState.account.getToken(), "" + sync.getTargetId());
                if (categoryResult == null) {
                    return;
                }
                switch (categoryResult.getResult()) {
                    case 0:    // 获准
                        List<Category> cc = categoryResult.getCategories();
                        if (cc == null || cc.isEmpty()) {
                            discardSync(sync);
                            return;
                        }
                        Category c = cc.get(0);
                        // The server's id is kept as sid and the id is cleared, so saveCategory
                        // stores the category as a new local row linked to its server id; the
                        // color is converted to the HTML form kept locally.
                        c.setSid(c.getId());
                        c.setColor(ColorUtils.toHtmlColor(c.getColor()));
                        c.setId(null);
                        categoryDao.saveCategory(appState.account.getAid(), c, sync.getId());
                        return;
                    case 1:    // 失败
                        discardSync(sync);
                        return;
                    case 100:    // 须重获令牌
                        callback.refreshToken();
                        return;
                }
                discardSync(sync);
                return;
            case 8:
                Log.d(getClass().getName(), "服务器同步命令:更新分类");
                Log.d(getClass().getName(), sync.toString());
                Category category = categoryDao.findById(sync.getTargetId());

                // A missing local category breaks out of the switch and is dropped by the
                // discardSync after it.
                if (category == null)
                    break;

                // targetId names the local category, so the server is asked for it by its stored
                // server id.
                CategoryResult reCc = categoryService.getCategory(appState.account.getAid(), appState.account.getToken(), "" + category.getSid());
                if (reCc == null)
                    return;


                LogUtil2.logDebug("lishm", "下载 分类更新 " + reCc.getResult());

                switch (reCc.getResult()) {
                    case 0:    // 获准
                        List<Category> cc = reCc.getCategories();
                        if (cc == null || cc.isEmpty()) {
                            discardSync(sync);
                            return;
                        }
                        Category newCC = cc.get(0);
                        // Only color, name and stype are copied onto the local row; every other
                        // local field, including its ids, stays as stored.
                        category.setColor(ColorUtils.toHtmlColor(newCC.getColor()));
                        category.setName(newCC.getName());
                        category.setStype(newCC.getStype());
                        categoryDao.updateCategory(category, sync.getId());
                        return;
                    case 1:    // 失败
                        discardSync(sync);
                        return;
                    case 100:    // 须重获令牌
                        callback.refreshToken();
                        return;
                    default:
                        discardSync(sync);
                        return;
                }
            case 9:
                Log.d(getClass().getName(), "服务器同步命令:删除分类");
                Log.d(getClass().getName(), sync.toString());
                categoryDao.deleteBySync(appState.account.getAid(), sync);
                return;
            case 10:
                // Unlike the other branches, a null reply is treated like an empty list and the
                // command is dropped rather than kept.
                List<Category> category1 = categoryService.getCategorySort(appState.account.getToken(), appState.account.getAid() + "");
                if (category1 == null || category1.isEmpty()) {
                    discardSync(sync);
                    return;
                }

                categoryDao.saveCategorySort(appState.account.getAid(), category1, sync.getId());
                return;
            case 11:
                Log.d(getClass().getName(), "服务器同步命令:记事置顶");
                Log.d(getClass().getName(), sync.toString());
                note = noteDao.findById(sync.getTargetId());
                if (note == null) {
                    discardSync(sync);
                    return;
                }
                // The top-note list is per category, so the note's local category id is turned
                // into the server id the service expects.
                Long catSid = categoryDao.findServerId(note.getCategoryId());
                NoteTopResult topResult = noteService.getNoteTop(appState.account.getAid(), catSid, appState.account.getToken());
                if (topResult == null)
                    return;
                LogUtil2.logDebug("lishm", "下载 记事置顶" + topResult.getResult());

                switch (topResult.getResult()) {
                    case 0:
                        List<Note> list = topResult.getList();
                        if (list == null || list.isEmpty()) {
                            discardSync(sync);
                            return;
                        }
                        // The whole top list for the category is written, not just the target
                        // note, since one change can reorder the others.
                        noteDao.notifyNotesChanged(appState.account.getAid(), list, sync.getId());
                        return;
                    case 1:
                        discardSync(sync);
                        return;
                    case 100:    // 须重获令牌
                        callback.refreshToken();
                        return;
                }
                discardSync(sync);
                return;
            case 12:
                Log.d(getClass().getName(), "服务器同步命令:取消置顶");
                Log.d(getClass().getName(), sync.toString());
                note = noteDao.findById(sync.getTargetId());
                if (note == null) {
                    discardSync(sync);
                    return;
                }
                catSid = categoryDao.findServerId(note.getCategoryId());
                topResult = noteService.getNoteTop(appState.account.getAid(), catSid, appState.account.getToken());
                if (topResult == null)
                    return;

                switch (topResult.getResult()) {
                    case 0:    // 获准
                        List<Note> list = topResult.getList();
                        if (list == null || list.isEmpty()) {
                            discardSync(sync);
                            return;
                        }
                        // Unpinning passes the Sync object itself, while the pin branch passes
                        // only its id.
                        noteDao.notifyAndDeleteBySync(appState.account.getAid(), list, sync);
                        return;
                    case 1:
                        discardSync(sync);
                        return;
                    case 100:    // 须重获令牌
                        callback.refreshToken();
                        return;
                }
                discardSync(sync);
                return;
            case 13:
                Log.d(getClass().getName(), "服务器同步命令:移动记事");
                Log.d(getClass().getName(), sync.toString());

                // targetId is sent as the item to reorder, together with a fixed 0; on success the
                // same targetId is looked up as a server category id.
                MoveNoteResult moveNoteResult = noteService.moveNoteOrder(appState.account.getToken(), appState.account.getAid(),
                        sync.getTargetId(), 0);
                if (moveNoteResult == null)
                    return;

                switch (moveNoteResult.getResult()) {
                    case 0:
                        // Both lookups go through AppComponents.getInstanceOrApp() rather than the
                        // DAO fields, with the result order from getParams applied inside that
                        // category.
                        Long sid = AppComponents.getInstanceOrApp().getCategoryDao().findLocalCategoryId(appState.account.getAid(), sync.getTargetId());
                        AppComponents.getInstanceOrApp().getNoteDao().moveNotesToOrder(appState.account.getAid(), moveNoteResult.getParams(), sid, sync.getId());
                        return;
                    case 1:
                        discardSync(sync);
                        return;
                    case 2:
                        discardSync(sync);
                        return;
                    case 3:
                        discardSync(sync);
                        return;
                    case 4:
                        discardSync(sync);
                        return;
                    case 100:
                        callback.refreshToken();
                        return;
                    default:
                        discardSync(sync);
                        return;
                }

            case 14:
                Log.d(getClass().getName(), "服务器同步命令:改变记事目录");
                Log.d(getClass().getName(), sync.toString());

                note = noteDao.findById(sync.getTargetId());
                if (note == null) {
                    discardSync(sync);
                    return;
                }
                noteResult = noteService.getAllCreateNoteByNid(appState.account.getToken(),
                        appState.account.getAid(), note.getNid() + "", false);


                if (noteResult == null)
                    return;

                switch (noteResult.getResult()) {
                    case 0:    // 获准
                        List<Note> list = noteResult.getNotes();
                        if (list == null || list.isEmpty()) {
                            discardSync(sync);
                            return;
                        }
                        Note newNote2 = list.get(0);
                        // The note's new category comes back as a server id and must be mapped to
                        // the local one before moving.
                        Long cid = categoryDao.findLocalCategoryId(appState.account.getAid(), newNote2.getCategoryId());
                        // 本地找不到对应分类时丢弃该命令
                        if (cid.equals(0L)) {

                            discardSync(sync);
                            return;
                        }
                        // The server's update time is stored with the move, so the local row
                        // carries the server's timestamp.
                        noteDao.moveNoteWithSync(note.getId(), cid, newNote2.getUpdateTime(), sync.getId());
                        return;
                    case 1:    // 失败
                        discardSync(sync);
                        return;
                    case 100:    // 须重获令牌
                        callback.refreshToken();
                        return;
                }
                discardSync(sync);
                return;
            case 15:
                Log.d(getClass().getName(), "服务器同步命令:完成记事");
                Log.d(getClass().getName(), sync.toString());
                note = noteDao.findById(sync.getTargetId());
                if (note == null) {
                    discardSync(sync);
                    return;
                }
                noteResult = noteService.getAllCreateNoteByNid(appState.account.getToken(), appState.account.getAid(), Long.toString(note.getNid()), false);
                if (noteResult == null)
                    return;

                switch (noteResult.getResult()) {
                    case 0:    // 获准
                        List<Note> list = noteResult.getNotes();
                        if (list == null || list.isEmpty()) {
                            discardSync(sync);
                            return;
                        }
                        Note newNote3 = list.get(0);
                        // Only the completion flag is taken from the server copy; the rest of the
                        // local note is left alone.
                        noteDao.setCompleteAndNotify(note.getId(), newNote3.getIsCompleted(), sync.getId());


                        return;
                    case 1:    // 失败
                        discardSync(sync);
                        return;
                    case 2:
                        discardSync(sync);
                        return;
                    case 100:    // 须重获令牌
                        callback.refreshToken();
                        return;
                }
                discardSync(sync);
                return;

            case 16:
                Log.d(getClass().getName(), "服务器同步命令:创建提醒");
                Log.d(getClass().getName(), sync.toString());
                Remind remind = noteService.getRemind(appState.account.getAid(), sync.getTargetId(), appState.account.getToken());

                if (null == remind)
                    return;
                Note notes;
                Remind local;

                switch (remind.getResult()) {

                    case 0:
                        // remind.getNid() is a server note id; a reminder whose note is not stored
                        // locally cannot be attached, so the command is dropped.
                        notes = noteDao.findByNid(appState.account.getAid(), remind.getNid());
                        if (notes == null) {
                            discardSync(sync);
                            return;
                        }

                        // The existing reminder is looked up by the local note id, so each note
                        // has at most one reminder checked here.
                        local = AppComponents.getInstanceOrApp().getSyncStateDao().findByNid(notes.getId());
                        if (local == null) {
                            // The reminder's nid is rewritten from the server id to the local note
                            // id before it is stored.
                            remind.setNid(notes.getId());
                            AppComponents.getInstanceOrApp().getSyncStateDao().insertRemind(remind, sync.getId());
                            return;
                        }

                        // 本地提醒较新时丢弃服务器数据
                        if (local.getUpdateTime() > remind.getUpdateTime()) {
                            discardSync(sync);
                            return;
                        }
                        remind.setNid(notes.getId());
                        AppComponents.getInstanceOrApp().getSyncStateDao().updateRemind(local.getId(), remind, sync.getId());
                        return;
                    case 2:
                        discardSync(sync);
                        return;
                    case 100:    // 须重获令牌
                        callback.refreshToken();
                        return;
                }

                discardSync(sync);
                return;
            case 17:
                Log.d(getClass().getName(), "服务器同步命令:删除更新");
                Log.d(getClass().getName(), sync.toString());

                // targetId is the local reminder id; its server id comes from getRid, and a
                // missing local row breaks out of the switch to the final discardSync.
                local = AppComponents.getInstanceOrApp().getSyncStateDao().findById(sync.getTargetId());
                if (null == local)
                    break;
                remind = noteService.getRemind(appState.account.getAid(), local.getRid(), appState.account.getToken());
                if (null == remind)
                    return;
                switch (remind.getResult()) {

                    case 0:
                        // Setting the local id makes replaceRemind overwrite the existing row with
                        // the server's fields.
                        remind.setId(sync.getTargetId());
                        AppComponents.getInstanceOrApp().getSyncStateDao().replaceRemind(remind, sync.getId());
                        return;

                    case 2:
                        discardSync(sync);
                        return;
                    case 100:    // 须重获令牌
                        callback.refreshToken();
                        return;
                }

                discardSync(sync);
                return;
            case 18:
                Log.d(getClass().getName(), "服务器同步命令:删除提醒");
                Log.d(getClass().getName(), sync.toString());
                // No server request is made; the local reminder is removed using the target id and
                // the sync id.
                AppComponents.getInstanceOrApp().getSyncStateDao().deleteRemind(sync.getTargetId(), sync.getId());
                return;
            case 19:
                Log.d(getClass().getName(), "服务器同步命令:好友申请");
                Log.d(getClass().getName(), sync.toString());

                // targetId is used both as the request key and as the gid of the stored entry.
                Long fid = sync.getTargetId();

                BuddyClasses.TryAskBuddyInfo tryAskBuddyInfo = buddyService.tryAskBuddy(fid, appState.account.getToken());
                if (tryAskBuddyInfo == null)
                    return;


                // The command is deleted before throwing, so this error reaches the caller but the
                // request is not retried.
                if (tryAskBuddyInfo.getResult() != 0) {
                    discardSync(sync);
                    throw new Exception("查询添加好友用户出错(返回" + tryAskBuddyInfo.getResult() + ")");
                }


                BuddyEntry buddyEntry = new BuddyEntry();
                buddyEntry.gid = fid;
                buddyEntry.aid = appState.account.getAid();
                buddyEntry.note = tryAskBuddyInfo.getMsg();
                buddyEntry.fid = tryAskBuddyInfo.getAid();
                buddyEntry.email = tryAskBuddyInfo.getEmail();
                buddyEntry.mobile = tryAskBuddyInfo.getMobile();
                // Type 0 marks an incoming request; the list rebuilds in importBuddies and
                // updateBuddies store accepted buddies as type 1.
                buddyEntry.type = 0l;
                buddyDao.saveBuddy(buddyEntry);

                SharedPreferences preferences = AppComponents.getInstanceOrApp()
                        .context.getApplicationContext().getSharedPreferences("more_red_point", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // The flag sets a marker in the more_red_point preferences; commit writes it
                // synchronously before the command is discarded.
                editor.putInt("visibility_4", 1);
                editor.commit();
                discardSync(sync);

                // The settings screen is refreshed only if an instance currently exists.
                SettingFragment settingFragment = SettingFragment.getInstance();
                if (settingFragment != null) {
                    settingFragment.postRefresh();
                }
                return;
            case 20:
                Log.d(getClass().getName(), "服务器同步命令:同意加为好友");
                Log.d(getClass().getName(), sync.toString());
                // Accepting a request rebuilds the whole accepted list from the server, saving
                // through saveWithSync.
                updateBuddies(sync);
                return;
            case 21:
                Log.d(getClass().getName(), "服务器同步命令:拒绝加为好友");
                Log.d(getClass().getName(), sync.toString());
                // Refusal and the nickname change below both rebuild the whole accepted list
                // through importBuddies.
                importBuddies(sync);
                return;
            case 22:
                Log.d(getClass().getName(), "服务器同步命令:修改好友昵称");
                Log.d(getClass().getName(), sync.toString());
                importBuddies(sync);
                return;

            case 10000:
                Log.d(getClass().getName(), "服务器同步命令:移动记事");
                Log.d(getClass().getName(), sync.toString());
                // Fetches every reminder for the account in one request instead of one by one.
                RemindResult remindResult = noteService.getAllRemind(appState.account.getAid(), appState.account.getToken());
                if (null == remindResult)
                    return;
                ArrayList<Remind> remindList = new ArrayList<Remind>();
                switch (remindResult.getResult()) {

                    case 0:
                        ArrayList<Remind> reminds = remindResult.getReminds();
                        if (reminds == null || reminds.isEmpty()) {
                            discardSync(sync);
                            return;
                        }
                        // Reminders whose notes are not stored locally are skipped, and the rest
                        // get their nid rewritten to the local note id.
                        for (Remind r : reminds) {
                            notes = noteDao.findByNid(appState.account.getAid(), r.getNid());
                            if (notes == null) {
                                continue;
                            }
                            r.setNid(notes.getId());
                            remindList.add(r);
                        }
                        // After insertAll the branch breaks, so this command is deleted by the
                        // discardSync after the switch; a result code other than 0 or 100 ends up
                        // there too.
                        AppComponents.getInstanceOrApp().getSyncStateDao().insertAll(remindList);
                        break;

                    case 100:    // 须重获令牌
                        callback.refreshToken();
                        return;
                }

                discardSync(sync);
                return;

            case 23:
                Log.d(getClass().getName(), "服务器同步命令:秘传记事");
                Log.d(getClass().getName(), sync.toString());
                // Like type 1, but gathers the special pending rows, and createNoteAndAttach
                // stores the fetched notes as shared notes.
                List<Sync> pending2 = syncDao.findSpecialByT5(appState.account.getAid());
                if (pending2 == null || pending2.isEmpty())
                    return;
                createNoteAndAttach(pending2, 23);
                return;
        }
        // Reached by unknown types and by branches that break out of the switch.
        discardSync(sync);
    }

    /**
     * @param pending  数据列表
     * @param dataType 数据类型
     */
    private void createNoteAndAttach(List<Sync> pending, int dataType) throws Exception {
        // Fetches the target notes of every pending row in one request; rows whose notes already
        // exist locally are discarded first. A successful non-empty reply is inserted without
        // deleting the pending rows here, while empty or failed replies delete them all.
        Log.d(getClass().getName(), "createNoteAndAttach");
        Sync sync;
        NoteListResult noteResult;
        StringBuilder nids = new StringBuilder();

        Log.d(getClass().getName(), "信息插入日志表");

        for (Iterator<Sync> iterator = pending.iterator(); iterator.hasNext(); ) {
            sync = iterator.next();
            // A note already stored for this aid and server id needs no fetch, so its row is
            // deleted and left out of the id list.
            if (noteDao.existsByNid(sync.getAid(), sync.getTargetId())) {
                discardSync(sync);
                continue;
            }
            // Ids are joined with a trailing comma: targets 5, 9 and 12 with 9 already stored give
            // "5,12,".
            nids.append(sync.getTargetId());
            nids.append(",");
        }
        Log.d(getClass().getName(), "访问网络获取数据");

        // The request is made even when every row was skipped above, in which case the id list is
        // empty.
        noteResult = noteService.getAllCreateNoteByNid(appState.account.getToken(), appState.account.getAid(), nids.toString(), true);
        if (noteResult == null) {
            return;
        }
        List<Note> list;


        switch (noteResult.getResult()) {
            case 0:    // 成功
                list = noteResult.getNotes();
                if (list != null && !list.isEmpty()) {
                    if (dataType == 23) {
                        // The first note's source is read as a buddy fid; Long.decode accepts sign
                        // and radix prefixes, so "012" is read as octal, that is 10.
                        List<BuddyEntry> buddyEntries = AppComponents.getInstanceOrApp().getLocalStore().findByFidAndAid(Long.decode(list.get(0).getSource()), AppComponents.getInstanceOrApp().account.getAid());
                        if (buddyEntries == null || buddyEntries.isEmpty()) {
                            // The exception leaves the pending rows queued, so the whole batch is
                            // tried again on a later pass.
                            throw new Exception("查询好友为空fid=" + Long.decode(list.get(0).getSource()));
                        }
                        // One buddy entry is applied to the whole batch, taken from the first
                        // note's source only.
                        lastNoteInfo = buddyEntries.get(0).toString();
                        noteDao.insertSharedNotes(list, lastNoteInfo);
                    } else {
                        noteDao.insertNotesFromSync(list, dataType);
                    }


                    // Wakes the sync thread after the insert, before the next command is read.
                    callback.interruptWait();
                    break;
                }
                // An empty success reply means there is nothing to create, so every pending row is
                // dropped.
                for (Iterator<Sync> iterator = pending.iterator(); iterator.hasNext(); ) {
                    sync = iterator.next();
                    discardSync(sync);
                }
                break;
            case 1:    // 失败
                // Rows already discarded in the first loop are still in the list and are deleted
                // again by id.
                for (Iterator<Sync> iterator = pending.iterator(); iterator.hasNext(); ) {
                    sync = iterator.next();
                    discardSync(sync);
                }
                break;
            case 100:    // 须重获令牌
                // The rows stay queued, so the batch is fetched again once the token is renewed.
                callback.refreshToken();
                break;
            default:
                for (Iterator<Sync> iterator = pending.iterator(); iterator.hasNext(); ) {
                    sync = iterator.next();
                    discardSync(sync);
                }
                break;
        }
    }

    /**
     * 删除一条同步项
     */
    private void discardSync(Sync sync) {
        // Removes the command row by id, so the next applySync call reads the following command;
        // the Sync object itself is not changed.
        syncDao.deleteById(sync.getId());
    }

    /**
     * Whether the reply carries the list to rebuild from. Like the other commands, a failed request
     * (null) keeps the command for a later pass, 100 renews the token and keeps it, and another
     * error drops it; the local buddies stay as they are.
     */
    private boolean hasBuddyList(BuddyClasses.ListBuddyInfo buddyInfo, Sync sync) {
        // A reply with a list is accepted whatever its result code; the result code is checked
        // only when the list is missing.
        if (buddyInfo == null || buddyInfo.getList() != null) {
            return buddyInfo != null;
        }
        if (buddyInfo.getResult() == 100) {
            callback.refreshToken();
        } else {
            discardSync(sync);
        }
        return false;
    }

    /**
     * Rebuilds the accepted-buddy list from the server for refusals and nickname changes, storing
     * each entry through saveBuddy.
     */
    private void importBuddies(Sync sync) {
        BuddyClasses.ListBuddyInfo buddyInfo = buddyService.listBuddy(appState.account.getToken());
        if (!hasBuddyList(buddyInfo, sync)) {
            return;
        }
        // Every accepted buddy of the account is deleted before the server's list is saved, so an
        // empty list from the server leaves none locally.
        buddyDao.deleteAcceptedByAid(appState.account.getAid());
        for (BuddyClasses.ListBuddyInfo.ListItem item : buddyInfo.getList()) {
            BuddyEntry entry = new BuddyEntry();
            entry.fid = item.getFid ();
            entry.email = item.getEmail();
            entry.mobile = item.getMobile();
            entry.setNickname(item.getNickname());
            // Type 1 marks these as accepted buddies; pending requests saved by applySync use type
            // 0 and are not in this list.
            entry.type = 1l;
            entry.aid = AppComponents.getInstanceOrApp().account.getAid();
            buddyDao.saveBuddy(entry);
        }
        // The dispatcher runs after all entries are saved and before this command is deleted.
        AppComponents.getInstanceOrApp().getSyncDispatcher().dispatch();

        discardSync(sync);
    }

    /**
     * Same rebuild as importBuddies, used when a request is accepted, but each entry is saved
     * through saveWithSync instead of saveBuddy.
     */
    private void updateBuddies(Sync sync) {
        BuddyClasses.ListBuddyInfo buddyInfo = buddyService.listBuddy(appState.account.getToken());
        if (!hasBuddyList(buddyInfo, sync)) {
            return;
        }
        // Deleting the accepted buddies first turns the server list into the full replacement set.
        buddyDao.deleteAcceptedByAid(appState.account.getAid());
        for (BuddyClasses.ListBuddyInfo.ListItem item : buddyInfo.getList()) {
            BuddyEntry entry = new BuddyEntry();
            entry.fid = item.getFid();
            entry.email = item.getEmail();
            entry.mobile = item.getMobile();
            entry.setNickname(item.getNickname());
            entry.type = 1l;
            entry.aid = AppComponents.getInstanceOrApp().account.getAid();
            buddyDao.saveWithSync(entry);
        }
        AppComponents.getInstanceOrApp().getSyncDispatcher().dispatch();

        // The command is deleted only after the rebuild and dispatch; the early return above keeps
        // it when hasBuddyList rejects the reply.
        discardSync(sync);
    }
}
