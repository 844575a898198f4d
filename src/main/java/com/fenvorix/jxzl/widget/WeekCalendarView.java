/*
 * Shows seven consecutive days, starting on a Monday, in a one-row grid. Every route to a new week
 * ends in showWeekOf: the constructor, setDateRange, selectDate, jumpToDate and swipes through
 * moveWeek. It rebuilds the day list with an in-range flag per day and installs a new adapter
 * carrying the current highlight. weekStart and selected are the state these paths share:
 * weekStart anchors swipes and range changes, and selected goes to every new adapter and is
 * replaced by taps. jumpToDate and swipes report the new week through onWeekChanged; selectDate
 * and setDateRange report nothing.
 */
package com.fenvorix.jxzl.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.fenvorix.jxzl.adapter.DateGridAdapter;
import com.fenvorix.jxzl.bean.DateBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One week strip (Monday to Sunday) with a highlighted day. A horizontal swipe moves a week back
 * or forward (not past the week of the range end); a tap on a day inside the range reports it.
 */
public class WeekCalendarView extends FrameLayout {
    private final GridView gridView;
    /**
     * Rebuilt by showWeekOf for every week; taps index into it by grid position.
     */
    private final List<DateBean> days = new ArrayList<>();
    /**
     * Monday of the week shown.
     */
    private final Calendar weekStart = Calendar.getInstance();
    /**
     * Either bound may be null, meaning no limit on that side; dayKey makes only the calendar day
     * count, not the time of day.
     */
    private Calendar minDate;
    private Calendar maxDate;
    /**
     * Kept across week changes and passed to each new adapter, so it may lie outside the week
     * shown.
     */
    private DateBean selected;
    private OnTimeClickListener timeClickListener;
    private float touchDownX;

    public WeekCalendarView(Context context) {
        this(context, null);
    }

    public WeekCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridView = new GridView(context);
        gridView.setNumColumns(7);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalScrollBarEnabled(false);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Calendar today = Calendar.getInstance();
        // Today is highlighted and its week shown before any range is set, so every day starts in
        // range.
        selected = new DateBean(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), true);
        showWeekOf(today);
    }

    /**
     * Days after max cannot be tapped, nor days before min when min lies on an earlier day than
     * max (equal bounds only cap the future).
     */
    public void setDateRange(Calendar min, Calendar max) {
        this.minDate = min;
        this.maxDate = max;
        // The current week is rebuilt so its in-range flags follow the new bounds.
        showWeekOf(weekStart);
    }

    /**
     * Highlights a day and shows its week, without reporting a click.
     *
     * @param month 1 to 12
     */
    public void selectDate(int year, int month, int day) {
        selected = new DateBean(year, month, day, true);
        // selected is set before showWeekOf because the new adapter receives it there.
        showWeekOf(toCalendar(year, month, day));
    }

    /**
     * Shows the week of a day and reports it through onWeekChanged; the highlight stays.
     *
     * @param month 1 to 12
     */
    public void jumpToDate(int year, int month, int day) {
        showWeekOf(toCalendar(year, month, day));
        notifyWeekChanged();
    }

    private Calendar toCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() removes the time of day; month is turned back into Calendar's zero-based form.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    private static int dayKey(Calendar c) {
        // Packs a day into one comparable number: year Y, month 3, day 7 gives Y * 10000 + 307, so
        // a later day always gives a larger key.
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    private boolean inRange(Calendar day) {
        int key = dayKey(day);
        if (maxDate != null && key > dayKey(maxDate)) {
            return false;
        }
        // max is checked first, so a day after max fails whatever min is; the lower bound applies
        // only when both bounds are set and min is earlier than max.
        return minDate == null || maxDate == null || dayKey(minDate) >= dayKey(maxDate) || key >= dayKey(minDate);
    }

    private void showWeekOf(Calendar date) {
        // Works on a clone because setDateRange passes weekStart itself, which is overwritten
        // below.
        Calendar monday = (Calendar) date.clone();
        // DAY_OF_WEEK is 1 for Sunday, 2 for Monday.
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        // weekStart keeps its own object and copies only the time, so clones handed out earlier
        // stay independent; the time of day carried over is ignored by dayKey.
        weekStart.setTimeInMillis(monday.getTimeInMillis());
        days.clear();
        Calendar day = (Calendar) monday.clone();
        for (int i = 0; i < 7; i++) {
            // Each day's in-range flag is worked out against the bounds in force at the moment of
            // the rebuild.
            days.add(new DateBean(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), inRange(day)));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // DateGridAdapter keeps the highlighted day it is given, so a new one is made per week.
        DateGridAdapter adapter = new DateGridAdapter(days, selected, getContext());
        adapter.setListener(new DateGridAdapter.OnDateClickListener() {
            @Override
            public void onDateClick(int position) {
                // A tap records the day as the highlight for later weeks; this code does not
                // rebuild the grid.
                selected = days.get(position);
                if (timeClickListener != null) {
                    // The week bounds come from days 0 and 6, the Monday and Sunday of the shown
                    // week.
                    timeClickListener.onDateClick(format(days.get(0)), format(days.get(6)), selected);
                    timeClickListener.onCalendarClick(toCalendar(selected.getYear(), selected.getMonth(), selected.getDay()));
                }
            }
        });
        gridView.setAdapter(adapter);
    }

    private static String format(DateBean bean) {
        // Locale.US keeps ASCII digits whatever the device language; the zero padding matches
        // "yyyy-MM-dd".
        return String.format(Locale.US, "%d-%02d-%02d", bean.getYear(), bean.getMonth(), bean.getDay());
    }

    private void moveWeek(int weeks) {
        Calendar next = (Calendar) weekStart.clone();
        // Example: weeks = -1 moves back seven days; Calendar rolls the month and year over as
        // needed.
        next.add(Calendar.DAY_OF_MONTH, 7 * weeks);
        // Only forward moves are limited, and only by max: the next Monday must not be after max,
        // so the week containing max is the last one reachable. Backward moves are never blocked,
        // even past min.
        if (weeks > 0 && maxDate != null && dayKey(next) > dayKey(maxDate)) {
            return;
        }
        showWeekOf(next);
        // The listener hears of the week only after the grid shows it.
        notifyWeekChanged();
    }

    private void notifyWeekChanged() {
        if (timeClickListener != null) {
            // A clone is handed out so the listener cannot move weekStart.
            timeClickListener.onWeekChanged((Calendar) weekStart.clone());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
        }
        // Past 15 px of horizontal travel the grid loses the gesture and this view's onTouchEvent
        // decides.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - touchDownX) > 15) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            // Returning true on DOWN keeps MOVE and UP coming when the grid does not take the
            // touch.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A swipe to the left shows the next week, to the right the previous one.
            if (event.getX() - touchDownX < -60) {
                moveWeek(1);
            } else if (event.getX() - touchDownX > 60) {
                moveWeek(-1);
            }
            // Drags of 60 px or less are consumed without effect; moveWeek also works with no
            // listener set.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnTimeClickListener(OnTimeClickListener onTimeClickListener) {
        this.timeClickListener = onTimeClickListener;
    }

    /**
     * onWeekChanged and onCalendarClick have empty defaults, so only onDateClick must be written;
     * on each tap onCalendarClick follows onDateClick.
     */
    public interface OnTimeClickListener {
        /**
         * @param startOfWeek first day of the week shown, "yyyy-MM-dd"
         * @param endOfWeek   last day of the week shown, "yyyy-MM-dd"
         * @param date        the tapped day (month 1 to 12)
         */
        void onDateClick(String startOfWeek, String endOfWeek, DateBean date);

        /**
         * @param firstDayOfWeek Monday of the week now shown
         */
        default void onWeekChanged(Calendar firstDayOfWeek) {
        }

        /**
         * @param calendar the tapped day
         */
        default void onCalendarClick(Calendar calendar) {
        }
    }
}
