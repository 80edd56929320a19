/*
 * Static helpers for formatting dates and reminder labels, creating launcher shortcuts, checking
 * the network, looking up installed packages, copying files, changing bitmap alpha and hashing
 * strings to MD5. The methods keep no shared state apart from the constant HEX_DIGITS table, which
 * getMd5 reads. formatRemind parses the reminder time through RemindScheduler.parseDate, and for
 * status 2 it hands the result to formatDateLabel. isNetworkConnected is built on getNetworkType.
 * The four copy methods use the same channel transfer and return the absolute target path, or null
 * when an IOException occurs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;

import com.szqd.quicknote.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.eclipse.szqd.shanji.core.Remind;

/**
 * Holds only static methods and one constant, and being final it cannot be subclassed.
 */
public final class AppUtils {

    /**
     * Uppercase hex characters indexed by nibble value 0–15; getMd5 maps each digest nibble
     * through this table, so the order must stay 0–9 then A–F.
     */
    public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Treats null and zero-length strings as empty; a string of spaces counts as non-empty because
     * only isEmpty is checked.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Renders epoch milliseconds as year-month-day in the device's default time zone; a null
     * argument throws NullPointerException on unboxing. A new SimpleDateFormat is built on each
     * call, so no formatter is shared between threads.
     */
    public static String formatTime(Long time) {
        Date d = new Date(time);
        String datestr = (new SimpleDateFormat("yyyy-MM-dd")).format(d);
        return datestr;
    }

    /**
     * Broadcasts a request to the launcher to install a home-screen shortcut named note, with the
     * given icon resource, that starts cls. The launched intent carries contentItem under
     * short_cut_data and intent_access=1 for the target activity to read.
     */
    public static void createShortcut(Context context,
            Class<?> cls, int iconRes, String note, String contentItem) {
        Intent shortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
                context, iconRes);
        // 不允许重复创建
        shortcutIntent.putExtra("duplicate", false);
        // 设置点击快捷方式后的Intent
        Intent intent = new Intent(context, cls);
        // NEW_TASK is needed because the launcher starts this intent from outside any task
        // belonging to the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("short_cut_data", contentItem);
        intent.putExtra("intent_access", 1);
        shortcutIntent
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, note);
        // 添加快捷图标
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                iconResource);
        // 设置点击快捷方式后的Intent
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // The broadcast only requests the shortcut; whether the launcher creates it is up to the
        // launcher, and nothing comes back to the caller.
        context.sendBroadcast(shortcutIntent);
    }

    /**
     * Returns false when there is no active network; otherwise it returns that network's
     * isAvailable flag.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null) {
            return cm.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    /**
     * Builds a display label for a reminder, and returns an empty string for a null remind or an
     * unparseable moment. Status 2 gives a date-only label; every other status is labelled by
     * frequency: 0 is a one-off time, 128 every day, 256 a day of the month, 1 to 64 single
     * weekdays and 31 Monday through Friday.
     */
    public static String formatRemind(Context context, Remind remind) {
        String remindform = "";
        if (remind == null) {
            return remindform;
        }
        Log.d("debug_tag", "remind time:"
                + remind.getMoment().toString());

        // Status 2 shows only the day, either today's label or a month and day, with no time part.
        if (remind.getStatus() == 2) {
            Date remindDate = RemindScheduler.parseDate(remind
                    .getMoment());
            if (remindDate == null) {
                return remindform;
            }

            // formatDateLabel takes epoch milliseconds, which is why getTime() is passed.
            remindform = formatDateLabel(remindDate.getTime());
        } else {

            Date now = new Date(System.currentTimeMillis());
            Date time = RemindScheduler
                    .parseDate(remind.getMoment());

            if (time == null) {
                Log.i("Utils.getRemindForm", "time==null");
                return remindform;
            }

            // myTime holds the reminder moment in the default time zone and supplies every field
            // read below.
            Calendar myTime = Calendar.getInstance();
            myTime.setTime(time);

            if (remind.getAheadOfTime() != 0) {
                Date time2 = new Date(myTime.getTime().getTime());
                myTime.setTime(time2);
            }
            // today is compared only by YEAR and DAY_OF_YEAR, so the relative labels work on
            // calendar days and not on 24-hour spans.
            Calendar today = Calendar.getInstance();
            today.setTime(now);

            // Frequencies match a weekday bitmask (1 Monday, 2 Tuesday, 4 Wednesday, 8 Thursday,
            // 16 Friday, 32 Saturday, 64 Sunday). Only these exact values and 0, 31, 128 and 256
            // are matched, so any other combination leaves the label empty.
            switch (remind.getFrequency()) {

            // One-off reminder: a different year prints the full date and time plus the weekday;
            // the same year prints yesterday, today, tomorrow or a month/day form.
            case 0:

                if (myTime.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
                    // Padding is done by hand. MONTH is zero-based, so an index of 9 or more is
                    // month 10–12 and needs no pad, while index 2 becomes "0"+3 = "03". Day, hour
                    // and minute are padded below 10, so 7:05 prints 07:05. The weekday is taken
                    // from week_item at DAY_OF_WEEK-1, which makes index 0 Calendar.SUNDAY.
                    remindform = myTime.get(Calendar.YEAR)
                            + "."
                            + (myTime.get(Calendar.MONTH) >= 9 ? myTime
                                    .get(Calendar.MONTH) + 1 : "0"
                                    + (myTime.get(Calendar.MONTH) + 1))
                            + "."
                            + (myTime.get(Calendar.DATE) >= 10 ? myTime
                                    .get(Calendar.DATE) : "0"
                                    + myTime.get(Calendar.DATE))
                            + " "
                            + (myTime.get(Calendar.HOUR_OF_DAY) >= 10 ? myTime
                                    .get(Calendar.HOUR_OF_DAY) : "0"
                                    + myTime.get(Calendar.HOUR_OF_DAY))
                            + ":"
                            + (myTime.get(Calendar.MINUTE) >= 10 ? myTime
                                    .get(Calendar.MINUTE) : "0"
                                    + myTime.get(Calendar.MINUTE))
                            + " "
                            + context.getResources().getStringArray(
                                    R.array.week_item)[myTime
                                    .get(Calendar.DAY_OF_WEEK) - 1];
                } else {

                    // Yesterday means DAY_OF_YEAR is one less than today's. The year has already
                    // matched at this point, so a reminder on the last day of the previous year
                    // never reaches this branch and gets the full-date label instead.
                    if (myTime.get(Calendar.DAY_OF_YEAR) + 1 == today
                            .get(Calendar.DAY_OF_YEAR)) {
                        // The relative labels 昨天 (yesterday), 今天 (today) and 明天 (tomorrow) are
                        // followed only by the padded hour:minute.
                        remindform = "昨天 "
                                + (myTime.get(Calendar.HOUR_OF_DAY) >= 10 ? myTime
                                        .get(Calendar.HOUR_OF_DAY) : "0"
                                        + myTime.get(Calendar.HOUR_OF_DAY))
                                + ":"
                                + (myTime.get(Calendar.MINUTE) >= 10 ? myTime
                                        .get(Calendar.MINUTE) : "0"
                                        + myTime.get(Calendar.MINUTE));
                    } else if (myTime.get(Calendar.DAY_OF_YEAR) == today
                            .get(Calendar.DAY_OF_YEAR)) {
                        remindform = "今天 "
                                + (myTime.get(Calendar.HOUR_OF_DAY) >= 10 ? myTime
                                        .get(Calendar.HOUR_OF_DAY) : "0"
                                        + myTime.get(Calendar.HOUR_OF_DAY))
                                + ":"
                                + (myTime.get(Calendar.MINUTE) >= 10 ? myTime
                                        .get(Calendar.MINUTE) : "0"
                                        + myTime.get(Calendar.MINUTE));

                    } else if (myTime.get(Calendar.DAY_OF_YEAR) - 1 == today
                            .get(Calendar.DAY_OF_YEAR)) {
                        // Tomorrow means one day later within the same year.
                        remindform = "明天 "
                                + (myTime.get(Calendar.HOUR_OF_DAY) >= 10 ? myTime
                                        .get(Calendar.HOUR_OF_DAY) : "0"
                                        + myTime.get(Calendar.HOUR_OF_DAY))
                                + ":"
                                + (myTime.get(Calendar.MINUTE) >= 10 ? myTime
                                        .get(Calendar.MINUTE) : "0"
                                        + myTime.get(Calendar.MINUTE));

                    } else {
                        // Any other day of this year prints the unpadded month number (MONTH+1, so
                        // index 5 prints 6) and day, then the padded time and the weekday.
                        remindform = myTime.get(Calendar.MONTH)
                                + 1
                                + "月"
                                + myTime.get(Calendar.DATE)
                                + "日"
                                + "  "
                                + (myTime.get(Calendar.HOUR_OF_DAY) >= 10 ? myTime
                                        .get(Calendar.HOUR_OF_DAY) : "0"
                                        + myTime.get(Calendar.HOUR_OF_DAY))
                                + ":"
                                + (myTime.get(Calendar.MINUTE) >= 10 ? myTime
                                        .get(Calendar.MINUTE) : "0"
                                        + myTime.get(Calendar.MINUTE))
                                + " "
                                + context.getResources().getStringArray(
                                        R.array.week_item)[myTime
                                        .get(Calendar.DAY_OF_WEEK) - 1];
                    }
                }
                break;
            case 128:
                // Daily reminders show only the time of day after 每天 (every day).
                remindform = "每天" + "  "
                        + (myTime.get(Calendar.HOUR_OF_DAY) >= 10 ? myTime
                                .get(Calendar.HOUR_OF_DAY) : "0"
                                + myTime.get(Calendar.HOUR_OF_DAY))
                        + ":"
                        + (myTime.get(Calendar.MINUTE) >= 10 ? myTime
                                .get(Calendar.MINUTE) : "0"
                                + myTime.get(Calendar.MINUTE));
                break;
            case 1:
                // Single-weekday reminders print a fixed weekday name and do not read DAY_OF_WEEK
                // from the moment.
                remindform = "周一" + "  "
                        + (myTime.get(Calendar.HOUR_OF_DAY) >= 10 ? myTime
                                .get(Calendar.HOUR_OF_DAY) : "0"
                                + myTime.get(Calendar.HOUR_OF_DAY))
                        + ":"
                        + (myTime.get(Calendar.MINUTE) >= 10 ? myTime
                                .get(Calendar.MINUTE) : "0"
                                + myTime.get(Calendar.MINUTE));
                break;
            case 256:
                // Monthly reminders print the day of the month followed by 号; for example, the 8th
                // at 14:00 gives 8号  14:00.
                remindform = myTime.get(Calendar.DATE)
                        + "号" + "  "
                        + (myTime.get(Calendar.HOUR_OF_DAY) >= 10 ? myTime
                                .get(Calendar.HOUR_OF_DAY) : "0"
                                + myTime.get(Calendar.HOUR_OF_DAY))
                        + ":"
                        + (myTime.get(Calendar.MINUTE) >= 10 ? myTime
                                .get(Calendar.MINUTE) : "0"
                                + myTime.get(Calendar.MINUTE));
                break;
            case 2:
                remindform = "周二" + "  "
                        + (myTime.get(Calendar.HOUR_OF_DAY) >= 10 ? myTime
                                .get(Calendar.HOUR_OF_DAY) : "0"
                                + myTime.get(Calendar.HOUR_OF_DAY))
                        + ":"
                        + (myTime.get(Calendar.MINUTE) >= 10 ? myTime
                                .get(Calendar.MINUTE) : "0"
                                + myTime.get(Calendar.MINUTE));
                break;
            case 4:
                remindform = "周三" + "  "
                        + (myTime.get(Calendar.HOUR_OF_DAY) >= 10 ? myTime
                                .get(Calendar.HOUR_OF_DAY) : "0"
                                + myTime.get(Calendar.HOUR_OF_DAY))
                        + ":"
                        + (myTime.get(Calendar.MINUTE) >= 10 ? myTime
                                .get(Calendar.MINUTE) : "0"
                                + myTime.get(Calendar.MINUTE));
                break;
            case 8:
                remindform = "周四" + "  "
                        + (myTime.get(Calendar.HOUR_OF_DAY) >= 10 ? myTime
                                .get(Calendar.HOUR_OF_DAY) : "0"
                                + myTime.get(Calendar.HOUR_OF_DAY))
                        + ":"
                        + (myTime.get(Calendar.MINUTE) >= 10 ? myTime
                                .get(Calendar.MINUTE) : "0"
                                + myTime.get(Calendar.MINUTE));

                break;
            case 16:
                remindform = "周五" + "  "
                        + (myTime.get(Calendar.HOUR_OF_DAY) >= 10 ? myTime
                                .get(Calendar.HOUR_OF_DAY) : "0"
                                + myTime.get(Calendar.HOUR_OF_DAY))
                        + ":"
                        + (myTime.get(Calendar.MINUTE) >= 10 ? myTime
                                .get(Calendar.MINUTE) : "0"
                                + myTime.get(Calendar.MINUTE));
                break;
            case 32:
                remindform = "周六" + "  "
                        + (myTime.get(Calendar.HOUR_OF_DAY) >= 10 ? myTime
                                .get(Calendar.HOUR_OF_DAY) : "0"
                                + myTime.get(Calendar.HOUR_OF_DAY))
                        + ":"
                        + (myTime.get(Calendar.MINUTE) >= 10 ? myTime
                                .get(Calendar.MINUTE) : "0"
                                + myTime.get(Calendar.MINUTE));
                break;
            case 64:
                remindform = "周日" + "  "
                        + (myTime.get(Calendar.HOUR_OF_DAY) >= 10 ? myTime
                                .get(Calendar.HOUR_OF_DAY) : "0"
                                + myTime.get(Calendar.HOUR_OF_DAY))
                        + ":"
                        + (myTime.get(Calendar.MINUTE) >= 10 ? myTime
                                .get(Calendar.MINUTE) : "0"
                                + myTime.get(Calendar.MINUTE));
                break;
            // 31 = 1+2+4+8+16, which sets the five bits for Monday through Friday.
            case 31:
                remindform = "工作日" + "  "
                        + (myTime.get(Calendar.HOUR_OF_DAY) >= 10 ? myTime
                                .get(Calendar.HOUR_OF_DAY) : "0"
                                + myTime.get(Calendar.HOUR_OF_DAY))
                        + ":"
                        + (myTime.get(Calendar.MINUTE) >= 10 ? myTime
                                .get(Calendar.MINUTE) : "0"
                                + myTime.get(Calendar.MINUTE));
            // Unmatched frequencies leave remindform as the empty string.
            default:
                break;
            }
        }
        return remindform;
    }

    /**
     * Returns true when getNetworkType reports Wi-Fi (2) or mobile (1), and logs the type through
     * LogUtil2 on each such call.
     */
    public static boolean isNetworkConnected(Context context) {
        int type = AppUtils.getNetworkType(context);
        if (type != 0) {
            LogUtil2
                    .logError("debug_tag", "网络 类型 ---" + type);
            return true;
        }
        return false;
    }

    /**
     * Returns 2 for connected Wi-Fi, 1 for connected mobile data and 0 otherwise. Each
     * getNetworkInfo lookup is wrapped on its own because it can return null on a device without
     * that network type; the exception is caught and that state stays null.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = null;
        try {
            wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetworkInfo.State gprs = null;
        try {
            gprs = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Wi-Fi wins whenever it is connected, whatever the mobile state is.
        if (NetworkInfo.State.CONNECTED == wifi) {
            return 2;//WIFI
        }
        // Mobile is reported only when both states were read; if the Wi-Fi lookup failed while
        // mobile is connected, control falls through to 0.
        if (wifi != null && gprs != null) {
            if (NetworkInfo.State.CONNECTED != wifi
                    && NetworkInfo.State.CONNECTED == gprs) {
                return 1;// 移动流量
            }
            if (NetworkInfo.State.CONNECTED == wifi
                    && NetworkInfo.State.CONNECTED != gprs) {
                return 2;//WIFI
            }
            if (NetworkInfo.State.CONNECTED != wifi
                    && NetworkInfo.State.CONNECTED != gprs) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Date-only label. Another year gives yyyy年MM月dd日, the current day gives 今天 (today), and any
     * other day this year gives MM月dd日. The year check runs first and compares calendar years in
     * the default zone.
     */
    public static String formatDateLabel(long time) {
        String label;
        Time t = new Time();
        t.set(time);
        Time today = new Time();
        today.setToNow();
        if (t.year != today.year) {
            label = DateFormat.format("yyyy年MM月dd日", time).toString();
        } else if (DateUtils.isToday(time)) {
            label = "今天";
        } else {
            label = DateFormat.format("MM月dd日", time).toString();
        }
        return label;
    }

    /**
     * Timestamps from today show 今天 plus hour:minute; every other time shows yyyy-MM-dd.
     */
    public static String formatDateTimeLabel(long time) {
        String label;
        Time t = new Time();
        t.set(time);
        Time today = new Time();
        today.setToNow();
        if (DateUtils.isToday(time)) {
            label = "今天"
                    + " "
                    + DateFormat.format("kk:mm", time).toString();
        } else {
            label = DateFormat.format("yyyy-MM-dd", time).toString();
        }
        return label;
    }

    /**
     * Looks the package up, including packages covered by GET_UNINSTALLED_PACKAGES (uninstalled
     * but with data kept). An empty name or a NameNotFoundException gives false; any other
     * exception is printed and counted as installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (!"".equals(packageName)) {
            try {
                context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the current date in the GMT+8 zone and returns false only on five listed days of one
     * hard-coded year and month. Time.month is zero-based, so the number compared is one below the
     * calendar month.
     */
    public static boolean isOutsideSpecialPeriod() {
        Time time = new Time("GMT+8");
        time.setToNow();
        int year = time.year;
        int month = time.month;
        int day = time.monthDay;
        if (year == 2016 && month == 4
                && (day == 25 || day == 26 || day == 27 || day == 28 || day == 29)) {
            return false;
        }
        return true;
    }

    /**
     * Copies src into destDir under a fresh random UUID name with no extension, so repeated calls
     * do not overwrite each other. Returns the new absolute path, or null if opening or copying
     * throws IOException.
     */
    public static String resolvePath(String src, String destDir) {
        String result = null;
        String name = UUID.randomUUID().toString();
        File targetFile = new File(destDir, name);
        FileInputStream inS = null;
        FileOutputStream outS = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inS = new FileInputStream(src);
            outS = new FileOutputStream(targetFile);
            inChannel = inS.getChannel();
            outChannel = outS.getChannel();
            // transferTo copies from position 0 up to the source size at the time of the call,
            // moving data directly between the channels with no Java buffer.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            result = targetFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The handles are closed in finally so they are released after both success and
            // failure; errors while closing are only printed and do not change the result.
            try {
                inS.close();
                inChannel.close();
                outS.close();
                outChannel.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Works like resolvePath, but the target is destPath resolved under destDir, and
     * FileOutputStream truncates and overwrites any file already there.
     */
    public static String copyFileToPath(String src, String destDir,
            String destPath) {
        String result = null;
        File targetFile = new File(destDir, destPath);
        FileInputStream inS = null;
        FileOutputStream outS = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inS = new FileInputStream(src);
            outS = new FileOutputStream(targetFile);
            inChannel = inS.getChannel();
            outChannel = outS.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            result = targetFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inS.close();
                inChannel.close();
                outS.close();
                outChannel.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Copies src into destDir under the source's own file name, overwriting any file with that
     * name; returns the absolute target path, or null on IOException.
     */
    public static String copyToDirectory(String src, String destDir) {
        String result = null;
        File srcFile = new File(src);
        File targetFile = new File(destDir, srcFile.getName());
        FileInputStream inS = null;
        FileOutputStream outS = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inS = new FileInputStream(src);
            outS = new FileOutputStream(targetFile);
            inChannel = inS.getChannel();
            outChannel = outS.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            result = targetFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inS.close();
                inChannel.close();
                outS.close();
                outChannel.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same channel copy for File arguments; the target is created or truncated, and its absolute
     * path is returned, or null on IOException.
     */
    public static String copyFile(File sourceFile, File targetFile) {
        String result = null;
        FileInputStream inS = null;
        FileOutputStream outS = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inS = new FileInputStream(sourceFile);
            outS = new FileOutputStream(targetFile);
            inChannel = inS.getChannel();
            outChannel = outS.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            result = targetFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inS.close();
                inChannel.close();
                outS.close();
                outChannel.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns a new ARGB_8888 bitmap in which every pixel keeps its colour but has its alpha set
     * to 0x7f (127 of 255, about half opaque). For example, 0xFF336699 becomes 0x7F336699, and a
     * fully transparent pixel becomes half visible. The source bitmap is left unchanged.
     */
    public static Bitmap decorateBitmap(Bitmap bmp) {
        // Holds one int per pixel, so a 1000×1000 bitmap needs 1,000,000 entries, about 4 MB.
        int[] arrayColors = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(arrayColors, 0, bmp.getWidth(), 0, 0, bmp.getWidth(),
                bmp.getHeight());
        for (int i = 0; i < arrayColors.length; i++) {
            // Masking with 0x00ffffff clears the old alpha before OR-ing in the new one, so the
            // source alpha never leaks through.
            arrayColors[i] = 0x7f000000 | (0x00ffffff & arrayColors[i]);
        }
        return Bitmap.createBitmap(arrayColors, bmp.getWidth(),
                bmp.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Returns the MD5 of the string's bytes, encoded in the platform default charset, as 32
     * uppercase hex characters. If anything throws, including a null argument, it prints the error
     * and returns null.
     */
    public static final String getMd5(String password) {
        String md5 = null;
        try {
            byte[] btInput = password.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            // Two hex characters per digest byte, so the 16-byte digest gives 32 characters.
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int before the shift, so the mask is needed. For
                // 0xAB (-85) the int is 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA and & 0xf gives 0xA,
                // written 'A'; the low nibble 0xB then gives 'B'.
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            md5 = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }

}
