/*
 * Day value whose year, month, day and selectable flag are set once in the constructor and only
 * read after. month is kept exactly as the caller passed it.
 */
package com.fenvorix.jxzl.bean;

/**
 * A day of a calendar grid; days outside the shown range are not selectable.
 */
public class DateBean {

    private int year;
    private int month;
    private int day;
    private boolean selectable;

    public DateBean(int year, int month, int day, boolean selectable) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.selectable = selectable;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isSelectable() {
        return selectable;
    }
}
