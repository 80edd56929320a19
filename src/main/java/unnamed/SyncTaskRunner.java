/*
 * Picks a note sync mode for the current account from its last local sync time, then starts the
 * service's two worker threads. With no stored time, it runs the first-time fetch through
 * AccountDao.applyFirstTimeResult. When 30 days or more have passed, it wipes buddies and queued
 * syncs and rebuilds the queue from the server's full note and attach lists. Anything shorter
 * fetches notes changed since the account's service time. Every path, including one that throws,
 * ends in syncNotes.
 */
package unnamed;

import com.evbevan.quicknote.core.sync.SyncTaskService;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.NoteFirstTimeResult;
import org.eclipse.szqd.shanji.core.Sync;

public final class SyncTaskRunner implements Runnable
{
    final SyncTaskService service;

    public SyncTaskRunner(SyncTaskService svc)
    {
        this.service = svc;
    }

    @Override
    public final void run()
    {
        SyncThread syncThread = SyncTaskService.getSyncThread(this.service);
        try
        {
            // With no account set nothing is fetched, but syncNotes below still runs.
            Account account = syncThread.appState.account;
            if (account != null)
            {
                int syType = 2;

                Long lastSyncTime = syncThread.settingsStore.getLocalSyncTime2(syncThread.appState.account.getAid());
                if (lastSyncTime == 0)
                {
                    syType = 1;
                }
                else
                {
                    long elapsed = System.currentTimeMillis() - lastSyncTime;
                    // 是否已经超过一个月没有同步 30天为一个月
                    int months = (int) (elapsed / 2592000000L);
                    if (months > 0)
                    {
                        syType = 3;
                    }
                }

                switch (syType)
                {
                case 2:
                    int ld = syncThread.categoryStore.getLastDayIndex();
                    int ln = syncThread.categoryStore.getLastNoteIndex();
                    LogUtil2.logError("devuser", "ld = " + ld + "  ln = " + ln);
                    syncThread.applyNoteTimeResult(syncThread.noteService.getAllNoteByTime(account.getAid(), account.getToken(), account.getServiceTime() + "", ld, ln));
                    break;
                case 3:
                    // This account's buddies and queued syncs are cleared first, so the queue is
                    // rebuilt from the server lists fetched below.
                    syncThread.buddyManager.deleteBuddies(account.getAid());
                    syncThread.syncQueue.clearByAid(account.getAid());
                    NoteFirstTimeResult result = syncThread.noteService.getAllNoteFirstTime(syncThread.appState.account.getAid(), syncThread.appState.account.getToken());
                    if (result != null)
                    {
                        switch (result.getResult())
                        {
                        case 0:
                            List<Sync> fSyncs = result.getSyncs();
                            if (fSyncs != null)
                            {
                                Long aid = syncThread.appState.account.getAid();
                                boolean isExist;
                                List<Note> notes = syncThread.noteStore.findByAid(aid);
                                // Server entries carry the server note id in getId; any local note
                                // whose nid matches none of them is deleted locally.
                                for (Note note : notes)
                                {
                                    isExist = false;
                                    for (Sync sync : fSyncs)
                                    {
                                        if (sync.getId() == null ? note.getNid() == null : sync.getId().equals(note.getNid()))
                                        {
                                            isExist = true;
                                            break;
                                        }
                                    }
                                    if (!isExist)
                                    {
                                        syncThread.noteStore.deleteById(note.getId());
                                    }
                                }
                                Note note;
                                List<Sync> syncs = new ArrayList<Sync>();
                                // Each server entry becomes a platform 0 job. A note missing
                                // locally becomes type 1 targeting the server id, and a local note
                                // with a different update time becomes type 2 targeting the local
                                // id; an unchanged note is skipped. For example, server ids 7 and
                                // 9, with only 7 stored and up to date, queue one type 1 entry for
                                // 9.
                                for (Sync sync : fSyncs)
                                {
                                    note = null;
                                    for (Note note2 : notes)
                                    {
                                        if (note2.getNid() == null ? sync.getId() == null : note2.getNid().equals(sync.getId()))
                                        {
                                            note = note2;
                                            break;
                                        }
                                    }
                                    if (note == null)
                                    {
                                        sync.setTargetId(sync.getId());
                                        sync.setAid(aid);
                                        sync.setId(null);
                                        sync.setPlatform(0);
                                        sync.setType(1);
                                    }
                                    else
                                    {
                                        if (note.getUpdateTime() != sync.getTime())
                                        {
                                            sync.setAid(aid);
                                            sync.setTargetId(note.getId());
                                            sync.setId(null);
                                            sync.setPlatform(0);
                                            sync.setType(2);
                                        }
                                        else
                                        {
                                            continue;
                                        }
                                    }
                                    syncs.add(sync);
                                }
                                syncThread.syncQueue.insertAll(syncs);
                            }
                            // The sync time is saved from the server's update time whenever the
                            // note list call returned 0, even if getSyncs was null.
                            syncThread.settingsStore.updateSyncTime(syncThread.appState.account.getAid(), result.getUpdateTime());
                            break;
                        default:
                            break;
                        }
                    }
                    NoteFirstTimeResult result2 = syncThread.noteService.getAllAttachFirstTime(syncThread.appState.account.getAid(), syncThread.appState.account.getToken());
                    if (result2 != null)
                    {
                        switch (result2.getResult())
                        {
                        case 0:
                            syncThread.mergeAttachSyncs(result2.getSyncs());
                            break;
                        default:
                            break;
                        }
                    }
                    AppComponents.getInstanceOrApp().getSyncStateDao().deleteByAid(account.getAid());
                    SyncThread.enqueueAccountSync(account.getAid());
                    break;
                default:
                    // Reached only for syType 1, meaning no stored sync time. The first-time
                    // result, which may be null, goes straight to applyFirstTimeResult.
                    NoteFirstTimeResult result1 = syncThread.noteService.getAllNoteFirstTime(account.getAid(), account.getToken());
                    AccountDao settingsDao = AppComponents.getInstance(syncThread.context).getSettingsDao();
                    settingsDao.applyFirstTimeResult(result1, account);
                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs after both success and a caught exception, so the workers start even when this sync
        // attempt fails.
        syncNotes();
    }

    private void syncNotes()
    {
        // Both worker threads must exist; if either is null, neither is started.
        if (this.service.syncWorker != null && this.service.fileSyncWorker != null)
        {
            this.service.syncWorker.start();
            this.service.fileSyncWorker.start();
        }
    }
}
