package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of a SlidingMenu: which of its pages is shown (0 menu, 1 content, 2 second menu).
 */
public final class SavedState extends View.BaseSavedState {
	public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

	public final int item;

	public SavedState(Parcelable superState, int item) {
		super(superState);
		this.item = item;
	}

	public SavedState(Parcel in) {
		super(in);
		this.item = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(item);
	}
}
