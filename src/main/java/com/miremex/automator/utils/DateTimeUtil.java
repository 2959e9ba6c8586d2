/*
 * Static helpers that turn epoch-millisecond timestamps and durations into display strings, parse
 * a few fixed date patterns back into milliseconds, and sort times relative to the device's
 * current day. Each formatter builds a new SimpleDateFormat or DateFormat per call, so no
 * formatter instance is shared between calls. Some pin Locale.ENGLISH while others follow the
 * device locale. The relative helpers test DateUtils.isToday first, then isYesterday, and choose a
 * string-resource label before adding a formatted time. getSuperScriptedDate builds on
 * getFormatedDate and getDayNumberSuffix, and getInstallTime merges two PackageManager lookups
 * through firstNonNull.
 */
package com.miremex.automator.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.RelativeSizeSpan;

import com.miremex.automator.R;
import com.miremex.automator.application.Automator;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateTimeUtil {
    /**
     * The product is 86,400,000, which still fits in an int before it is widened to long.
     */
    private static final long ONE_DAY_IN_MILLIS = 1000 * 60 * 60 * 24;

    /**
     * Gives an abbreviated weekday and a 12-hour clock with AM/PM in the default time zone, for
     * example "Mon, 03:05 PM".
     */
    public static String timeStamp_Time(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E, hh:mm a", Locale.ENGLISH);
        return simpleDateFormat.format(date.getTime());
    }

    /**
     * Renders a duration by adding it to today's local midnight and formatting only
     * minute-of-hour, seconds and millis, so whole hours are dropped: 3,725,500 ms (1 h 2 min 5.5
     * s) becomes "02:05.500".
     */
    public static String getMilliseconds(long ms) {
        Calendar date = getCurrentDateMidnight();
        date.add(Calendar.MILLISECOND, (int) ms);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss.SSS", Locale.ENGLISH);
        return simpleDateFormat.format(date.getTime());
    }

    /**
     * Returns a new calendar at 00:00:00.000 local time on each call, so callers may change it
     * freely.
     */
    public static Calendar getCurrentDateMidnight() {
        Calendar date = new GregorianCalendar();
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        return date;
    }

    /**
     * Non-positive input gives "00:00", under an hour gives mm:ss, and otherwise hh:mm:ss, capped
     * at "99:59:59" once hours exceed 99. Trace for 3725: minute is 62, hour is 1, minute becomes
     * 2, second is 3725 - 3600 - 120 = 5, giving "01:02:05". For 359999 seconds the hour is
     * exactly 99, so the cap and the computed value match.
     */
    public static String convertSecondsToTime(long timeSeconds) {
        if (timeSeconds <= 0) {
            return "00:00";
        } else {
            int minute = (int) timeSeconds / 60;
            int second;
            String strMinute;
            if (minute < 60) {
                second = (int) timeSeconds % 60;
                strMinute = unitFormat(minute) + ":" + unitFormat(second);
                return strMinute;
            } else {
                int hour = minute / 60;
                if(hour > 99) {
                    return "99:59:59";
                } else {
                    minute = minute % 60;
                    // The seconds come from what is left after removing whole hours and minutes,
                    // which equals timeSeconds modulo 60.
                    second = (int)(timeSeconds - hour * 3600 - minute * 60);
                    strMinute = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
                    return strMinute;
                }
            }
        }
    }

    /**
     * A null or empty pattern returns "". The value goes straight to Date, so it is read as epoch
     * milliseconds and formatted with the default locale.
     */
    public static String convertSecondsToFormat(long timeStamp, String dateFormat) {
        if (TextUtils.isEmpty(dateFormat))
            return "";

        Date date = new Date(timeStamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * Zero-pads 0 to 9 to two digits, for example 7 becomes "07". Larger or negative values are
     * returned unchanged, for example 123 stays "123".
     */
    private static String unitFormat(int i) {
        String retStr;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * Uses the default locale's SHORT date style, the same style that ShortDate_Timestamp and
     * convertDate parse.
     */
    public static String getCurrentShortDate() {
        String shortDate;
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        shortDate = dateFormat.format(calendar.getTime());
        return shortDate;
    }

    /**
     * Uses the default locale's MEDIUM date style for the current moment.
     */
    public static String getCurrentMediumDate() {
        String mediumDate;
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        mediumDate = dateFormat.format(calendar.getTime());
        return mediumDate;
    }

    /**
     * Parses the English full weekday, day, month name and year form that timeStamp_longDate
     * produces, giving local midnight of that day. A parse failure returns 0, which cannot be told
     * apart from the epoch itself.
     */
    public static long convertTimeStamp(String date) {

        long millis = 0;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.ENGLISH);
            // Non-lenient parsing rejects out-of-range fields, such as day 31 of a 30-day month,
            // instead of rolling them into the next month.
            sdf.setLenient(false);
            Date d = sdf.parse(date);
            millis = d.getTime();

        } catch (ParseException e) {

            e.printStackTrace();

        }

        return millis;

    }

    /**
     * Parses month/day/year with numeric fields in strict mode. A parse failure leaves the result
     * at 0.
     */
    public static long convertFacebookDateFormat(String date) {

        long millis = 0;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            sdf.setLenient(false);
            Date d = sdf.parse(date);
            millis = d.getTime();

        } catch (ParseException e) {

            e.printStackTrace();

        }

        return millis;

    }

    /**
     * Reads back the default-locale SHORT form that getCurrentShortDate writes. The result is
     * local midnight, or 0 when parsing fails.
     */
    public static long ShortDate_Timestamp(String date) {

        long timeStamp = 0;

        try {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
            dateFormat.setLenient(false);
            Date d = dateFormat.parse(date);
            timeStamp = d.getTime();

        } catch (ParseException e) {

            e.printStackTrace();

        }

        return timeStamp;
    }

    /**
     * Rewrites a default-locale SHORT date into the English long form that convertTimeStamp
     * accepts. Returns null when the input cannot be parsed.
     */
    public static String convertDate(String oldDate) {

        String newDate = null;

        try {

            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
            dateFormat.setLenient(false);
            Date d = dateFormat.parse(oldDate);

            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.ENGLISH);
            sdf.setLenient(false);
            newDate = sdf.format(d);

        } catch (ParseException e) {

            e.printStackTrace();

        }

        return newDate;
    }

    /**
     * The parameter is boxed, so a null value fails while being unboxed, before the try block is
     * reached. Any exception thrown during formatting yields a single space.
     */
    public static String getChatTime(Long timestamp) {
        Date date = new Date(timestamp);
        String chatTime;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            chatTime = simpleDateFormat.format(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            chatTime = " ";
        }
        return chatTime;
    }

    /**
     * Abbreviated month, day, year and 12-hour time, in English.
     */
    public static String getSpecialDaysTime(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy, hh:mm a", Locale.ENGLISH);
        return simpleDateFormat.format(date.getTime());
    }

    public static String getCompleteDateTime(long timestamp) {
        Date date = new Date(timestamp);
        // Full date with 24-hour time, milliseconds and the numeric zone offset.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.ENGLISH);
        return simpleDateFormat.format(date.getTime());
    }

    public static String getReportDateTime(long timestamp) {
        Date date = new Date(timestamp);
        // The embedded newline puts month-day and the 24-hour time on separate lines.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd \nHH:mm", Locale.ENGLISH);
        return simpleDateFormat.format(date.getTime());
    }

    /**
     * -1 is treated as "no timestamp" and returns an empty string. Other values use the default
     * locale's LONG date style.
     */
    public static String timeStamp_Date(long timestamp) {
        String stringDate = "";
        if (timestamp != -1) {
            Date date = new Date(timestamp);
            DateFormat dateFormat = DateFormat.
                    getDateInstance(DateFormat.LONG);
            stringDate = dateFormat.format(date.getTime());
        }

        return stringDate;
    }

    /**
     * -1 gives an empty string. Other values produce the English form that convertTimeStamp
     * parses, so the round trip returns local midnight of the same day.
     */
    public static String timeStamp_longDate(long timestamp) {
        String stringDate = "";
        if (timestamp != -1) {
            Date date = new Date(timestamp);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.ENGLISH);
            stringDate = simpleDateFormat.format(date.getTime());
        }
        return stringDate;
    }

    /**
     * Today is checked before yesterday. Any other day, past or future, falls through to the full
     * English date.
     */
    public static String getDateSection(Context context, long timestamp) {
        Date date = new Date(timestamp);
        String section;
        if (DateUtils.isToday(timestamp)) {
            section = context.getString(R.string.today);
        } else if (isYesterday(timestamp)) {
            section = context.getString(R.string.yesterday);
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.ENGLISH);
            section = simpleDateFormat.format(date.getTime());
        }
        return section;
    }

    /**
     * Builds a resource prefix, a space and a time. Only the fallback branch adds the weekday,
     * which does not identify the week, so both older and future timestamps land there.
     */
    public static String getLastUpdate(Context context, long timestamp) {
        String lastUpdated;
        SimpleDateFormat simpleDateFormat_Time = new SimpleDateFormat("hh:mm a",
                Locale.ENGLISH);
        SimpleDateFormat simpleDateFormat_DateTime = new SimpleDateFormat("E, hh:mm a",
                Locale.ENGLISH);

        Date date = new Date(timestamp);

        if (DateUtils.isToday(timestamp)) {

            lastUpdated = context.getString(R.string.last_updated_today) + " "
                    + simpleDateFormat_Time.format(date.getTime());

        } else if (isYesterday(timestamp)) {

            lastUpdated = context.getString(R.string.last_updated_yesterday) + " "
                    + simpleDateFormat_Time.format(date.getTime());

        } else {

            lastUpdated = context.getString(R.string.last_updated_at) + " "
                    + simpleDateFormat_DateTime.format(date.getTime());

        }

        return lastUpdated;
    }

    /**
     * Follows the same today, yesterday, otherwise choice as getLastUpdate, using the last-seen
     * resource labels.
     */
    public static String getLastSeen(Context context, long lastOnline) {
        String lastSeen;
        SimpleDateFormat simpleDateFormat_Time = new SimpleDateFormat("hh:mm a",
                Locale.ENGLISH);
        SimpleDateFormat simpleDateFormat_DateTime = new SimpleDateFormat("E, hh:mm a",
                Locale.ENGLISH);

        Date date = new Date(lastOnline);

        if (DateUtils.isToday(lastOnline)) {

            lastSeen = context.getString(R.string.last_seen_today) + " " +
                    simpleDateFormat_Time.format(date.getTime());

        } else if (isYesterday(lastOnline)) {

            lastSeen = context.getString(R.string.last_seen_yesterday) + " " +
                    simpleDateFormat_Time.format(date.getTime());

        } else {

            lastSeen = context.getString(R.string.last_seen) + " " +
                    simpleDateFormat_DateTime.format(date.getTime());

        }

        return lastSeen;
    }

    /**
     * Moves the current calendar back one day with add, so month and year boundaries roll
     * correctly. On the first of a month it compares against the last day of the previous month,
     * all in the default time zone.
     */
    public static boolean isYesterday(long lastDate) {
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(lastDate);
        today.add(Calendar.DAY_OF_MONTH, -1);
        return today.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == yesterday.get(Calendar.MONTH)
                && today.get(Calendar.DATE) == yesterday.get(Calendar.DATE);
    }

    /**
     * Comparing era, year and day-of-year puts both instants in the default time zone. Two times
     * on one calendar day match even when they are nearly 24 hours apart.
     */
    public static boolean isSameDay(long lastDate, long anotherDate) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(lastDate);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(anotherDate);
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static SpannableString getSuperScriptedDate(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        SpannableString ss1 = new SpannableString(Html.fromHtml(getFormatedDate(calendar)));
        // Shrink the two-letter day suffix that follows the leading space and the day digits
        int start;
        int end;
        // The start index moves by one for two-digit days, because the day number then takes one
        // more character after the leading space.
        if (calendar.get(Calendar.DAY_OF_MONTH) > 9) {
            start = 2;
            end = 4;
        } else {
            start = 1;
            end = 3;
        }
        // Scales the covered characters to 70% of the surrounding text size.
        ss1.setSpan(new RelativeSizeSpan(0.7f), start, end, 0);
        return ss1;
    }

    /**
     * The suffix is quoted as a literal in the pattern. Day 22 gives " 22<sup>nd</sup>" followed
     * by the month name in the default locale and the year, with the leading space kept.
     */
    public static String getFormatedDate(Calendar calendar) {
        String suffix = getDayNumberSuffix(calendar.get(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat(" d'" + suffix +
                "' MMMM yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Days 11 to 13 take "th" whatever their last digit. Otherwise the last digit decides, for
     * example 22 gives "nd", 23 gives "rd" and 31 gives "st".
     */
    public static String getDayNumberSuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "<sup>th</sup>";
        }
        switch (day % 10) {
            case 1:
                return "<sup>st</sup>";
            case 2:
                return "<sup>nd</sup>";
            case 3:
                return "<sup>rd</sup>";
            default:
                return "<sup>th</sup>";
        }
    }

    /**
     * Uses a 12-hour clock without an AM/PM marker. -1 returns an empty string.
     */
    public static String getTimeString(long timestamp) {
        String stringDate = "";
        if (timestamp != -1) {
            Date date = new Date(timestamp);
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("hh:mm:ss", Locale.getDefault());
            stringDate = simpleDateFormat.format(date.getTime());
        }

        return stringDate;
    }

    /**
     * Prefers the package manager's first-install time and falls back to the APK file's
     * modification time. Because both lookups can yield null, the result may be null.
     */
    public static Date getInstallTime() {
        final PackageManager pm = Automator.getAppContext().getPackageManager();
        return DateTimeUtil.firstNonNull(
                DateTimeUtil.installTimeFromPackageManager(pm, "com.miremex.automator"),
                DateTimeUtil.apkUpdateTime(pm, "com.miremex.automator"));
    }

    /**
     * Takes the last-modified time of the installed APK at sourceDir. Returns null when the
     * package is not found or the file does not exist.
     */
    private static Date apkUpdateTime(PackageManager pm, String packageName) {
        Date date = null;

        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);

            File file = new File(ai.sourceDir);
            if (file.exists()) {
                date = new Date(file.lastModified());
            }
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        return date;
    }

    /**
     * Reads firstInstallTime through reflection, so a missing field or access failure is caught
     * and reported as null instead of thrown.
     */
    private static Date installTimeFromPackageManager(PackageManager pm, String packageName) {
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            Field field = PackageInfo.class.getField("firstInstallTime");
            long timestamp = field.getLong(pi);
            return new Date(timestamp);
        } catch (PackageManager.NameNotFoundException | IllegalAccessException
                | NoSuchFieldException | IllegalArgumentException | SecurityException e) {
            // ignore
        }

        return null;
    }

    /**
     * Returns the first non-null argument in order. An empty array or one with only nulls yields
     * null.
     */
    private static Date firstNonNull(Date... array) {
        for (Date e : array) {
            if (e != null) return e;
        }
        return null;
    }
}
