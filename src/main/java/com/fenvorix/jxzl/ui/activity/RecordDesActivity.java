/*
 * Sets up a record detail screen made of a week calendar, a pull-to-refresh list, an empty-state
 * panel and a create button. initData binds the views, configures the refresh layout, calls
 * loadData and then sets the calendar's date range. The refresh, load-more, create and calendar
 * listeners are registered but have empty bodies.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aries.ui.view.radius.RadiusTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.DateBean;
import com.fenvorix.jxzl.widget.WeekCalendarView;

import java.util.Calendar;
import java.util.Date;

public class RecordDesActivity extends BaseActivity {




    @BindView(R.id.weekCalendarView)
    WeekCalendarView weekCalendarView;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_null)
    LinearLayout llNull;
    @BindView(R.id.tv_mag)
    TextView tv_mag;
    @BindView(R.id.tv_create)
    RadiusTextView tvCreate;




    /**
     * Must run after ButterKnife.bind, since it calls methods on refreshLayout and tvCreate, which
     * are null before binding.
     */
    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Turns off over-scroll drag, allows load-more even when the list is shorter than the
        // screen, and keeps the footer attached to the content once no more data remains.
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }
    private void initCalendar() {
        // set(year, month, day, hour, minute) leaves the seconds and milliseconds taken from
        // getInstance(), so the lower bound carries the current time's seconds.
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.set(2020, 3, 23, 0, 0);

        Calendar maxCalendar = Calendar.getInstance();
        // The upper bound is the current moment, so the calendar range ends today.
        maxCalendar.setTime(new Date());

        if (minCalendar != null && maxCalendar != null) {
            weekCalendarView.setDateRange(minCalendar, maxCalendar);
        }
        weekCalendarView.setOnTimeClickListener(new WeekCalendarView.OnTimeClickListener() {
            @Override
            public void onCalendarClick(Calendar calendar) {
            }

            @Override
            public void onDateClick(String year, String month, DateBean dateBean) {
            }
        });
    }
    /**
     * Binding comes first because initRefreshLayout and initCalendar both use the bound views.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        initRefreshLayout();
        loadData();
        initCalendar();
    }

    @Override
    public void onStart() {
        super.onStart();



    }
    private void loadData(){

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_des;
    }

    @Override
    protected void initContent() {

    }

}
