/*
 * Shows one month as a seven-column grid inside a ViewFlipper with a single page. setCalendarData
 * fills the shared items list, pads it with empty beans to whole weeks, marks which cells may be
 * tapped and refreshes the adapter. Taps come back from the adapter by position and are forwarded
 * with their bean. Touch handling takes horizontal drags away from the grid and turns a long
 * enough swipe into a request for another month, which the listener must load.
 */
package com.fenvorix.jxzl.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.CalendarAdapter;
import com.fenvorix.jxzl.bean.CalendarBean;
import com.fenvorix.jxzl.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Month calendar of a project: a Monday-first seven-column grid of CalendarBean days, each marked
 * when it has work logs or accounts. A horizontal swipe asks for the previous or next month
 * through onMonthChange; days after today cannot be tapped.
 */
public class CalendarView extends ViewFlipper {
    /**
     * The same list object the adapter reads, so it is changed in place and never replaced;
     * adapter positions index into it, blanks included.
     */
    private final List<CalendarBean> items = new ArrayList<>();
    private CalendarAdapter adapter;
    private OnTimeClickListener timeClickListener;
    /**
     * X where the current gesture started, set by whichever of the two touch methods sees
     * ACTION_DOWN.
     */
    private float touchDownX;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter is bound to items before any data arrives, so the grid is empty until
        // setCalendarData.
        adapter = new CalendarAdapter(items, null, context);
        adapter.setListener(new CalendarAdapter.OnDateClickListener() {
            @Override
            public void onDateClick(int position) {
                if (timeClickListener != null) {
                    timeClickListener.onDateClick(items.get(position));
                }
            }
        });
        addView(createGridView());
    }

    private GridView createGridView() {
        GridView gridView = new GridView(getContext());
        gridView.setNumColumns(7);
        // A transparent selector hides the default press highlight, so only the adapter's own cell
        // styling shows.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setBackgroundColor(getResources().getColor(R.color.calendar_grid_bg));
        gridView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        gridView.setAdapter(adapter);
        return gridView;
    }

    /**
     * Shows one month: data holds one bean per day ("yyyy-MM-dd"); blank cells are added before
     * the first day (the grid starts on Monday) and after the last one to fill the week.
     *
     * @param month 1 to 12
     */
    public void setCalendarData(List<CalendarBean> data, int year, int month) {
        items.clear();
        items.addAll(data);
        // DAY_OF_WEEK is 1 for Sunday; a Monday-first grid needs (dow + 5) % 7 blanks.
        int blanks = (DateUtils.getFirstDayOfWeek(year, month - 1) + 5) % 7;
        for (int i = 0; i < blanks; i++) {
            // Inserting at index 0 each time pushes the days right; blank beans have no date.
            items.add(0, new CalendarBean());
        }
        // Example: 2 blanks plus 31 days is 33 cells, so two more blanks make 35, five full weeks.
        while (items.size() % 7 > 0) {
            items.add(new CalendarBean());
        }
        // In CalendarAdapter "selectable" means dimmed and not tappable: blanks and future days.
        String today = DateUtils.getCurrentDate();
        for (CalendarBean bean : items) {
            // Dates compare as text, which matches date order because "yyyy-MM-dd" is zero-padded;
            // today itself stays tappable.
            bean.setSelectable(TextUtils.isEmpty(bean.getDate()) || bean.getDate().compareTo(today) > 0);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The start is recorded here because the grid child, not this view, usually receives
            // the DOWN event.
            touchDownX = ev.getX();
        }
        // After more than 15 px of horizontal travel the gesture is taken from the grid, so the
        // swipe cannot end as a cell tap; the rest goes to onTouchEvent.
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
            // Returning true on DOWN is needed to receive the following MOVE and UP events when no
            // child takes the touch.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A swipe to the left shows the next month, to the right the previous one.
            if (timeClickListener != null && event.getX() - touchDownX < -60) {
                timeClickListener.onMonthChange(1);
            } else if (timeClickListener != null && event.getX() - touchDownX > 60) {
                timeClickListener.onMonthChange(-1);
            }
            // UP is consumed even after a short movement, so a drag of 60 px or less in either
            // direction ends with neither a month change nor a tap.
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The listener may be null; taps and swipes are then ignored, though touch is still consumed.
     */
    public void setOnTimeClickListener(OnTimeClickListener onTimeClickListener) {
        this.timeClickListener = onTimeClickListener;
    }

    public interface OnTimeClickListener {
        /**
         * @param bean the tapped day
         */
        void onDateClick(CalendarBean bean);

        /**
         * @param value 1: next month, -1: previous month
         */
        void onMonthChange(int value);
    }
}
