/*
 * Formats messages and writes them to logcat at Android priorities 3 (debug), 5 (warn) and 6
 * (error), optionally followed by a throwable's stack trace. Output only happens while logDisabled
 * is false. It starts true, and nothing in this class sets it.
 */
package unnamed;

import android.util.Log;

public final class LogUtil2
{
	private static volatile boolean logDisabled = true;

	public static void logDebug(String tag, String format, Object... args)
	{
		printLog(tag, 3, null, format, args);
	}

	public static void logWarn(String tag, String format, Object... args)
	{
		printLog(tag, 5, null, format, args);
	}

	public static void logThrowable(String tag, Throwable t)
	{
		printLog(tag, 6, t, null, new Object[0]);
	}

	public static void logError(String tag, String format, Object... args)
	{
		printLog(tag, 6, null, format, args);
	}

	private static void printLog(String tag, int priority, Throwable t, String format, Object... args)
	{
		if (!logDisabled)
		{
			String content;
			// With no args the format is printed as is, so a literal % needs no escaping.
			if (args.length > 0)
			{
				content = String.format(format, args);
			} else
			{
				content = format;
			}
			if (t != null)
			{
				// logThrowable passes a null format, so the throwable's message is used before the
				// stack trace is appended.
				if (content == null)
				{
					content = t.getMessage();
				}
				content = String.format("%1$s\n%2$s", content, Log.getStackTraceString(t));
			}
			Log.println(priority, tag, content);
		}
	}
}
