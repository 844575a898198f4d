/*
 * Small own stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview), which the Maven
 * registry does not serve. Written from the app's call sites; not the library's code.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Date/time columns (tags "year", "month", "day", "hour", "minute", "second"); setType chooses
 * which are shown. Each column's range follows the range date and the columns before it, so only
 * dates within the range can be picked. Months show 1-12. Hidden columns keep the value of the
 * date the picker opened at (setDate, else now), moved into range.
 */
public class TimePickerView extends BasePickerView {

    private static final String[] TAGS = {"year", "month", "day", "hour", "minute", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Column[] columns = new Column[6];
    private final int[] start;
    private final int[] end;
    private boolean filling;

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar startDate = options.startDate;
        Calendar endDate = options.endDate;
        if (startDate == null) {
            startDate = Calendar.getInstance();
            startDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (endDate == null) {
            endDate = Calendar.getInstance();
            endDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        start = values(startDate);
        end = values(endDate);
        String[] labels = {options.labelYear, options.labelMonth, options.labelDay,
                options.labelHours, options.labelMinutes, options.labelSeconds};
        for (int i = 0; i < 6; i++) {
            final int next = i + 1;
            columns[i] = new Column(context);
            addColumn(columns[i], TAGS[i], labels[i]);
            columns[i].setChangeAction(new Runnable() {
                @Override
                public void run() {
                    if (!filling) {
                        fill(next, current());
                    }
                }
            });
            boolean shown = options.type != null && i < options.type.length && options.type[i];
            columns[i].setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        fill(0, values(date));
    }

    @Override
    protected void returnData(View submitView) {
        if (mPickerOptions.timeSelectListener != null) {
            int[] value = current();
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(value[0], value[1] - 1, value[2], value[3], value[4], value[5]);
            mPickerOptions.timeSelectListener.onTimeSelect(calendar.getTime(), submitView);
        }
    }

    /** Year, month (1-12), day, hour, minute and second of a calendar. */
    private static int[] values(Calendar calendar) {
        int[] value = new int[6];
        for (int i = 0; i < 6; i++) {
            value[i] = calendar.get(FIELDS[i]);
        }
        value[1] += 1;
        return value;
    }

    private int[] current() {
        int[] value = new int[6];
        for (int i = 0; i < 6; i++) {
            value[i] = columns[i].getValue();
        }
        return value;
    }

    /**
     * Sets the range and value of the columns from index `from` on; the ones before it stay. A
     * column is bounded by the start (end) date only while all columns before it sit on the start
     * (end) date's values; otherwise it spans its whole natural range.
     */
    private void fill(int from, int[] wanted) {
        filling = true;
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            if (i < from) {
                int value = columns[i].getValue();
                atStart = atStart && value == start[i];
                atEnd = atEnd && value == end[i];
                continue;
            }
            int min = atStart ? start[i] : naturalMin(i);
            int max = atEnd ? end[i] : naturalMax(i);
            if (i == 2) {
                max = Math.min(max, daysInMonth(columns[0].getValue(), columns[1].getValue()));
            }
            columns[i].setRange(min, max, null, wanted[i]);
            int value = columns[i].getValue();
            atStart = atStart && value == start[i];
            atEnd = atEnd && value == end[i];
        }
        filling = false;
    }

    private int naturalMin(int index) {
        return index == 1 || index == 2 ? 1 : 0;
    }

    private int naturalMax(int index) {
        switch (index) {
            case 1:
                return 12;
            case 2:
                return 31;
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
