/*
 * Waits up to 180 seconds for its UpdateChecker's fetch result and handles three cases. Non-empty
 * text is parsed into versionInfo, and a NotifyListenerTask is posted if a listener is set and no
 * download runs. Empty text means no update, and a toast is posted unless notifyLatest is true.
 * Null is logged as an error. A timeout, fetch failure, bad JSON or interruption sets hasUpdate
 * and checking to false and returns early.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateResultHandler implements Runnable
{

	final UpdateChecker owner;

	final boolean notifyLatest;
	UpdateResultHandler(UpdateChecker updatechecker, boolean flag)
	{
		owner = updatechecker;
		notifyLatest = flag;
	}

	@Override
	public void run()
	{
		try
		{
			String str = owner.mCheckVersionTask2.get(180L, TimeUnit.SECONDS);
			if (str != null && !str.equals(""))
			{
				// hasUpdate is set before parsing; a JSONException then resets it to false.
				UpdateChecker.hasUpdate = true;
				owner.versionInfo = new JSONObject(str);
				Log.i("update", "可以进行更新");
				Log.i("version info", owner.versionInfo.toString());
				if (owner.listener != null && !UpdateChecker.downloading)
				{
					owner.handler.post(new NotifyListenerTask(this));
				}
			}
			else if (str != null && str.equals(""))
			{
				Log.i("update", "当前已是最新版本");
				if (!notifyLatest)
				{
					owner.handler.post(new ToastLatestTask(this));
				}
			}
			else if (str == null)
			{
				Log.e("update", "error");
			}
		}
		catch (TimeoutException e)
		{
			UpdateChecker.hasUpdate = false;
			UpdateChecker.checking = false;
			Log.i("mCheckVersionTask2.get()2", e.toString());
			return;
		}
		catch (ExecutionException e)
		{
			UpdateChecker.hasUpdate = false;
			UpdateChecker.checking = false;
			Log.i("mCheckVersionTask2.get()3", e.toString());
			return;
		}
		catch (JSONException e)
		{
			UpdateChecker.hasUpdate = false;
			UpdateChecker.checking = false;
			Log.i("create JSONObject", e.toString());
			return;
		}
		catch (InterruptedException e)
		{
			UpdateChecker.hasUpdate = false;
			UpdateChecker.checking = false;
			Log.i("mCheckVersionTask2.get()4", e.toString());
			return;
		}
		// Reached after any of the three result cases; this clears checking so a new check can
		// start, and marks the first run done.
		UpdateChecker.checking = false;
		if (UpdateChecker.firstRun)
		{
			UpdateChecker.firstRun = false;
		}
		Log.i("check", "检查完成");
	}
}
