/*
 * Starts a version check and a download of the reported version. checkLatestVersion runs a
 * VersionFetchTask inside a FutureTask on one thread. It runs an UpdateResultHandler on a second
 * thread, which waits for the fetched text and fills versionInfo. startDownload later reads
 * downloadUrl from that object. The static flags checking, downloading, firstRun and hasUpdate are
 * shared by all instances and by the helper classes, and they block overlapping checks or
 * downloads.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.evbevan.utils.version.DownLoadService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.eclipse.szqd.shanji.core.client.IShanJiConstants;

public final class UpdateChecker
{

	public UpdateListener listener;
	public static String checkUrl = IShanJiConstants.url("https://updates.example") + "/si/clv";
	public static String updateUrl = IShanJiConstants.url("https://updates.example") + "/si/cuv";
	static boolean checking = false;
	static boolean downloading = false;
	static boolean firstRun = true; //是否首次运行
	static boolean hasUpdate = false; //是否有更新
	Context context;
	Handler handler;
	JSONObject versionInfo;
	FutureTask<String> mCheckVersionTask2;
	String appId;
	public UpdateChecker(String id,Context context, Handler handler) {
		appId=id;
		this.context = context;
		this.handler = handler;
	}

	public static boolean isChecking()
	{
		return checking;
	}

	public static boolean isDownloading()
	{
		return downloading;
	}

	public static void resetDownloading()
	{
		downloading = false;
	}

	public static boolean isFirstRun()
	{
		return firstRun;
	}

	//下载版本
	public final void startDownload(String downloadDir)
	{
		// Needs versionInfo from a finished check. downloading stays true after the service
		// starts; only resetDownloading or a missing downloadUrl clears it.
		if (!downloading)
		{
			downloading = true;
			Intent intent = new Intent(context, DownLoadService.class);
			try
			{
				intent.putExtra("NewVersionUrl", versionInfo.getString("downloadUrl"));
				intent.putExtra("apk_path", downloadDir);
			}
			catch (JSONException e)
			{
				Log.i("intent.putExtra()", e.toString());
				downloading = false;
				return;
			}
			Log.i("start service", "马上启动下载");
			context.startService(intent);
		}
		else
		{
			Log.i("downLoadNewVersionInService()", "正在下载更新");
		}
	}

	//是否需要更新
	public final boolean checkLatestVersion(final String url, boolean flag)
	{
		final boolean flag1 = flag;
		// While a check or download runs, the previous hasUpdate is returned and nothing new
		// starts.
		if (checking|| downloading)
		{
			Log.i("checkLatestVersion2()", "正在检查更新或正在下载更新...");
			return hasUpdate;
		}
		// Set before the threads start; UpdateResultHandler clears it when it finishes or fails.
		checking = true;
		mCheckVersionTask2 = new FutureTask<String>(new VersionFetchTask(this, url));
		(new Thread(mCheckVersionTask2)).start();
		(new Thread(new UpdateResultHandler(this, flag1))).start();
		// Returns at once with an earlier check's result; the new outcome arrives only through the
		// listener or the static flags.
		return hasUpdate;
	}
	/**
	 * Shared by readStream, so at most 1024 bytes are taken per read.
	 */
	private byte buffer[] = new byte[1024];

	// Reads the whole stream into a string; returns null if reading or closing fails.
	String readStream(InputStream inputStream)
	{
		ByteArrayOutputStream responseStream;
		String s;
		s = null;
		responseStream = new ByteArrayOutputStream();
		int read=0;
		try
		{
			while(true)
			{
				read = inputStream.read(buffer);
				// A read of 0 or -1 ends the loop.
				if(read<=0){
					break;
				}
				responseStream.write(buffer, 0, read);
			}
		}catch (IOException e){
			
			Log.i("readInputStream.read()", e.toString());
			return s;
		}
		finally
		{
			try
			{
				responseStream.close();
			}
			catch (IOException e)
			{
				Log.i("stream.close()", e.toString());
				return s;
			}
		}
		// Bytes are decoded with the platform default charset.
		return new String(responseStream.toByteArray());
	}
    
}
