/*
 * Reads the book and record context from the intent extras, builds an expenditure page and an
 * income page for a personal or team book, and keeps a selection marker in step with the pager.
 * preInit fills the fields that initData then reads. A missing bundle leaves every value null or
 * 0, which gives a personal book with a new, unedited entry on the expenditure page.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.MyPagerAdapter;
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.ui.fragment.IncomeExpenditureFragment;
import com.fenvorix.jxzl.ui.fragment.TeanIncomeExpenditureFragment;

import java.util.ArrayList;

/**
 * Bookkeeping screen with two pages, expenditure then income. A personal book (team_p 0) uses
 * IncomeExpenditureFragment, a team book the team fragment. A record passed in as "mRwb" is opened
 * for editing on the page of its account type; the other page stays a new entry.
 */
public class BookkeepingActivity extends BaseActivity {

    View vSelect1; //支出选中标识
    View vSelect2; //收入选中标识
    ViewPager vp;

    /**
     * 0 selects the personal fragments; any other value selects the team fragments, which also
     * receive leadId and cashierId.
     */
    private int teamType;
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
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamType = bundle.getInt("team_p", 0);
            pgId = bundle.getString("pgId");
            pgName = bundle.getString("pgName");
            leadId = bundle.getString("leadId");
            cashierId = bundle.getString("cashierId");
            workTime = bundle.getString("mTime");
            // Null when no record is passed; both the page choice and the title treat null as a
            // new entry.
            workRecord = bundle.getParcelable("mRwb");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        vSelect1 = findViewById(R.id.vSelect1);
        vSelect2 = findViewById(R.id.vSelect2);
        vp = findViewById(R.id.vp);
        // An edited record opens on the income page when its accountType is above 0, otherwise on
        // expenditure. For example, accountType 1 gives page 1, accountType 0 gives page 0, and no
        // record gives page 0.
        int page = workRecord == null ? 0 : (workRecord.getAccountType() > 0 ? 1 : 0);
        // Only the page that matches the record receives it; the other page gets null and stays a
        // blank entry.
        RecordWorkBean expenseRecord = page == 0 ? workRecord : null;
        RecordWorkBean incomeRecord = page == 1 ? workRecord : null;

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        if (teamType == 0) {
            // The first argument, 1 or 2, follows the tab order: index 0 is expenditure and index
            // 1 is income, both in tabTitles and in showIndicator.
            fragmentList.add(IncomeExpenditureFragment.newInstance(1, pgId, pgName, workTime, expenseRecord));
            fragmentList.add(IncomeExpenditureFragment.newInstance(2, pgId, pgName, workTime, incomeRecord));
        } else {
            fragmentList.add(TeanIncomeExpenditureFragment.newInstance(1, pgId, pgName, leadId, cashierId, workTime, expenseRecord));
            fragmentList.add(TeanIncomeExpenditureFragment.newInstance(2, pgId, pgName, leadId, cashierId, workTime, incomeRecord));
        }
        String[] tabTitles = {"支出", "收入"};
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), tabTitles, fragmentList));
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        findViewById(R.id.llZc).setOnClickListener(v -> vp.setCurrentItem(0));
        findViewById(R.id.llSr).setOnClickListener(v -> vp.setCurrentItem(1));
        // The indicator is set directly because calling setCurrentItem with the page the pager
        // already shows, such as 0, fires no onPageSelected.
        showIndicator(page);
        vp.setCurrentItem(page);
    }

    @Override
    protected void initContent() {
        titleBar.setTitleMainText(workRecord == null ? "记账" : "修改记账");
    }

    /**
     * Any position other than 0 shows the income marker and hides the expenditure one.
     */
    private void showIndicator(int position) {
        vSelect1.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        vSelect2.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }
}
