/*
 * Formats millisecond play positions as minutes and seconds.
 */
package com.tornetec.event.utils;

import java.util.Locale;

public class TimeUtils {
    /**
     * A play position in milliseconds as "mm:ss", e.g. 83000 gives "01:23".
     */
    public static String format(int ms) {
        // Integer division drops leftover milliseconds, so 83999 still gives 83 seconds.
        int seconds = ms / 1000;
        // Minutes aren't capped at 59, so 3723000 ms gives "62:03". Locale.US keeps the digits
        // ASCII.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
