/*
 * Shows three RecordFragment pages, built with indexes 0, 1 and 2 and titled 班组, 个人 and 已结清, in a
 * ViewPager, with one indicator view per tab. The shown indicator follows the page along two
 * paths. A tap on a tab frame goes through onClick, which sets the indicators and moves the pager.
 * A swipe fires onPageSelected, which sets the indicators to match. ButterKnife.bind must come
 * first in initData because every later step there uses the bound views.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvorix.jxzl.R;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.fenvorix.jxzl.adapter.MyPagerAdapter;
import com.fenvorix.jxzl.ui.fragment.RecordFragment;

import java.util.ArrayList;

/** description:
 * 功能： 工作记录
 */
public class WorkRecordActivity extends BaseActivity {
    @BindView(R.id.v_select0)
    View vSelect0;
    @BindView(R.id.v_select1)
    View vSelect1;
    @BindView(R.id.v_select2)
    View vSelect2;
    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * initData fills this with one fragment per tab, in the same order as the titles array.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

    /**
     * Moves only the pager. The indicator follows through onPageSelected, and only when page
     * differs from the current item.
     */
    public void selectPage(int page){
        vp.setCurrentItem(page);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_record;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(RecordFragment.newInstance(0));
        fragmentList.add(RecordFragment.newInstance(1));
        fragmentList.add(RecordFragment.newInstance(2));

        // Page 0 is shown first, so only its indicator starts visible.
        vSelect0.setVisibility(View.VISIBLE);
        vSelect1.setVisibility(View.GONE);
        vSelect2.setVisibility(View.GONE);

        String[] titles = new String[]{"班组","个人","已结清"};

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), titles, fragmentList);
        vp.setAdapter(adapter);
        // With three pages, a limit of 3 keeps both other pages retained from any position,
        // because no page is more than 2 away.
        vp.setOffscreenPageLimit(3);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if (position == 0) {
                    vSelect0.setVisibility(View.VISIBLE);
                    vSelect1.setVisibility(View.GONE);
                    vSelect2.setVisibility(View.GONE);
                } else if (position == 1) {
                    vSelect0.setVisibility(View.GONE);
                    vSelect1.setVisibility(View.VISIBLE);
                    vSelect2.setVisibility(View.GONE);
                } else {
                    vSelect0.setVisibility(View.GONE);
                    vSelect1.setVisibility(View.GONE);
                    vSelect2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initContent() {

    }

    @OnClick({R.id.fl_record_tab1, R.id.fl_record_tab2, R.id.fl_record_tab0})
    public void onClick(View view) {
        // The indicators are set before setCurrentItem. onPageSelected then sets the same state
        // again, or does not fire when that page is already current.
        switch (view.getId()) {
            case R.id.fl_record_tab0:
                vSelect0.setVisibility(View.VISIBLE);
                vSelect1.setVisibility(View.GONE);
                vSelect2.setVisibility(View.GONE);
                vp.setCurrentItem(0);
                break;
            case R.id.fl_record_tab1:
                vSelect0.setVisibility(View.GONE);
                vSelect1.setVisibility(View.VISIBLE);
                vSelect2.setVisibility(View.GONE);
                vp.setCurrentItem(1);
                break;
            case R.id.fl_record_tab2:
                vSelect0.setVisibility(View.GONE);
                vSelect1.setVisibility(View.GONE);
                vSelect2.setVisibility(View.VISIBLE);
                vp.setCurrentItem(2);
                break;
        }
    }
}
