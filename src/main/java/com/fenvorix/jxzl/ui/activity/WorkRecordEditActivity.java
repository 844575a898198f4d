/*
 * Hosts two editing pages, 点工 and 包工, in a ViewPager. When teamType is 0 it uses the personal
 * fragments; for any other value it uses the team fragments, which also receive leadId and
 * cashierId. preInit reads the project, time and record values from the intent extras. initData
 * then builds the pages, gives the passed RecordWorkBean only to the page that matches its log
 * type, and opens that page first. Tab taps and swipes keep the two indicator views in step with
 * the current page.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvorix.jxzl.R;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.fenvorix.jxzl.adapter.MyPagerAdapter;
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.ui.fragment.ContractorFragment;
import com.fenvorix.jxzl.ui.fragment.ContractorTeamFragment;
import com.fenvorix.jxzl.ui.fragment.SpotWorkFragment;
import com.fenvorix.jxzl.ui.fragment.SpotWorkTeamFragment;

import java.util.ArrayList;

/**
 * description:
 * 功能：批量修改 工地页面
 */
public class WorkRecordEditActivity extends BaseActivity {
    @BindView(R.id.v_select0)
    View vSelect0;
    @BindView(R.id.v_select1)
    View vSelect1;
    @BindView(R.id.vp)
    ViewPager vp;
    private int teamType;//班组状态：0-个人  1-班组
    private String pgId;
    private String pgName;
    private String leadId;//班组Id
    private String cashierId;//出纳id
    private String workTime;//每页的workTime
    private RecordWorkBean recordWork;


    @Override
    protected void preInit() {
        // With no extras, every field keeps its default: teamType 0, and all strings and
        // recordWork null.
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            teamType = bundle.getInt("team_p", 0);
            pgId = bundle.getString("pgId");
            pgName = bundle.getString("pgName");
            leadId = bundle.getString("leadId");
            cashierId = bundle.getString("cashierId");
            workTime = bundle.getString("mTime"); //每页的workTime
            recordWork = bundle.getParcelable("mRwb");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_record_edit;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        if (TextUtils.isEmpty(pgId)) finish();//项目ID为空 直接关闭页面 不给进入

        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.clear();
        if (teamType == 0) {
            // A record with a log type of 0 or below goes to the first page, and one above 0 goes
            // to the second, so at most one page receives it. For example, a log type of 1 gives
            // the first fragment null and the second one the record.
            fragmentList.add(SpotWorkFragment.newInstance(pgId, pgName, workTime, null != recordWork && recordWork.getLogType() <= 0 ? recordWork : null));
            fragmentList.add(ContractorFragment.newInstance(pgId, pgName, workTime, null != recordWork && recordWork.getLogType() > 0 ? recordWork : null));
        } else {
            fragmentList.add(SpotWorkTeamFragment.newInstance(pgId, pgName, leadId, cashierId, workTime, null != recordWork && recordWork.getLogType() <= 0 ? recordWork : null));
            fragmentList.add(ContractorTeamFragment.newInstance(pgId, pgName, leadId, cashierId, workTime, null != recordWork && recordWork.getLogType() > 0 ? recordWork : null));
        }

        // Page 0 is assumed here. A record with a log type above 0 moves the pager to page 1 at
        // the end of initData.
        vSelect0.setVisibility(View.VISIBLE);
        vSelect1.setVisibility(View.GONE);

        String[] titles = new String[]{"点工", "包工"};

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), titles, fragmentList);
        vp.setAdapter(adapter);
        // With two pages, a limit of 2 keeps both retained.
        vp.setOffscreenPageLimit(2);
        // The listener is registered before the final setCurrentItem, so opening on page 1 also
        // switches the indicators through onPageSelected.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Any other position would leave the indicators unchanged, but with two pages none
                // occurs.
                if (position == 0) {
                    vSelect0.setVisibility(View.VISIBLE);
                    vSelect1.setVisibility(View.GONE);
                } else if (position == 1) {
                    vSelect0.setVisibility(View.GONE);
                    vSelect1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //初始化 展开页面
        vp.setCurrentItem((null != recordWork && recordWork.getLogType() > 0) ? 1 : 0);
    }

    @Override
    protected void initContent() {

    }

    @OnClick({R.id.fl_edit_tab0, R.id.fl_edit_tab1})
    public void onClick(View view) {
        switch (view.getId()) {
            // Performs the same indicator and page update that a swipe causes, but directly.
            case R.id.fl_edit_tab0:
                vSelect0.setVisibility(View.VISIBLE);
                vSelect1.setVisibility(View.GONE);
                vp.setCurrentItem(0);
                break;
            case R.id.fl_edit_tab1:
                vSelect0.setVisibility(View.GONE);
                vSelect1.setVisibility(View.VISIBLE);
                vp.setCurrentItem(1);
                break;
        }
    }

}
