/*
 * Maps an exception to a user-facing message by its type and shows it as a long toast through
 * ToastUtils, which posts the toast to the activity's UI thread. Types are tested in order and the
 * first match wins; anything unmatched falls back to the app's network_error string resource.
 */
package unnamed;

import android.app.Activity;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.szqd.quicknote.R;
import com.evbevan.quicknote.db.DaoException;

import java.io.EOFException;
import java.net.SocketTimeoutException;

import org.eclipse.szqd.shanji.core.client.NetworkException;
import org.json.JSONException;

/**
 * 请求错误分析
 *
 */
public final class ErrorHandler {
    /**
     * 显示错误
     */
    public static void showError(Activity activity, Exception e) {
        // Without an activity there is no way to show a toast or read resources, so the error is
        // dropped.
        if (activity == null) return;
        String msg = null;
        if (e instanceof JsonParseException) {
            msg = "数据解析错误";
        } else if (e instanceof SocketTimeoutException) {
            msg = "网络超时";
        } else if (e instanceof NetworkException) {
            msg = "没有网络";
        } else if (e instanceof DaoException || e instanceof SQLiteException) {
            msg = "测试版，数据库出错";
        } else if (e instanceof EOFException) {
            msg = "网络异常";
        } else if (e instanceof JSONException) {
            msg = "数据出错！！！";
        }

        // Reached when no branch matched, including a null exception, since instanceof is false
        // for null.
        if (TextUtils.isEmpty(msg)) {
            msg = activity.getString(R.string.network_error);
        }
        ToastUtils.showToast(activity, msg, Toast.LENGTH_LONG);
    }


}
