/*
 * Posted to the checker's handler; shows a short toast in the checker's context when no newer
 * version exists.
 */
package unnamed;

import android.widget.Toast;

final class ToastLatestTask
implements Runnable
{

	final UpdateResultHandler task;

	ToastLatestTask(UpdateResultHandler updateresulthandler)
	{
		task = updateresulthandler;
	}

	@Override
	public void run()
	{
		Toast.makeText(task.owner.context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
	}
}
