/*
 * Maps a CellTag onto the two text views inside a CheckableLayout cell; each decorate call
 * rewrites text, colour and note sign, so a reused cell keeps nothing from its previous day.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.calendar.CalendarCard;
import com.evbevan.quicknote.ui.calendar.CheckableLayout;

import java.util.Calendar;

/**
 * The default look of a day cell: the day number (muted for the neighbouring months, blue for
 * today) and, under it, the number of the day's notes.
 */
public final class CellRenderer implements CellDecorator {
	final CalendarCard card;

	public CellRenderer(CalendarCard card) {
		this.card = card;
	}

	@Override
	public final void decorate(CheckableLayout cell, CellTag tag) {
		// The cell's first child holds the day text, found by id, and the note count as its own
		// second child.
		ViewGroup cellLayout = (ViewGroup) cell.getChildAt(0);
		TextView dayText = (TextView) cellLayout.findViewById(R.id.card_cell_text);
		TextView noteSign = (TextView) cellLayout.getChildAt(1);
		dayText.setText(String.valueOf(tag.day));
		Calendar today = Calendar.getInstance();
		// An offset of 0 marks a neighbouring-month day, which is muted and never coloured as
		// today.
		boolean inMonth = tag.offset != 0;
		if (!inMonth) {
			dayText.setTextColor(Color.parseColor("#c5ccd4"));
		} else if (tag.year == today.get(Calendar.YEAR) && tag.month == today.get(Calendar.MONTH)
				&& tag.day == today.get(Calendar.DAY_OF_MONTH)) {
			dayText.setTextColor(Color.parseColor("#007aff"));
		} else {
			dayText.setTextColor(Color.parseColor("#515151"));
		}
		// A neighbouring-month day or a null list counts as 0, which hides the sign; INVISIBLE
		// keeps its space.
		int count = inMonth && tag.notes != null ? tag.notes.size() : 0;
		noteSign.setText(count > 0 ? String.valueOf(count) : "");
		noteSign.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
