/*
 * Shows one saved work record in a fragment that is chosen by a position extra. preInit reads the
 * position, title and record from the intent extras. initContent puts the title in the title bar,
 * and initData builds the fragment from the position. Positions 0 and 1 pick the spot-work and
 * contractor fragments. Positions 2 and 3 both use the income/expenditure fragment, with type 2
 * and type 1 respectively.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.ui.fragment.ShowContractorFragment;
import com.fenvorix.jxzl.ui.fragment.ShowIncomeExpenditureFragment;
import com.fenvorix.jxzl.ui.fragment.ShowSpotWorkFragment;

public class ShowInfoActivity extends BaseActivity {
    private int position;
    private String title;
    private RecordWorkBean recordWork;

    private FragmentManager fragmentManager;
    private Fragment fragment;

    @Override
    protected void preInit() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("mposition");
            title = bundle.getString("mTilte");
            // These two extras are read, but their values are discarded.
            bundle.getString("pgName");
            bundle.getString("mTime");
            recordWork = bundle.getParcelable("mRwb");
        }
    }

    @Override
    protected void initContent() {
        titleBar.setTitleMainText(title);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the earlier fragment, so the code only
        // looks it up; adding again would stack a duplicate.
        if (savedInstanceState != null) {
            fragment = fragmentManager.findFragmentById(R.id.fl_mian);
            return;
        }
        switch (position) {
            case 0:
                fragment = ShowSpotWorkFragment.newInstance(recordWork);
                break;
            case 1:
                fragment = ShowContractorFragment.newInstance(recordWork);
                break;
            case 2:
                fragment = ShowIncomeExpenditureFragment.newInstance(2, recordWork);
                break;
            case 3:
                fragment = ShowIncomeExpenditureFragment.newInstance(1, recordWork);
                break;
        }
        // Because the transaction is added to the back stack, the first Back press removes the
        // fragment and leaves the container empty instead of closing the activity.
        fragmentManager.beginTransaction().add(R.id.fl_mian, fragment).addToBackStack(null).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_info;
    }

}
