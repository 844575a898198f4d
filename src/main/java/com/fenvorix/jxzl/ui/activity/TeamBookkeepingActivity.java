/*
 * Shows two pages in a ViewPager: the expense (支出) page and the income (收入) page. Each page is a
 * TeanIncomeExpenditureFragment built from the same launch extras, with first argument 1 or 2.
 * preInit copies the extras into fields before initData builds the fragments, so that order is
 * required. Two indicator views mark the page in view; the page-change listener switches them
 * after a swipe, and the two tab clicks switch them while also changing the page.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.MyPagerAdapter;
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.ui.fragment.TeanIncomeExpenditureFragment;

import java.util.ArrayList;

public class TeamBookkeepingActivity extends BaseActivity {


    @BindView(R.id.vSelect1)
    View vSelect1; //支出选中标识
    @BindView(R.id.vSelect2)
    View vSelect2; //收入选中标识
    @BindView(R.id.vp)
    ViewPager vp;

    private String pgId;
    private String pgName;
    private String leadId;
    private String cashierId;
    private String workTime;

    private RecordWorkBean workRecord;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_bookkeeping;
    }

    @Override
    protected void preInit() {
        // All values come from one Bundle. If the activity starts without extras, every field
        // stays null, and a null workRecord makes initData open page 0.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            pgId=bundle.getString("pgId");
            pgName=bundle.getString("pgName");
            leadId=bundle.getString("leadId");
            cashierId=bundle.getString("cashierId");
            workTime=bundle.getString("mTime");
            // Read with getParcelable, so RecordWorkBean must implement Parcelable.
            workRecord=bundle.getParcelable("mRwb");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // Page 0 gets type 1 and page 1 gets type 2. Both pages receive the same pgId, pgName,
        // leadId, cashierId, workTime and workRecord.
        fragmentList.add(TeanIncomeExpenditureFragment.newInstance(1,pgId,pgName,leadId,cashierId, workTime,workRecord));
        fragmentList.add(TeanIncomeExpenditureFragment.newInstance(2,pgId,pgName,leadId,cashierId, workTime,workRecord));
        // Set here for page 0 because no page-change event fires while the pager stays on its
        // first page.
        vSelect1.setVisibility(View.VISIBLE);
        vSelect2.setVisibility(View.GONE);
        // The titles are given to MyPagerAdapter in page order, matching fragmentList.
        String[] tabTitles={"支出","收入"};

        MyPagerAdapter mPagetAdapter=new MyPagerAdapter(getSupportFragmentManager(), tabTitles,fragmentList);
        vp.setAdapter(mPagetAdapter);

        /**
         * 监听页面切换
         */
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Position 0 shows vSelect1 and hides vSelect2. Any other position, which can only
                // be 1 with two pages, does the reverse.
                if (position==0){
                    vSelect1.setVisibility(View.VISIBLE);
                    vSelect2.setVisibility(View.GONE);

                }else {
                    vSelect1.setVisibility(View.GONE);
                    vSelect2.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The record's account type is used directly as the page index; for example, 1 opens the
        // income page. The listener is registered above so that the indicators follow this change.
        vp.setCurrentItem(workRecord==null?0:workRecord.getAccountType());
    }

    @Override
    protected void initContent() {

    }

    @OnClick({R.id.llZc,R.id.llSr})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.llZc: //支出
                vSelect1.setVisibility(View.VISIBLE);
                vSelect2.setVisibility(View.GONE);
                // The indicators are set directly here as well. setCurrentItem then triggers
                // onPageSelected when the page actually changes, and that sets the same state.
                vp.setCurrentItem(0);
                break;
            case R.id.llSr: //收入
                vSelect1.setVisibility(View.GONE);
                vSelect2.setVisibility(View.VISIBLE);
                vp.setCurrentItem(1);
                break;
        }
    }
}
