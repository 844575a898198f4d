/*
 * Parses text into numbers, either falling back to 0 or letting the failure through.
 */
package com.fenvorix.jxzl.utils;

public class NumberUtils {

    /**
     * Parses an integer; null or text that is not an integer gives 0.
     */
    public static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Surrounding whitespace is trimmed, but "1.5", "1,000" or a value beyond int range
            // still throw here and give 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Parses a decimal number; null or text that is not a number gives 0.
     */
    public static double toDouble(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Double.parseDouble also accepts forms such as "1e3", "NaN" and "Infinity", which
            // pass through unchanged.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Parses an amount typed by the user. Unlike toDouble, bad input is not hidden: it throws
     * NumberFormatException, which the caller turns into a reset of the field.
     */
    public static double parseAmount(String text) {
        // Null text throws a NullPointerException from trim, not a NumberFormatException.
        return Double.parseDouble(text.trim());
    }
}
