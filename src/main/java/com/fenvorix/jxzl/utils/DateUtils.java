/*
 * Reads the current year, month and day from Calendar and converts between Date, Calendar and
 * "yyyy-MM-dd" text, always in the device's default time zone.
 */
package com.fenvorix.jxzl.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Dates are written "yyyy-MM-dd", the form of CalendarBean.getDate() and
 * addDateStr; months given out are 1-based.
 */
public class DateUtils {
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The current month, 1 to 12.
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH is zero-based (January is 0), hence the +1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentDate() {
        // A new SimpleDateFormat is built on each call because the class is not thread-safe and
        // keeps state while formatting or parsing.
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date());
    }

    /**
     * Day of the week of the first day of a month, as Calendar.DAY_OF_WEEK (1 = Sunday), so a
     * Sunday-first grid needs this minus one blank cells.
     *
     * @param month zero-based month, as Calendar.MONTH
     */
    public static int getFirstDayOfWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time and other fields left over from now, so the calendar
        // stands exactly at midnight on day 1. Here month 0 is January, unlike the 1-based
        // getters.
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * The month of a date, 1 to 12.
     */
    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Parses "yyyy-MM-dd". When the text is null or not a date the calendar stays at now.
     */
    public static Calendar toCalendar(String date) {
        // Starts at the current instant, so null or unparsable text yields now. The failure is
        // only printed, so a caller cannot tell it from a real date.
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            try {
                // A parsed date lands at midnight of that day in the default time zone.
                calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return calendar;
    }
}
