package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evbevan.quicknote.ui.home.NoteUnfold;

/**
 * Consumes every touch on the unfolded note so the list below it gets none.
 */
public final class TouchListener implements View.OnTouchListener {
	final NoteUnfold unfold;

	public TouchListener(NoteUnfold unfold) {
		this.unfold = unfold;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
