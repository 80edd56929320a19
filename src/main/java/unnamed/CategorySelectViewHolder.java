/*
 * Holds the three views of one category row while CategoryAdapter fills them.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class CategorySelectViewHolder {
    ImageView colorView;
    TextView nameView;
    TextView countView;

    private CategorySelectViewHolder() {
    }

    CategorySelectViewHolder(byte b) {
        this();
    }
}
