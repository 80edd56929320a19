package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

/**
 * The to-do side of the app: the default categories of the signed-in account and the refresh of
 * the app's home-screen widget, which shows "我的待办".
 */
public final class TodoHelper {

	/**
	 * After a login: the account has "我的记事" and "我的待办" (normally they came with the
	 * account from the server; a missing one is created and queued for upload), then the widget is
	 * refreshed for the new account.
	 */
	public static void initDefaults(Context context) {
		Long aid = AccountUtils.getAid(context);
		CategoryDao categoryDao = AppComponents.getInstance(context).getCategoryDao();
		categoryDao.createCategory("我的记事", aid);
		categoryDao.createCategory("我的待办", aid);
		refreshWidget(context);
	}

	/** Asks the app's widgets to redraw from the database. */
	public static void refreshWidget(Context context) {
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
