/*
 * Parcelable creator that rebuilds SavedState objects from a parcel and makes arrays of them of
 * the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.evbevan.quicknote.ui.slidingmenu.SlidingMenu;

public final class SavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new SavedState(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new SavedState[size];
	}
}
