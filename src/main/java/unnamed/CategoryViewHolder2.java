package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the three views of one category row.
 */
final class CategoryViewHolder2 {
    ImageView colorView;
    TextView nameView;
    TextView countView;

    private CategoryViewHolder2() {
    }

    /**
     * The byte argument is unused.
     */
    CategoryViewHolder2(byte b) {
        this();
    }
}
