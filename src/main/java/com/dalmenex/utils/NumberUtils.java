/*
 * Number formatting and exact decimal arithmetic helpers for displaying amounts.
 */
package com.dalmenex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberUtils {
    /**
     * Groups thousands with commas: with decimals up to two places (cut, not rounded up), without
     * them as a whole number. For example 1234567.891 gives "1,234,567.89" or "1,234,568".
     */
    public static String thousands(double value, boolean decimals) {
        DecimalFormat format = new DecimalFormat(decimals ? "#,##0.##" : "#,##0");
        // DOWN cuts toward zero, so negative values are cut too: -1.239 gives "-1.23".
        format.setRoundingMode(decimals ? RoundingMode.DOWN : RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static boolean isIntegerForDouble(double value) {
        // rint returns the nearest whole value, so only whole numbers compare equal. Infinity
        // equals its own rint and is excluded explicitly, and NaN never equals itself, so it gives
        // false.
        return value == Math.rint(value) && !Double.isInfinite(value);
    }

    public static boolean isNumeric(String text) {
        // Needs at least one ASCII digit and nothing else, with no sign or point: "" and "-3" give
        // false.
        return text != null && text.matches("[0-9]+");
    }

    /**
     * a + b, rounded half up to scale places.
     */
    public static String add(String a, String b, int scale) {
        // Parsing the strings keeps the decimals exact, unlike doubles: add("1.005", "0", 2) gives
        // "1.01". toPlainString avoids exponent notation, and a string that is not a number throws
        // NumberFormatException.
        return new BigDecimal(a).add(new BigDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
