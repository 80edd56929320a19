/*
 * Formats a note timestamp as time of day when it falls on today's date, and as month, day and
 * year otherwise.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 处理笔记列表中笔记时间显示：当天显示[HH:mm a]，否则显示[MM-dd yyyy]
 */
public final class NoteDateFormatter {

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm a");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd yyyy");

    public static String format(Long time) {
        // A null time fails here when it is unboxed.
        Date date = new Date(time);
        String now = dateFormat.format(new Date());
        String that = dateFormat.format(date);
        // Today is detected by comparing the current instant and the note's instant after both are
        // rendered with the date-only pattern.
        if (now.equals(that)) {
            return timeFormat.format(date);
        }
        return dateFormat.format(date);
    }
}
