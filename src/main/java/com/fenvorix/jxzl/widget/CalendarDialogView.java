/*
 * Shows one month of dates as a 7-column grid inside a ViewFlipper and turns horizontal swipes
 * into page requests. A swipe sets swipeRight and calls onPageChanged, and the next setData uses
 * that flag to pick the slide direction. setData fills the shared items list and pads it to whole
 * weeks. It then adds a fresh GridView on the same adapter, slides it in and removes the old grid.
 * Taps and selection counts from the adapter reach the listener through onDateClicked and
 * onItemClicked.
 */
package com.fenvorix.jxzl.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.MultiSelectCalendarAdapter;
import com.fenvorix.jxzl.bean.CalendarBean;
import com.fenvorix.jxzl.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CalendarDialogView extends ViewFlipper {
    private Context context;
    /**
     * Backing list of the adapter, blank padding cells included; setData changes it in place so
     * the adapter keeps the same reference.
     */
    private List<CalendarBean> items;
    private MultiSelectCalendarAdapter adapter;
    private OnTimeClickListener timeClickListener;
    /**
     * X of the last ACTION_DOWN, recorded in onInterceptTouchEvent and compared against on
     * ACTION_UP.
     */
    float touchDownX;
    //是否是向右滑动
    private boolean swipeRight;


    /**
     * Offsets are fractions of the view's width. With toLeft and next both true, the view starts
     * one width to the right and ends in place; with next false, it moves from in place to one
     * width left. next picks the incoming animation, not the direction.
     */
    private TranslateAnimation createSlideAnimation(boolean toLeft, boolean next) {
        int fromXType = Animation.RELATIVE_TO_SELF;
        int fromXValue = 0, toXValue = 0;
        if (toLeft) {
            if (next) {
                fromXValue = 1;
                toXValue = 0;
            } else {
                fromXValue = 0;
                toXValue = -1;
            }
        } else {
            if (next) {
                fromXValue = -1;
                toXValue = 0;
            } else {
                fromXValue = 0;
                toXValue = 1;
            }
        }


        // The same RELATIVE_TO_SELF type serves both X ends; Y stays at zero, so the motion is
        // horizontal only.
        TranslateAnimation anim = new TranslateAnimation(fromXType, fromXValue, fromXType, toXValue,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(400);
        return anim;
    }

    private void initAdapter() {
        items = new ArrayList<>();
        adapter = new MultiSelectCalendarAdapter(items,getContext(),1) ;
        adapter.setListener(new MultiSelectCalendarAdapter.OnSelectionChangeListener() {
            @Override
            public void onItemClick(int position) {
                if (timeClickListener != null) {
                    timeClickListener.onDateClicked(items.get(position));
                }
            }

            @Override
            public void onSelectCountChanged(int count) {
                if (timeClickListener != null) {
                    timeClickListener.onItemClicked(count);
                }
            }
        });
    }

    /**
     * 创建视图
     *
     * @return 放置日历的GridView
     */
    private GridView getWeekGridView() {
        GridView gridView = new GridView(getContext());
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setBackgroundColor(context.getResources().getColor(R.color.calendar_grid_bg));

        gridView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        gridView.setAdapter(adapter);
        return gridView;

    }

    /**
     * @param data  日历的数据，只需要数据，提供日期在哪一个点即可，不用自己添加数据。查看 {@link #items}
     * @param year  年份
     * @param month 月份
     */
    public void setData(List<CalendarBean> data, int year, int month,final int selectLimit,final int selectLimitCount) {
        items.clear();
        items.addAll(data);

        //第一列星期从哪一天开始
        for (int i = 0; i < DateUtils.getFirstDayOfWeek(year, month - 1) - 1; i++) {
            items.add(0, new CalendarBean());
        }
        //加满星期
        if (items.size() % 7 > 0) {
            int padding = 7 - items.size() % 7;
            for (int i = 0; i < padding; i++) {
                items.add(items.size(), new CalendarBean());
            }
        }

        int selectIndex = -1;
        // Blank cells and every cell after the one equal to today's date are marked selectable.
        // Today's own cell is not, because the check runs before selectIndex is set. Dated cells
        // before today keep whatever value they came with.
        for (int i = 0; i < items.size(); i++) {
            if(TextUtils.isEmpty(items.get(i).getDate()) ||  selectIndex>=0){
                items.get(i).setSelectable(true);
            }
            if(DateUtils.getCurrentDate().equals(items.get(i).getDate())){
                selectIndex = i ;
            }
        }

        adapter.setSelectLimit(selectLimit,selectLimitCount);

        // A new grid is added behind the current one with the same adapter; showNext animates to
        // it and removeViewAt(0) drops the old grid, so one grid remains.
        addView(getWeekGridView());

        if (swipeRight) {
            setInAnimation(createSlideAnimation(false, true));
            setOutAnimation(createSlideAnimation(false, false));
        } else {
            setInAnimation(createSlideAnimation(true, true));
            setOutAnimation(createSlideAnimation(true, false));
        }
        showNext();
        removeViewAt(0);
    }


    /**
     * 拦截touch事件（解决滑动冲突）
     *
     * @return true表示自己处理事件，否则表示不处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Beyond 15 px of horizontal travel the gesture is taken from the grid, so the rest of
            // it, ACTION_UP included, reaches onTouchEvent.
            if (Math.abs(ev.getX() - touchDownX) > 15) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Example: down at 200 and up at 120 gives -80, below -60, so the next page (1) is
                // requested. Between -60 and 60 nothing is requested, yet the event is still
                // consumed.
                if (event.getX() - touchDownX < -60) {
                    // swipeRight is set before the callback so that a setData made from it slides
                    // the matching way.
                    if (timeClickListener != null) {
                        swipeRight = false;
                        timeClickListener.onPageChanged(1);
                    }
                } else if (event.getX() - touchDownX > 60) {
                    if (timeClickListener != null) {
                        swipeRight = true;
                        timeClickListener.onPageChanged(-1);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置日历的点击选择事件的监听
     */
    public void setOnTimeClickListener(OnTimeClickListener onTimeClickListener) {
        this.timeClickListener = onTimeClickListener;
    }

    public interface OnTimeClickListener {
        /**
         * @param date 点击的那一天
         */
        void onDateClicked(CalendarBean date);

        /**
         * @param page 点击的上页还是下页 1：下一页 -1：上一页
         */
        void onPageChanged(int page);

        /**
         * @param selectCount 当前日期选择的数量
         */
        void onItemClicked(int selectCount);

    }

    public CalendarDialogView(Context context) {
        super(context);
        this.context = context;
        // The adapter must exist and context must be set before getWeekGridView, which uses both.
        initAdapter();
        addView(getWeekGridView());
    }

    public CalendarDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAdapter();
        addView(getWeekGridView());
    }


}
