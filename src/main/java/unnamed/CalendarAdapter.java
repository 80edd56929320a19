/*
 * Supplies the day cells of a month grid. Each Calendar in days becomes a cell that shows its day
 * of month, colored by whether it falls in the displayed month, is today, or is the selected date.
 * Callers set selectedDate directly and call updateData with a new day list and a Calendar whose
 * month becomes the displayed month. Cells from neighboring months stay in the list but get a
 * muted color.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class CalendarAdapter extends BaseAdapter {

    /**
     * Cells in grid order. It may be null, in which case getCount reports zero and no cells are
     * drawn.
     */
    public ArrayList<Calendar> days;
    /**
     * Public and set by callers. Null means no cell is highlighted, and a change only shows after
     * the adapter is notified.
     */
    public Calendar selectedDate;
    private Context context;
    private Calendar today;
    /**
     * Month index as Calendar.MONTH returns it. Only this field is compared against cells, not the
     * year.
     */
    int currentMonth;

    public CalendarAdapter(ArrayList<Calendar> days, Context context, Calendar today) {
        this.context = context;
        this.days = days;
        this.today = today;
        this.currentMonth = today.get(Calendar.MONTH);
    }

    public final void updateData(ArrayList<Calendar> days, Calendar calendar) {
        this.days = days;
        currentMonth = calendar.get(Calendar.MONTH);
        notifyDataSetChanged();
    }

    public final int getCount() {

        if (days != null) {
            return this.days.size();
        }
        return 0;

    }

    public final Object getItem(int position) {
        if (days != null) {
            return this.days.get(position);
        }
        return null;
    }

    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        CalendarItemHolder holder = null;

        // New views are inflated and get a holder stored in their tag; recycled views reuse that
        // holder, so the view lookups happen once per view.
        if (convertView == null) {
            holder = new CalendarItemHolder();
            convertView = ((Activity) this.context).getLayoutInflater().inflate(
                    R.layout.remind_calendar_item, null);
            holder.dayText = (TextView) convertView
                    .findViewById(R.id.item_calendar_tv);
            holder.selectBg = convertView
                    .findViewById(R.id.item_reminds_calendar_select_bg);
            convertView.setTag(holder);
            convertView.findViewById(R.id.item_calendar_tv);
            convertView.findViewById(R.id.item_reminds_calendar_select_bg);
        } else {
            holder = (CalendarItemHolder) convertView.getTag();
        }

        Calendar calendar = days.get(position);

        // The order of the color choices matters: the month sets the base color, today overrides
        // it, and a selected cell overrides both and shows its background.
        if (calendar.get(Calendar.MONTH) == currentMonth) {
            holder.dayText.setTextColor(this.context.getResources().getColor(R.color.CurrentMonth));
            holder.dayText.setTextColor(Color.parseColor("#8f99a5"));
            if (isSameDay(this.today, calendar)) {
                holder.dayText.setTextColor(Color.parseColor("#007aff"));
            }
        } else {
            holder.dayText.setTextColor(Color.parseColor("#c5ccd4"));
        }
        // Reset first, because a recycled view may still show the background of a previously
        // selected cell.
        holder.selectBg.setVisibility(View.GONE);
        if (this.selectedDate != null) {
            if (isSameDay(this.selectedDate, calendar)) {
                holder.selectBg.setVisibility(View.VISIBLE);
                holder.dayText.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        holder.dayText.setText(String.valueOf(day));

        return convertView;
    }

    /**
     * Compares year and day of year, so the time of day is ignored: two calendars on day 32 of the
     * same year at different hours match, while the same day in different years does not.
     */
    private static Boolean isSameDay(Calendar calendar, Calendar calendar2) {
        if (calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)) {
            return true;
        }
        return false;
    }


}
