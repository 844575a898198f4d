/*
 * Shows two RecordFragment pages, built with arguments 0 and 1, in a ViewPager and keeps two
 * indicator views in step with the visible page. The indicators change from two directions.
 * Tapping tab0 or tab1 sets them and moves the pager, and swiping fires onPageSelected, which sets
 * them from the new position. After initData, exactly one of vSelect0 and vSelect1 is VISIBLE and
 * the other is GONE.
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
import com.fenvorix.jxzl.ui.fragment.RecordFragment;

import java.util.ArrayList;

public class BgWorkRecordActivity extends BaseActivity {
    @BindView(R.id.vSelect0)
    View vSelect0;
    @BindView(R.id.vSelect1)
    View vSelect1;
    @BindView(R.id.vp)
    ViewPager vp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bg_work_record;
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binding has to happen first, since every later line here uses the bound vSelect0,
        // vSelect1 and vp fields.
        ButterKnife.bind(this);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(RecordFragment.newInstance(0));
        fragmentList.add(RecordFragment.newInstance(1));
        // Page 0 is shown first, so its indicator starts visible before any page event arrives.
        vSelect0.setVisibility(View.VISIBLE);
        vSelect1.setVisibility(View.GONE);
        String[] titles = new String[]{"点工","包工"};
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(),titles, fragmentList);
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as page 1, which holds while the pager has
                // exactly the two fragments added above.
                if (position==0){
                    vSelect0.setVisibility(View.VISIBLE);
                    vSelect1.setVisibility(View.GONE);
                }else{
                    vSelect0.setVisibility(View.GONE);
                    vSelect1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.tab1,R.id.tab0})
    public void onClick(View v){
        // A tap sets the indicators directly, so the new state shows at once. setCurrentItem then
        // fires onPageSelected when the page actually changes, and that sets the same values
        // again.
        switch (v.getId()){
            case R.id.tab1:
                vSelect0.setVisibility(View.GONE);
                vSelect1.setVisibility(View.VISIBLE);
                vp.setCurrentItem(1);
                break;
            case R.id.tab0:
                vSelect0.setVisibility(View.VISIBLE);
                vSelect1.setVisibility(View.GONE);
                vp.setCurrentItem(0);
                break;
        }
    }
}
