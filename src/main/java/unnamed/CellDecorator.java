package unnamed;

import com.evbevan.quicknote.ui.calendar.CheckableLayout;

/**
 * Draws a day cell of a calendar card from its tag.
 */
public interface CellDecorator {
	void decorate(CheckableLayout cell, CellTag tag);
}
