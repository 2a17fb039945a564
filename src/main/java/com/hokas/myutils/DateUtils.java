/*
 * Turns Unix times into display strings for lists and schedules. Every formatter goes through
 * toDate and format, so a bad value gives "" everywhere. getWeek and getDateTag parse the
 * formatted day back with parseDay to compare calendar days in the device's time zone.
 */
package com.hokas.myutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Display strings for Unix times. The server sends times in seconds, as strings or numbers; the
 * boolean arguments say the value is in seconds (false: milliseconds). A value that is not a
 * number gives an empty string.
 */
public class DateUtils {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar counts Sunday as 1.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String DAY = "yyyy-MM-dd";

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    private static Date toDate(Object time, boolean isSecond) {
        try {
            // String.valueOf accepts a String, Long or Integer alike; null becomes "null", fails
            // to parse, and yields null here.
            long t = Long.parseLong(String.valueOf(time).trim());
            return new Date(isSecond ? t * 1000 : t);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String format(String pattern, Object time, boolean isSecond) {
        Date date = toDate(time, isSecond);
        // A fresh SimpleDateFormat per call keeps calls on different threads apart, since that
        // class is not thread-safe.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Day of the time, "2024-05-03"; equal days give equal strings (the sticky-header key). */
    public static String formatDate(Object time, boolean isSecond) {
        return format(DAY, time, isSecond);
    }

    public static String formatDate(Object seconds) {
        return formatDate(seconds, true);
    }

    /**
     * The day, with the space its callers put the hour after: "2024-05-03 " (the schedule's day
     * header, the day filter's choices, the curve's days).
     */
    public static String formatTime(Object time, boolean isSecond) {
        return format(DAY + " ", time, isSecond);
    }

    /** "2024-05-03 14:30" */
    public static String formatTime(Object seconds) {
        return format(DAY + " HH:mm", seconds, true);
    }

    /** "14:30" */
    public static String formatHourMinute(Object time, boolean isSecond) {
        return format("HH:mm", time, isSecond);
    }

    public static String formatHourMinute(Object seconds) {
        return formatHourMinute(seconds, true);
    }

    /** "刚刚", "5分钟前", "3小时前" within a day, else the day. */
    public static String formatCreateTime(Object seconds) {
        Date date = toDate(seconds, true);
        if (date == null) return "";
        // The difference is in whole seconds; a time in the future (negative) or one a day or more
        // ago shows the date instead.
        long diff = (currentTimeMillis() - date.getTime()) / 1000;
        if (diff < 0 || diff >= 24 * 3600) return formatDate(seconds);
        if (diff < 60) return "刚刚";
        // Integer division rounds down: 150 seconds ago gives "2分钟前" and 7199 seconds gives
        // "1小时前".
        if (diff < 3600) return diff / 60 + "分钟前";
        return diff / 3600 + "小时前";
    }

    private static Calendar parseDay(String day) {
        // Only the first ten characters are parsed, so both "2024-05-03" and "2024-05-03 14:30"
        // work; shorter text gives null.
        if (day == null || day.length() < DAY.length()) return null;
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat(DAY, Locale.CHINA).parse(day.substring(0, DAY.length())));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    /** Week day of a formatDate/formatTime string: "周五". */
    public static String getWeek(String day) {
        Calendar c = parseDay(day);
        return c == null ? "" : WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** " 周五" for a time in seconds. */
    public static String getWeekDay(Object seconds) {
        return " " + getWeek(formatDate(seconds));
    }

    /** " 今天", " 明天" or " 昨天" for a formatDate string near today, else "". */
    public static String getDateTag(String day) {
        Calendar c = parseDay(day);
        if (c == null) return "";
        Calendar today = parseDay(formatDate(currentTimeMillis(), false));
        // Both calendars sit at local midnight, so the difference is whole days. Across a daylight
        // saving change, a 23- or 25-hour day gives 0.96 or 1.04, and rounding still yields 1.
        long days = Math.round((c.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
        return days == 0 ? " 今天" : days == 1 ? " 明天" : days == -1 ? " 昨天" : "";
    }
}
