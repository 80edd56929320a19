/*
 * Runs on the checker's handler to pass the version and note from the parsed version info to the
 * update listener.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;

final class NotifyListenerTask implements Runnable
{

	final UpdateResultHandler task;

	NotifyListenerTask(UpdateResultHandler updateresulthandler)
	{
		task = updateresulthandler;
	}

	@Override
	public void run()
	{
		try
		{
			UpdateListener mlistener = task.owner.listener;
			// All four keys are read, so a missing id or downloadUrl also raises JSONException and
			// the listener is not called.
			@SuppressWarnings("unused")
			String str2 = task.owner.versionInfo.getString("id");;
			String str3 = task.owner.versionInfo.getString("version");
			String str4 = task.owner.versionInfo.getString("note");
			@SuppressWarnings("unused")
			String str5 = task.owner.versionInfo.getString("downloadUrl");
			mlistener.onCompleteCheck(str3, str4);
		}
		catch (JSONException e)
		{
			Log.i("mListener.onCompleteCheck()", e.toString());
		}
	}
}
