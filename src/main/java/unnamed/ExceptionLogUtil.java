/*
 * Writes an exception's message, or a caller's own message, to logcat at debug or error level.
 * Each entry is prefixed with the line number of the exception's top stack frame.
 */
package unnamed;

import android.util.Log;

/**
 * 
 * 该类用于辅助调试异常问题
 */
public final class ExceptionLogUtil {
	
	private static int getLineNumber(Exception ex){
		StackTraceElement[] stace = ex.getStackTrace();
		// An empty or missing stack trace gives -1, so the entry reads Line:-1.
		if(stace == null || stace.length == 0) return -1;
		// Frame 0 is the innermost frame, where the exception was created.
		StackTraceElement element = ex.getStackTrace()[0];
		int line = element.getLineNumber();
		return line;
	}
	/**
	 * logcat中输出单行信息
	 */
	public static void logDebugWithMessage(String tag, Exception ex, String msg){
		Log.d(tag, String.format("Line:%d,msg:%s", getLineNumber(ex), msg));
	}
	/**
	 * logcat中输出单行信息
	 */
	public static void logDebug(String tag, Exception ex){
		// getMessage may be null, which String.format prints as the text null.
		Log.d(tag, String.format("Line:%d,msg:%s", getLineNumber(ex), ex.getMessage()));
	}
	/**
	 * logcat中输出异常信息
	 */
	public static void logError(String tag, Exception ex){
		Log.e(tag, String.format("Line:%d,msg:%s",getLineNumber(ex), ex.getMessage()));
	}
}
