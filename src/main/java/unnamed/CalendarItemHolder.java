/*
 * Caches a calendar cell's day label and selection background; it is stored in the cell view's
 * tag.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class CalendarItemHolder {
    public TextView dayText;
    public View selectBg;
}
