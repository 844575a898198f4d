/*
 * Shows one group's work records and bookkeeping records as two pages in a ViewPager, beneath a
 * week calendar with a year/month header. registerEventBus copies the launch extras (group, leader
 * and cashier ids, type, start page and date) into fields. initData relies on those fields, so it
 * needs registerEventBus to have run first; it binds the views, builds both fragments from the
 * same values and sets up the calendar. Clicking a calendar day passes the date to both fragments,
 * and a posted CalendarBean moves the calendar's selection. The header taps, the pager listener
 * and the indicator bars keep the visible tab in step.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.MyPagerAdapter;
import com.fenvorix.jxzl.bean.CalendarBean;
import com.fenvorix.jxzl.bean.DateBean;
import com.fenvorix.jxzl.ui.dialog.YearsDialog;
import com.fenvorix.jxzl.ui.fragment.RecordBookkeepingEditFragment;
import com.fenvorix.jxzl.ui.fragment.RecordWorkEditFragment;
import com.fenvorix.jxzl.utils.DateUtils;
import com.fenvorix.jxzl.utils.NumberUtils;
import com.fenvorix.jxzl.widget.WeekCalendarView;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;

public class RecordInfoListActivity extends BaseActivity {


    /**
     * 视图 --  指示器选中记工记录
     */
    @BindView(R.id.v_select0)
    View vSelect0;
    /**
     * 视图 --  指示器选中记账本
     */
    @BindView(R.id.v_select1)
    View vSelect1;
    /**
     * 记工记录
     */
    @BindView(R.id.tv_work)
    TextView tvWork;
    /**
     * 记账本
     */
    @BindView(R.id.tv_bookkeeping)
    TextView tvBookkeeping;
    /**
     * Page 0 is the work fragment and page 1 the bookkeeping fragment, in the order setupViewPager
     * adds them.
     */
    @BindView(R.id.vp)
    ViewPager vp;
    /**
     * 记工记录
     */
    private RecordWorkEditFragment workFragment;
    /**
     * 记账本
     */
    private RecordBookkeepingEditFragment bookkeepingFragment;
    /**
     * 小组id
     */
    private String groupId;
    /**
     * 小组名称
     */
    private String groupName;
    /**
     * 带班人id
     */
    private String leaderId;
    /**
     * 记账员id
     */
    private String cashierId;
    /**
     * 初始页面
     */
    private int initialPage;
    /**
     * Read from the "type" extra, default 0, and passed unchanged to both fragments.
     */
    private int type;
    /**
     * 年月日时间
     */
    private int year, month, day;

    /**
     * 选择年 月
     */
    private void showYearPicker() {
        // The dialog opens on today's year and month, not on the month the calendar is showing.
        YearsDialog dialog = new YearsDialog(getCurrentActivity(), R.style.mDialogBirthday, DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), new YearsDialog.YearMonthListener() {

            @Override
            public void onYearMonthSelected(int year, int month) {
                tvYm.setText(year + "年" + month + "月");
                // The next arrow shows when either the picked year or the picked month is below
                // today's. For example, picking month 3 of the current year while the current
                // month is 5 gives 3 < 5, so the arrow is visible.
                if (year < DateUtils.getCurrentYear() || month < DateUtils.getCurrentMonth()) {
                    ivNext.setVisibility(View.VISIBLE);
                } else {
                    ivNext.setVisibility(View.GONE);
                }
                // The calendar is sent to day 1 of the chosen month, not to the previously
                // selected day.
                weekCalendarView.jumpToDate( year, month, 1);
            }
        });
        dialog.show();
    }

    /**
     * 设置ViewPager
     */
    private void setupViewPager() {
        //设置Fragment
        ArrayList<Fragment> list = new ArrayList<>();

        // Both fragments get the same ids, type and starting date, so they open on the same day.
        workFragment = RecordWorkEditFragment.newInstance(groupId,
                groupName,
                leaderId,
                cashierId,
                type,
                this.year, this.month, day);
        list.add(workFragment);

        bookkeepingFragment = RecordBookkeepingEditFragment.newInstance(groupId,
                groupName,
                leaderId,
                cashierId,
                type,
                this.year, this.month, day);
        list.add(bookkeepingFragment);
        vSelect0.setVisibility(View.VISIBLE);
        vSelect1.setVisibility(View.GONE);
        String[] titles = {"记工记录", "记账记录"};
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), titles, list);
        vp.setAdapter(adapter);

        // There are only two pages, so a limit of 2 keeps both fragments in memory while the user
        // swipes between them.
        vp.setOffscreenPageLimit(2);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Only the indicator bars follow a swipe; the tab text colours change only in
                // onClick.
                if (position == 0) {
                    vSelect0.setVisibility(View.VISIBLE);
                    vSelect1.setVisibility(View.GONE);
                } else if (position == 1) {
                    vSelect0.setVisibility(View.GONE);
                    vSelect1.setVisibility(View.VISIBLE);
                }
            }
        });
        // initialPage comes from the "operation" extra, so the caller chooses which tab opens
        // first.
        vp.setCurrentItem(initialPage);
    }

    @Override
    protected void initContent() {

    }

    /**
     * 日期年月日
     *
     * @param selectDay 日期，以“-”分隔年月日
     */
    private void applySelectedDate(String selectDay) {
        // Year is the text before the first dash, month the text between the first and last dash,
        // and day the text after the last dash. If there is no dash (index -1), or the string
        // starts with one (index 0), all three fields keep their old values.
        int firstIndex = selectDay.indexOf("-");
        int secondIndex = selectDay.lastIndexOf("-");
        if (firstIndex > 0)
            year = NumberUtils.toInt(selectDay.substring(0, firstIndex));
        if (firstIndex > 0 && secondIndex > 0)
            month = NumberUtils.toInt(selectDay.substring(firstIndex + 1, secondIndex));
        if (firstIndex > 0)
            day = NumberUtils.toInt(selectDay.substring(secondIndex + 1));
        weekCalendarView.selectDate( year, month, day);
    }

    @Override
    protected void registerEventBus() {
        // The superclass's registration runs first, before the extras are read.
        super.registerEventBus();
        // Without extras the ids stay null and the numbers stay 0, and initData then closes the
        // screen because groupId is empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            groupId = bundle.getString("pgId");
            groupName = bundle.getString("pgName");
            leaderId = bundle.getString("leadId");
            cashierId = bundle.getString("cashierId");
            // A missing "operation" key gives -1.
            initialPage = bundle.getInt("operation", -1);
            type = bundle.getInt("type", 0);
            year = bundle.getInt("myear", 0);
            month = bundle.getInt("mMonth", 0);
            day = bundle.getInt("mday", 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_info_list;
    }

    @Subscribe
    public void onAddInfo(CalendarBean calendarBean) {
        applySelectedDate(calendarBean.getDate());
    }
    /**
     * 周历
     */
    @BindView(R.id.weekCalendarView)
    WeekCalendarView weekCalendarView;
    /**
     * 日历 年月
     */
    @BindView(R.id.tv_ym)
    TextView tvYm;
    /**
     * 图标 向左
     */
    @BindView(R.id.iv_previous)
    ImageView ivPrevious;
    /**
     * 图标 向右
     */
    @BindView(R.id.iv_next)
    ImageView ivNext;

    @Override
    protected void initData(Bundle saveInstanceState) {
        ButterKnife.bind(this);
        // Without a group id the screen has nothing to load, so it asks to close.
        if (TextUtils.isEmpty(groupId)) {
            finish();
        }
        setupViewPager();
        setupCalendar();
        // The header starts from the year and month taken from the extras; with no extras it reads
        // "0年0月".
        tvYm.setText(year + "年" + month + "月");
        // The same arrow rule as in the year picker, applied here to the starting date.
        if (year < DateUtils.getCurrentYear() || month < DateUtils.getCurrentMonth()) {
            ivNext.setVisibility(View.VISIBLE);
        } else {
            ivNext.setVisibility(View.GONE);
        }

    }

    /**
     * 设置周历
     */
    private void setupCalendar() {
        //设置可点击的开始时间
        Calendar minDate = Calendar.getInstance();
        //设置可点击的结束时间
        Calendar maxDate = Calendar.getInstance();
        // Both ends are Calendar instances for the current moment, and WeekCalendarView receives
        // them as the clickable range.
        weekCalendarView.setDateRange( minDate, maxDate);
        //设置指定哪个日子高亮显示
        weekCalendarView.selectDate( year, month, day);
        weekCalendarView.setOnTimeClickListener(new WeekCalendarView.OnTimeClickListener() {
            @Override
            public void onWeekChanged(Calendar first_weekMonth) {
                // Calendar.MONTH counts from 0, hence the +1. The next arrow hides only when the
                // first day of the shown week is in the current year or later and in the current
                // month or later.
                if (first_weekMonth.get(Calendar.YEAR) >= DateUtils.getCurrentYear()
                        && first_weekMonth.get(Calendar.MONTH) + 1 >= DateUtils.getCurrentMonth()) {
                    ivNext.setVisibility(View.GONE);
                } else {
                    ivNext.setVisibility(View.VISIBLE);
                }
                tvYm.setText(first_weekMonth.get(Calendar.YEAR) + "年"
                        + (first_weekMonth.get(Calendar.MONTH) + 1) + "月");
            }

            @Override
            public void onDateClick(String startOfWeek, String endOfWeek, DateBean date) {
                // The null checks cover a click that arrives before setupViewPager has created the
                // fragments.
                if (workFragment != null) {
                    workFragment.setDate(date.getYear(), date.getMonth(), date.getDay());
                }
                if (bookkeepingFragment != null) {
                    // The bookkeeping page goes through setDateAndLoad, while the work page only
                    // gets setDate.
                    bookkeepingFragment.setDateAndLoad(date.getYear(), date.getMonth(), date.getDay());
                }
            }

        });
    }

    @OnClick({R.id.fl_work, R.id.fl_bookkeeping, R.id.tv_ym})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_work:
                //记工
                vSelect0.setVisibility(View.VISIBLE);
                vSelect1.setVisibility(View.GONE);
                // Tapping a tab header updates the indicator bars and text colours directly, and
                // setCurrentItem then also fires onPageSelected.
                tvWork.setTextColor(mContext.getResources().getColor(R.color.color_ems_selected));
                tvBookkeeping.setTextColor(mContext.getResources().getColor(R.color.color_manage));
                vp.setCurrentItem(0);
                break;
            case R.id.fl_bookkeeping:
                //记账本
                vSelect0.setVisibility(View.GONE);
                vSelect1.setVisibility(View.VISIBLE);
                tvWork.setTextColor(mContext.getResources().getColor(R.color.color_manage));
                tvBookkeeping.setTextColor(mContext.getResources().getColor(R.color.color_ems_selected));
                vp.setCurrentItem(1);
                break;
            case R.id.tv_ym:
                showYearPicker();
                break;
        }
    }


}
