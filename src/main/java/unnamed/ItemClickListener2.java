package unnamed;

import android.view.View;

/**
 * Receives the clicked view plus an int whose meaning the caller defines.
 */
public interface ItemClickListener2 {
    void onItemClick(View view, int i);
}
