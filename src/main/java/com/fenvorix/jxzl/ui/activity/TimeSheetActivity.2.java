package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.TimeSheetMenBean;
import com.fenvorix.jxzl.widget.SyncHorizontalScrollView;
import java.util.ArrayList;
import java.util.List;

public class TimeSheetActivity extends BaseActivity {

    @BindView
    SyncHorizontalScrollView titleHorsv;
    @BindView
    SyncHorizontalScrollView contentHorsv;
    @BindView
    TextView tvTitle0;
    @BindView
    TextView tvTitle1;
    @BindView
    TextView tvTitle2;
    @BindView
    TextView tvTitle3;
    @BindView
    TextView tvTitle4;
    @BindView
    TextView tvTitle5;
    @BindView
    TextView tvTitle6;
    @BindView
    TextView tvTitle7;
    @BindView
    TextView tvTitle8;
    @BindView
    TextView tvTitle9;
    @BindView
    TextView tvTitle10;
    @BindView
    TextView tvTitle11;
    @BindView
    TextView tvTitle12;
    @BindView
    TextView tvTitle13;
    @BindView
    TextView tvTitle14;
    @BindView
    TextView tvTitle15;
    @BindView
    TextView tvTitle16;
    @BindView
    TextView tvTitle17;
    @BindView
    TextView tvTitle18;
    @BindView
    TextView tvTitle19;
    @BindView
    TextView tvTitle20;
    @BindView
    TextView tvTitle21;
    @BindView
    TextView tvTitle22;
    @BindView
    TextView tvTitle23;
    @BindView
    TextView tvTitle24;
    @BindView
    TextView tvTitle25;
    @BindView
    TextView tvTitle26;
    @BindView
    TextView tvTitle27;
    @BindView
    TextView tvTitle28;
    @BindView
    TextView tvTitle29;
    @BindView
    TextView tvTitle30;
    @BindView
    LinearLayout llDay29;
    @BindView
    LinearLayout llDay30;
    @BindView
    LinearLayout llDay31;


    private int dayCount;
    private String groupId;
    private String groupName;
    private int year;
    private int month;
    private List<TimeSheetMenBean> timeSheetList = new ArrayList<>();

    // Hides the day columns the month lacks and shows each date's text from index 8 on as a column header
    private void setDayTitles(List<String>dayList){
        // dayCount is kept in a field so other code can use the number of columns shown; an empty
        // list gives 0, which hides columns 29 to 31 and sets no headers.
        dayCount=dayList.size();
        // Columns are only ever hidden here, never made visible again, so calling this again with
        // a longer month leaves the earlier hidden columns hidden.
        if (dayCount<29){
            // llDay29 to llDay31 hold the 29th to 31st columns, which are the indices 28 to 30
            // below; the first 28 columns always stay visible.
            llDay29.setVisibility(View.GONE);
            llDay30.setVisibility(View.GONE);
            llDay31.setVisibility(View.GONE);
        }else if (dayCount<30){
            llDay30.setVisibility(View.GONE);
            llDay31.setVisibility(View.GONE);
        }else if (dayCount<31){
            llDay31.setVisibility(View.GONE);
        }
        // Only indices 0 to 30 have a header view, so entries past the 31st fall through the
        // switch and are dropped.
        for (int i = 0; i < dayCount; i++) {
            switch (i){
                case 0:
                    // substring(8) needs each entry to be at least 8 characters long, or it throws
                    // StringIndexOutOfBoundsException. For example, a ten-character string shaped
                    // like yyyy-MM-dd becomes its last two characters, the day number.
                    tvTitle0.setText(dayList.get(i).substring(8));
                    break;
                case 1:
                    tvTitle1.setText(dayList.get(i).substring(8));
                    break;
                case 2:
                    tvTitle2.setText(dayList.get(i).substring(8));
                    break;
                case 3:
                    tvTitle3.setText(dayList.get(i).substring(8));
                    break;
                case 4:
                    tvTitle4.setText(dayList.get(i).substring(8));
                    break;
                case 5:
                    tvTitle5.setText(dayList.get(i).substring(8));
                    break;
                case 6:
                    tvTitle6.setText(dayList.get(i).substring(8));
                    break;
                case 7:
                    tvTitle7.setText(dayList.get(i).substring(8));
                    break;
                case 8:
                    tvTitle8.setText(dayList.get(i).substring(8));
                    break;
                case 9:
                    tvTitle9.setText(dayList.get(i).substring(8));
                    break;
                case 10:
                    tvTitle10.setText(dayList.get(i).substring(8));
                    break;
                case 11:
                    tvTitle11.setText(dayList.get(i).substring(8));
                    break;
                case 12:
                    tvTitle12.setText(dayList.get(i).substring(8));
                    break;
                case 13:
                    tvTitle13.setText(dayList.get(i).substring(8));
                    break;
                case 14:
                    tvTitle14.setText(dayList.get(i).substring(8));
                    break;
                case 15:
                    tvTitle15.setText(dayList.get(i).substring(8));
                    break;
                case 16:
                    tvTitle16.setText(dayList.get(i).substring(8));
                    break;
                case 17:
                    tvTitle17.setText(dayList.get(i).substring(8));
                    break;
                case 18:
                    tvTitle18.setText(dayList.get(i).substring(8));
                    break;
                case 19:
                    tvTitle19.setText(dayList.get(i).substring(8));
                    break;
                case 20:
                    tvTitle20.setText(dayList.get(i).substring(8));
                    break;
                case 21:
                    tvTitle21.setText(dayList.get(i).substring(8));
                    break;
                case 22:
                    tvTitle22.setText(dayList.get(i).substring(8));
                    break;
                case 23:
                    tvTitle23.setText(dayList.get(i).substring(8));
                    break;
                case 24:
                    tvTitle24.setText(dayList.get(i).substring(8));
                    break;
                case 25:
                    tvTitle25.setText(dayList.get(i).substring(8));
                    break;
                case 26:
                    tvTitle26.setText(dayList.get(i).substring(8));
                    break;
                case 27:
                    tvTitle27.setText(dayList.get(i).substring(8));
                    break;
                case 28:
                    tvTitle28.setText(dayList.get(i).substring(8));
                    break;
                case 29:
                    tvTitle29.setText(dayList.get(i).substring(8));
                    break;
                case 30:
                    tvTitle30.setText(dayList.get(i).substring(8));
                    break;
            }
        }
    }
    @Override
    protected void preInit() {
        super.preInit();
        // If the Intent has no extras, the fields keep their defaults: the ids stay null and year
        // and month stay 0.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            groupId = bundle.getString("pgId");
            groupName=bundle.getString("pgName");
            // A missing key gives 0 rather than failing, so the title can read as year 0 or month
            // 0.
            year=bundle.getInt("myear",0);
            month=bundle.getInt("mMonth",0);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        // Binding must come first, because every view field stays null until this call and the
        // lines below use them.
        ButterKnife.bind(this);
        // The header scroller and the content scroller each follow the other, so scrolling either
        // one keeps the day columns lined up. Both directions are needed, since one link alone
        // would sync only one way.
        titleHorsv.setScrollView(contentHorsv);
        contentHorsv.setScrollView(titleHorsv);

        // The adapters are set up before loading, so the load has views to fill when its data
        // arrives.
        setupAdapters();
        loadTimeSheet();
    }

    @Override
    protected void initContent() {
        // The title joins the group name, the year and the month with the year, month and
        // attendance characters, as in a name followed by 2020年5月考勤.
        titleBar.Y(groupName+year+"年"+month+"月考勤");
        titleBar.G(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timesheet;
    }

}
