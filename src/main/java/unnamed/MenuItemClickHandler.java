/*
 * Binds a menu item click to a public method that takes a single MenuItem, found on the target by
 * name through reflection.
 */
package unnamed;

import android.view.InflateException;
import android.view.MenuItem;

import java.lang.reflect.Method;

final class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {
	private static final Class<?>[] MENU_ITEM_PARAMS = { MenuItem.class };

	private Object target;
	private Method method;

	public MenuItemClickHandler(Object target, String onClickName) {
		this.target = target;
		Class cls = this.target.getClass();
		try {
			// getMethod finds only public methods, inherited ones included. A failure surfaces at
			// construction as an InflateException that carries the cause.
			this.method = cls.getMethod(onClickName, MENU_ITEM_PARAMS);
		} catch (Exception e) {
			InflateException ie = new InflateException("Couldn't resolve menu item onClick handler "
					+ onClickName + " in class " + cls.getName());
			ie.initCause(e);
			throw ie;
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		try {
			// A method returning primitive boolean decides whether the click is consumed. Any
			// other return type counts as consumed, and invocation errors are rethrown unchecked.
			if (method.getReturnType() == Boolean.TYPE) {
				return (Boolean) method.invoke(target, new Object[] { item });
			}
			method.invoke(target, new Object[] { item });
			return true;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
