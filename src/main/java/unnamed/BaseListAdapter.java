/*
 * Generic list adapter that keeps items of type T and recycles row views through a holder of type
 * H. For a new row, getView inflates the layout, lets the subclass create and fill the holder, and
 * stores it as the view's tag; on reuse it takes the holder back from the tag, and then bindView
 * fills it for the position. The mutators write to pendingItems under the lock when that list
 * exists and to items otherwise, then notify the list view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter<T, H> extends BaseAdapter {
	public Context context;
	private int layoutId;
	private LayoutInflater inflater;
	public List<T> items;
	private ArrayList<T> pendingItems;
	private final Object lock = new Object();
	private boolean notifyOnChange = true;

	public BaseListAdapter(Context context, int resource) {
		layoutId = resource;
		this.context = context;
		items = new ArrayList<T>();// 是需要初始化的
	}

	/**
	 * Keeps the caller's list itself, so changes made to it outside the adapter show up after the
	 * next notify.
	 */
	public BaseListAdapter(Context context, int resource, List<T> items) {
		this.items = items;
		this.layoutId = resource;
		this.context = context;
	}

	public final void add(T object) {
		if (pendingItems != null) {
			synchronized (lock) {
				pendingItems.add(object);
				if (notifyOnChange) {
					notifyDataSetChanged();
				}
				return;
			}
		} else {
			items.add(object);
			if (notifyOnChange) {
				notifyDataSetChanged();
			}
			return;
		}

	}

	public final void addAll(Collection<T> collection) {
		if (pendingItems != null) {
			synchronized (lock) {
				pendingItems.addAll(collection);
				if (this.notifyOnChange) {
					notifyDataSetChanged();
				}
				return;
			}
		} else {
			items.addAll(collection);
			if (this.notifyOnChange) {
				notifyDataSetChanged();
			}
			return;
		}

	}

	public final void remove(T object) {
		if (pendingItems != null) {
			synchronized (lock) {
				pendingItems.remove(object);
			}
		} else {
			items.remove(object);
		}
		if (notifyOnChange) {
			notifyDataSetChanged();
		}
	}

	public final void clear() {
		if (pendingItems != null) {
			synchronized (lock) {
				pendingItems.clear();
			}
		} else {
			items.clear();
		}
		if (notifyOnChange) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		notifyOnChange = true;
	}

	@Override
	public int getCount() {
		// A null list, which only the second constructor can set, counts as empty.
		return items != null ? items.size() : 0;
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H holder = null;

		if (convertView == null) {
			convertView = createView();
			holder = createHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			// The cast is unchecked; views this adapter created always carry the holder set in the
			// branch above.
			holder = (H) convertView.getTag();
		}
		bindView(position, holder, getItem(position));

		return convertView;
	}

	public View createView() {
		if (inflater == null)
			inflater = LayoutInflater.from(context);
		// With a null root, the layout's top-level layout attributes are not applied.
		return inflater.inflate(this.layoutId, null);
	}

	protected abstract void bindView(int position, H holder, T item);

	protected abstract void initHolder(View convertView, H holder);

	protected abstract H createHolder();

}
