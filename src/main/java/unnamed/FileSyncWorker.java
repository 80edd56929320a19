/*
 * Background thread that works through the account's pending SyncLog entries one at a time,
 * downloading server attach files to local storage or uploading local attach files through
 * AttachService. run takes the first pending entry from SyncLogDao, hands it to processSyncLog,
 * and repeats until none remain or stopRequested is set; it then sleeps five minutes and scans
 * again. processSyncLog uses downloadFile for downloads and updateNoteAttach to pick a note's main
 * attach. It removes entries through deleteSyncLog when they cannot or need not be retried.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.AttachResult;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.SyncLog;
import org.eclipse.szqd.shanji.core.Token;
import org.eclipse.szqd.shanji.core.service.AttachService;
import org.eclipse.szqd.shanji.core.service.RegisterService;

public final class FileSyncWorker extends Thread
{
    private SyncLog currentSyncLog;
    private SimpleDateFormat timestampFormat = new SimpleDateFormat("[yyyy/MM/dd HH:mm:ss]", Locale.getDefault());
    
    /**
     * Download read buffer: 1024 * 100 = 102400 bytes per read call.
     */
    private int bufferSize = 1024 * 100;
    /**
     * Passed to every commiteAttach call for uploads.
     */
    MultipartUploader uploader = new MultipartUploader();
    public Thread worker;
    /**
     * Checked before each entry. Setting it ends the inner loop after the current entry, but the
     * thread keeps running, sleeping five minutes per pass without processing anything.
     */
    public volatile boolean stopRequested = false;
    /**
     * True while an entry is being fetched or processed and false between entries; the finally
     * block resets it even when processing throws.
     */
    public volatile boolean running = false;

    private AppComponents appComponents;
    private Context context;
    private SyncLogDao syncLogDao;
    private AttachDao attachDao;
    private NoteDao noteDao;
    private CategoryDao categoryDao;
    private AttachService attachService;
    
    /**
     * All DAOs come from the shared AppComponents instance, so this worker reads and writes the
     * same objects as the rest of the app.
     */
    public FileSyncWorker(Context context)
    {
        this.appComponents = AppComponents.getInstance(context);
        this.context = context;
        syncLogDao = AppComponents.getInstance(this.context).getSyncLogDao();
        attachDao = AppComponents.getInstance(this.context).getAttachDao();
        noteDao = AppComponents.getInstance(this.context).getNoteDao();
        categoryDao = AppComponents.getInstance(this.context).getCategoryDao();
        attachService = new AttachService(true);
    }

    @Override
    public final void run()
    {
        Log.i("FileSyncWorker", timestamp() + "FileSyncWorker started");

        worker = Thread.currentThread();

        while (true)
        {
            try
            {
                // The inner loop drains pending entries. Once it exits, because none remain or a
                // stop was requested, the worker sleeps five minutes before the outer loop checks
                // again.
                if (!stopRequested)
                {
                    running = true;
                    while (true)
                    {
                        try
                        {
                            running = true;
                            if (stopRequested)
                            {
                                break;
                            }
                            // The account must already be set in AppComponents; a null account
                            // throws here and is handled by the generic catch below.
                            currentSyncLog = this.syncLogDao.findFirstPending(this.appComponents.account.getAid());
                            if (currentSyncLog == null)
                            {
                                break;
                            }

                            Log.d("FileSyncWorker", "mSyncLog:" + currentSyncLog.getId());
                            // A return of 1 means an upload entry was dropped because its attach,
                            // active note or category mapping was missing, or a download failed on
                            // the network. The loop then pauses 20 s before the next entry.
                            if (this.processSyncLog(currentSyncLog) == 1)
                            {
                                Thread.sleep(20000L);
                            }
                        }
                        finally
                        {
                            running = false;
                        }
                    }
                }

                // Interrupting the thread ends this sleep, or the 20 s pause, early; the
                // InterruptedException is ignored, so the next scan starts at once.
                Thread.sleep(5 * 60 * 1000); // 5min
            }
            catch (InterruptedException ignored)
            {
            }
            catch (Exception e)
            {
                // Any other exception is logged and the loop continues, so a failing entry does
                // not end the thread.
                e.printStackTrace();
                Log.e(this.getClass().getName(), e.toString());
            }
        }
    }

    /**
     * Handles one sync-log entry. Platform 0 downloads the attach file from its URL; any other
     * platform uploads the local attach. Returns 1 when an upload entry is dropped for a
     * missing attach, active note or category mapping, or when a download fails on the network;
     * every other path returns 0.
     */
    private int processSyncLog(SyncLog syncLog) throws UnsupportedEncodingException
    {
    	if (syncLog.getPlatform() == 0)//是服务器的附件
    	{
    		Log.i("FileSyncWorker", timestamp() + "start download file, target id:" + syncLog.getTargetId());
    		Attach attach = null;
            // Only entries with status 0 are downloaded. Any other status leaves attach null, and
            // the entry is deleted below.
            if (syncLog != null && syncLog.getStatus() == 0)
            {
                attach = this.attachDao.findById(syncLog.getTargetId());
            }
            if (attach != null)
            {
                String fileName = attach.getUrl();
                // An attach with no URL cannot be fetched, so its entry is dropped and 0 is
                // returned.
                if (TextUtils.isEmpty(fileName))
                {
                    deleteSyncLog(syncLog);
                    return 0;
                }

                String filePath = "";// 文件保存地址
                // Types 4 and 8 are saved under the radios directory with the attach suffix added;
                // everything else goes to images. The name is the URL's last segment with its
                // leading slash, so a URL ending in /abc with suffix amr gives the radios
                // directory plus /abc.amr.
                if (attach.getAttachType() == 4 || attach.getAttachType() == 8)
                {
                    filePath = FileUtils.getDirectory(this.context, "radios") + fileName.substring(fileName.lastIndexOf("/")) + "." + attach.getSuffix();
                }
                else
                {
                    filePath = FileUtils.getDirectory(this.context, "images") + fileName.substring(fileName.lastIndexOf("/"));
                }
                // A capacity of 7 with load factor 1 holds the four form fields below without
                // resizing.
                HashMap<String, String> params = new HashMap<String, String>(7, 1);
                params.put("z", "YOUR_APP_KEY");
                params.put("token", this.appComponents.account.getToken());
                params.put("rt", "1");
                params.put("a1", String.valueOf(this.appComponents.account.getAid()));
                // downloadFile returns 0 on success, 1 when the target file cannot be opened, and
                // 2 on any network or stream failure. Only 2 reaches default, which keeps the
                // entry for a later pass and returns 1 so run pauses 20 s.
                switch (downloadFile(fileName, params, filePath))
                {
                    case 0:// 成功
                        Note note = this.noteDao.findById(attach.getNid());
                        if (note != null)
                        {
                            // Recomputes the note's main attach and size in memory, so
                            // updateFileAndTask stores them together with the new file path.
                            updateNoteAttach(note);
                            attachDao.updateFileAndTask(attach.getId(), filePath, note.getId(), note.getAttach(), note.getAttachSize(), syncLog.getId());
                            try
                            {
                                // The update broadcast is sent only when the downloaded attach is
                                // the note's nonzero main attach.
                                if(note.getAttach() != 0 && note.getAttach() == attach.getId())
                                {
                                    Intent intent = new Intent("com.evbevan.quicknote.NOTE_UPDATE");
                                    intent.putExtra("nid", note.getId());
                                    context.sendBroadcast(intent);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            // A download whose note no longer exists has nothing to attach to, so
                            // the entry is dropped.
                            deleteSyncLog(syncLog);
                        }
                        break;
                    case 1:
                        deleteSyncLog(syncLog);
                        break;
                    default:
                        return 1;
                }
            }
            else
            {
                deleteSyncLog(syncLog);
            }
    	}
    	else
    	{
            Attach attach = attachDao.findById(syncLog.getTargetId());
            if (attach == null)
            {
                deleteSyncLog(syncLog);
                return 1;
            }
            Note note = noteDao.findActiveById(attach.getNid());
            // nid holds the id from the server's create result, as set in applyCreateResult; 0
            // means no such id exists yet.
            if (note == null || note.getNid() == 0)
            {
                deleteSyncLog(syncLog);
                return 1;
            }
            Long categoryServer = categoryDao.findServerId(note.getCategoryId());
            // The note's category must map to a nonzero id from findServerId.
            if (categoryServer == 0)
            {
                deleteSyncLog(syncLog);
                return 1;
            }
            try
            {
                AttachResult result = null;
                try
                {
                    // An empty attachPath still goes to upload. A path whose file is gone drops
                    // the entry and returns 0, without the 20 s pause.
                    if (TextUtils.isEmpty(attach.getAttachPath()) || new File(attach.getAttachPath()).exists())//文件存在
                    {
                        if (note.getAttach() == attach.getId())//设主附件开关
                        {
                            result = attachService.commiteAttach(uploader, attach, this.appComponents.account.getToken(), note.getNid(), note.getCategoryId(), categoryServer, 1, this.appComponents.account.getAid());
                        }
                        else 
                        {
                            result = attachService.commiteAttach(uploader, attach, this.appComponents.account.getToken(), note.getNid(), note.getCategoryId(), categoryServer, -1, this.appComponents.account.getAid());
                        }
                    }
                    else
                    {
                        deleteSyncLog(syncLog);
                        return 0;
                    }
                    
                }
                catch (FileNotFoundException e)
                {
                    // The entry is dropped; result stays null, so nothing further runs and 0 is
                    // returned.
                    deleteSyncLog(syncLog);
                }
                if (result != null)
                {
                    switch (result.getResult())
                    {
                        // Results 0 and 101 both record the server's update time and id on the
                        // attach through handleAttachResult. Codes 1, 2 and 3, and any unlisted
                        // code, drop the entry.
                        case 0:
                            this.handleAttachResult(result, syncLog, attach);
                            break;
                        case 1:
                            deleteSyncLog(syncLog);
                            break;
                        case 2:
                            deleteSyncLog(syncLog);
                            break;
                        case 3:
                            deleteSyncLog(syncLog);
                            break;
                        case 100:
                            // Code 100 leaves the entry in place and requests a new token. On
                            // success the token is saved and added as a tag, the account is
                            // reloaded and the tag cache cleared. A token result of 2, or no
                            // reply, broadcasts the login action.
                            Token token = new RegisterService().requestToken(this.appComponents.account);
                            if (token != null)
                            {
                                switch (token.getResult())
                                {
                                    case 0:
                                        AppComponents.getInstanceOrApp().getSettingsDao().updateToken(appComponents.account.getId(), token.getToken());
                                        AppComponents.getInstanceOrApp().getSettingsDao().addTag(appComponents.account.getAid(), token.getToken());
                                        this.appComponents.refreshAccount();
                                        this.appComponents.clearCache();
                                        break;
                                    case 2:
                                        Intent intent = new Intent();
                                        intent.setAction("com.evbevan.weiji.login");
                                        this.context.sendBroadcast(intent);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            else
                            {
                                Intent intent = new Intent();
                                intent.setAction("com.evbevan.weiji.login");
                                this.context.sendBroadcast(intent);
                            }
                            break;
                        case 101:
                            handleAttachResult(result, syncLog, attach);
                            break;
                        default:
                            deleteSyncLog(syncLog);
                            break;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
    	}
        return 0;
    }
    
    /**
     * 下载文件
     * 
     * @param uploadUrl
     *            文件下载地址
     * @param params
     *            参数
     * @param filePath
     *            文件保存地址
     * @throws UnsupportedEncodingException
     */
    private int downloadFile(String uploadUrl, HashMap<String, String> params, String filePath) throws UnsupportedEncodingException
    {
        HttpURLConnection urlConn = null;
        BufferedInputStream bisReader = null;
        BufferedOutputStream bosWriter = null;
        File file = null;
        OutputStream output = null;
        
        try
        {
            file = new File(filePath);
            // Any existing file is removed first. If the file cannot be opened for writing, 1 is
            // returned before any network call.
            if(file.exists())
            {
                file.delete();
            }
            bosWriter = new BufferedOutputStream(new FileOutputStream(file));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            if(file.exists())
            {
                file.delete();
            }
            return 1;
        }
        StringBuilder sb = new StringBuilder();
        // Builds a form-style body: values are UTF-8 URL-encoded and the trailing '&' is removed,
        // so {rt=1, a1=42} becomes rt=1&a1=42, in HashMap iteration order.
        if (!params.isEmpty())
        {
            for (Map.Entry<String, String> param : params.entrySet())
            {
                sb.append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "utf-8")).append('&');
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        byte[] entity = sb.toString().getBytes();
        byte[] buf = new byte[bufferSize];
        try
        {
            URL url = new URL(uploadUrl);
            urlConn = (HttpURLConnection) url.openConnection(); // 建立连接

            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setRequestMethod("POST"); // 设置请求方式为POST
            urlConn.setUseCaches(false); // 取消缓存
            // This limits the connect phase and each read to 5 s.
            urlConn.setConnectTimeout(5000); // 设置超时时间
            urlConn.setReadTimeout(5000);
            output = urlConn.getOutputStream();
            output.write(entity);
            output.flush();
            output.close();

            bisReader = new BufferedInputStream(urlConn.getInputStream());
            int rd = 0;
            // A read stalled longer than 5 s throws, which deletes the partial file and returns 2.
            while ((rd = bisReader.read(buf, 0, buf.length)) != -1)
            {
                bosWriter.write(buf, 0, rd);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Removes the file created above, so a failed transfer leaves no partial download at
            // filePath.
            if(file.exists())
            {
                file.delete();
            }
            e.printStackTrace();
            return 2;
        }
        finally
        {
            // Runs after both success and the return-2 path; closing bosWriter is what writes the
            // last buffered bytes of a successful download to the file.
            if (urlConn != null)
                urlConn.disconnect();
            try
            {
                if (bosWriter != null)
                    bosWriter.close();
                if (bisReader != null)
                    bisReader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return 0;
    }
    
    private void handleAttachResult(final AttachResult result, final SyncLog syncLog, final Attach attach)
    {
        // Stores the server update time and server attach id from the result on the local attach,
        // passing the sync-log id along to updateTimes.
        this.attachDao.updateTimes(attach.getId(), result.getUt(), result.getId(), syncLog.getId());
    }

    private void deleteSyncLog(SyncLog syncLog)
    {
        this.syncLogDao.deleteById(syncLog.getId());
        Log.i("FileSyncWorker", "delete t7:"+ syncLog.getId());
    }

    private String timestamp()
    {
        return this.timestampFormat.format(System.currentTimeMillis());
    }
    
    /** 设置笔记附件信息 */
    private void updateNoteAttach(Note note)
    {
        // The first attach in listByNidOrderByTime order with type 2, 3 or 5 wins and ends the
        // scan; failing that, the first of type 4 or 8 is used. For example, [type 4 id 10, type 3
        // id 11] gives 11, and [type 4 id 10, type 8 id 12] gives 10. No matching type gives 0
        // with size 0.
        Long mainAttach = 0L;
        int attachSize = 0;
        boolean recordFound = false;
        for (Attach attach : this.attachDao.listByNidOrderByTime(note.getId()))
        {
            // 主附件为非悬挂语音 附件
            if (attach.getAttachType() == 3 || attach.getAttachType() == 2 || attach.getAttachType() == 5)
            {
                mainAttach = attach.getId();
                attachSize = attach.getAttachSize();
                break;
            }
            else if(attach.getAttachType() == 4 || attach.getAttachType() == 8)
            {
                if(!recordFound)
                {
                    attachSize = attach.getAttachSize();
                    mainAttach = attach.getId();
                    recordFound = true;
                }
            }
        }
        // Only the in-memory note changes; the caller persists these values.
        note.setAttach(mainAttach);
        note.setAttachSize(attachSize);
    }
}
