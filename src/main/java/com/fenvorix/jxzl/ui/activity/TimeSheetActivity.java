/*
 * Shows one project's attendance for a month as a two-part grid: a left list of worker names, a
 * right list of per-day cells with a total, and a row of day headers above. preInit reads the
 * project id, name, year and month from the intent extras. initData binds the views, pairs the two
 * horizontal scroll views, builds both adapters and sends one signed POST. The reply is read and
 * parsed on OkHttp's callback thread, and each outcome goes to the UI thread through
 * runOnUiThread, where loading is dismissed and either the grid is filled or a message is shown.
 * setDayTitles sets dayCount, which the right adapter reads to decide how many day cells each row
 * shows.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.list.ListAdapterBase;
import com.fenvorix.jxzl.adapter.list.ViewHolder;
import com.fenvorix.jxzl.bean.TimeSheetBean;
import com.fenvorix.jxzl.bean.TimeSheetMenBean;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.widget.MyListView;
import com.fenvorix.jxzl.widget.SyncHorizontalScrollView;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

// Loads a project's monthly time sheet from the server, fills the day titles and the
// two synced lists, and reports the outcome to the user.
public class TimeSheetActivity extends BaseActivity {
    /**
     * Project id from the pgId extra, sent as projectId; it stays null when the intent has no
     * extras.
     */
    private String groupId;
    private String groupName;
    /**
     * Requested year and month, sent as years and month and shown in the title; both are 0 when
     * the extras lack them.
     */
    private int year, month;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.left_container_listview)
    MyListView leftContainerListview;
    @BindView(R.id.title_horsv)
    SyncHorizontalScrollView titleHorsv;
    @BindView(R.id.tv_title_0)
    TextView tvTitle0;
    @BindView(R.id.tv_title_1)
    TextView tvTitle1;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    @BindView(R.id.tv_title_3)
    TextView tvTitle3;
    @BindView(R.id.tv_title_4)
    TextView tvTitle4;
    @BindView(R.id.tv_title_5)
    TextView tvTitle5;
    @BindView(R.id.tv_title_6)
    TextView tvTitle6;
    @BindView(R.id.tv_title_7)
    TextView tvTitle7;
    @BindView(R.id.tv_title_8)
    TextView tvTitle8;
    @BindView(R.id.tv_title_9)
    TextView tvTitle9;
    @BindView(R.id.tv_title_10)
    TextView tvTitle10;
    @BindView(R.id.tv_title_11)
    TextView tvTitle11;
    @BindView(R.id.tv_title_12)
    TextView tvTitle12;
    @BindView(R.id.tv_title_13)
    TextView tvTitle13;
    @BindView(R.id.tv_title_14)
    TextView tvTitle14;
    @BindView(R.id.tv_title_15)
    TextView tvTitle15;
    @BindView(R.id.tv_title_16)
    TextView tvTitle16;
    @BindView(R.id.tv_title_17)
    TextView tvTitle17;
    @BindView(R.id.tv_title_18)
    TextView tvTitle18;
    @BindView(R.id.tv_title_19)
    TextView tvTitle19;
    @BindView(R.id.tv_title_20)
    TextView tvTitle20;
    @BindView(R.id.tv_title_21)
    TextView tvTitle21;
    @BindView(R.id.tv_title_22)
    TextView tvTitle22;
    @BindView(R.id.tv_title_23)
    TextView tvTitle23;
    @BindView(R.id.tv_title_24)
    TextView tvTitle24;
    @BindView(R.id.tv_title_25)
    TextView tvTitle25;
    @BindView(R.id.tv_title_26)
    TextView tvTitle26;
    @BindView(R.id.tv_title_27)
    TextView tvTitle27;
    @BindView(R.id.tv_title_28)
    TextView tvTitle28;
    /**
     * These three day-column containers are the only ones setDayTitles hides, for months shorter
     * than 29, 30 or 31 days; the other columns are reached only through their title views.
     */
    @BindView(R.id.ll_day_29)
    LinearLayout llDay29;
    @BindView(R.id.tv_title_29)
    TextView tvTitle29;
    @BindView(R.id.ll_day_30)
    LinearLayout llDay30;
    @BindView(R.id.tv_title_30)
    TextView tvTitle30;
    @BindView(R.id.ll_day_31)
    LinearLayout llDay31;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.right_container_listview)
    MyListView rightContainerListview;
    @BindView(R.id.content_horsv)
    SyncHorizontalScrollView contentHorsv;
    @BindView(R.id.pull_refresh_scroll)
    ScrollView pullRefreshScroll;
    @BindView(R.id.right_title_container)
    LinearLayout rightTitleContainer;
    @BindView(R.id.tv_type)
    TextView tvType;
    /**
     * Both adapters are fed the same list, so row n of the name list lines up with row n of the
     * day grid.
     */
    private ListAdapterBase<TimeSheetMenBean> leftAdapter;
    private ListAdapterBase<TimeSheetMenBean> rightAdapter;
    /**
     * Set only by setDayTitles. The right adapter shows day cells whose index is below it, so it
     * is 0 and no day cells show until a non-empty days list arrives.
     */
    private int dayCount;
    /**
     * Replaced by the server's data list on success and may become null if the reply carries none.
     */
    private List<TimeSheetMenBean> timeSheetList = new ArrayList<>();

    /**
     * Posts uid, sign, projectId, years and month as a form to the projectSts endpoint and handles
     * the reply asynchronously, with a new OkHttpClient built for this call.
     */
    private void loadTimeSheet() {
        FormBody.Builder body_build = new FormBody.Builder();
        body_build.add("uid", JxzlApp.getInstance().getUid());
        // The sign is computed from the same path that is appended to serverUrl below, so the two
        // strings need to change together.
        String sign = SignUtils.sign("app/booksts/projectSts");
        body_build.add("sign", sign);
        body_build.add("projectId", groupId);
        body_build.add("years", year + "");
        body_build.add("month", month + "");
        FormBody body = body_build.build();
        Request.Builder request_builder = new Request.Builder();
        request_builder.url(AppConfig.serverUrl + "app/booksts/projectSts");
        request_builder.post(body);
        Request request = request_builder.build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once. The callbacks run on an OkHttp worker thread, so each branch
        // switches to the UI thread before dismissing loading or touching views.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call_request, IOException e_o_chi) {
                runOnUiThread(() -> onLinkFailed());
            }

            @Override
            public void onResponse(Call call_request, Response response) throws IOException {
                // string() reads the whole body into memory. An empty body is reported as a load
                // failure without being decoded.
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    runOnUiThread(() -> onLoadFailed());
                    return;
                }

                // The raw body goes through ResponseDecoder before JSON parsing. An empty decoded
                // result gets the same failure message as an empty body.
                String report = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(report)) {
                    runOnUiThread(() -> onParseFailed());
                    return;
                }

                try {

                    // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                    // a TimeSheetBean inside the BaseBean rather than a raw map.
                    TypeToken<BaseBean<TimeSheetBean>> mTypeToken = new TypeToken<BaseBean<TimeSheetBean>>() {
                    };
                    Gson gson = new Gson();
                    BaseBean<TimeSheetBean> repBean = gson.fromJson(report, mTypeToken.getType());

                    runOnUiThread(() -> handleResult(repBean));
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> onException());
                }
            }

            private void onLinkFailed() {
                dismissLoading();
                showMessage("\u94fe\u63a5\u5931\u8d25");
            }

            private void onLoadFailed() {
                dismissLoading();
                showMessage("\u52a0\u8f7d\u5931\u8d25");
            }

            private void onParseFailed() {
                dismissLoading();
                showMessage("\u52a0\u8f7d\u5931\u8d25");
            }

            private void handleResult(BaseBean<TimeSheetBean> repBean) {
                dismissLoading();
                // A bean that reports success but carries a status code other than 1 falls to the
                // final else branch and shows the server's message.
                if (repBean != null && repBean.isSuccess() && repBean.getStatusCode() == 1) {
                    //成功
                    if (repBean.getData().getDaysList() != null && repBean.getData().getDaysList().size() > 0) {
                        // An empty or null days list skips this call, so dayCount and the headers
                        // keep whatever values they had before.
                        setDayTitles(repBean.getData().getDaysList());
                    }
                    timeSheetList = repBean.getData().getDataList();

                    // A null or empty list skips the update and leaves whatever rows the adapters
                    // already held.
                    if (timeSheetList != null && timeSheetList.size() > 0) {
                        leftAdapter.updateItems(timeSheetList, false);
                        rightAdapter.updateItems(timeSheetList, false);
                    }
                } else if (repBean != null && !repBean.isSuccess() && repBean.getStatusCode() == -103) {
                    //登录超时
                    CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                    // Just before this, the cached PREFERENCE_USER_DATA entry is overwritten with
                    // an empty string. An empty UserBean is then posted to any subscribers on the
                    // default EventBus, and the login screen is opened.
                    EventBus.getDefault().post(new UserBean());
                    showMessage("\u767b\u5f55\u8d85\u65f6");
                    openActivity(WxLoginActivity.class);
                } else {
                    // This branch is also reached when repBean is null, and in that case
                    // the generic load-failed message is shown.
                    showMessage(repBean != null ? repBean.getMessage() : "\u52a0\u8f7d\u5931\u8d25");
                }
            }

            private void onException() {
                dismissLoading();
                showMessage("\u52a0\u8f7d\u5931\u8d25");
            }
        });
    }

    /**
     * Left list: one worker name a row. Right list: a cell per day of the month (the day's 点工
     * hours, or 包 on a contract-work day), then the month's hours and money.
     */
    private void setupAdapters() {
        // Both adapters are created before loadTimeSheet runs, because handleResult calls
        // updateItems on them.
        leftAdapter = new ListAdapterBase<TimeSheetMenBean>(this, R.layout.item_timesheet_left) {
            @Override
            public void bindView(ViewHolder holder, TimeSheetMenBean item, int position) {
                TextView name = holder.findView(R.id.tv_sheet_name);
                name.setText(item.getWorkersName());
            }
        };
        rightAdapter = new ListAdapterBase<TimeSheetMenBean>(this, R.layout.item_timesheet_right) {
            @Override
            public void bindView(ViewHolder holder, TimeSheetMenBean item, int position) {
                LinearLayout days = holder.findView(R.id.ll_sheet_days);
                // A recycled row view keeps its children, so the 31 cells are created only the
                // first time the view is bound; later binds reuse them by index.
                if (days.getChildCount() == 0) {
                    for (int i = 0; i < 31; i++) {
                        TextView cell = new TextView(TimeSheetActivity.this);
                        cell.setGravity(Gravity.CENTER);
                        days.addView(cell, new LinearLayout.LayoutParams(DensityUtils.dp2px(40), ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
                double hours = 0;
                double money = 0;
                // The loop always covers all 31 indices. Cells at or past dayCount are hidden, but
                // their values still add to the totals.
                for (int i = 0; i < 31; i++) {
                    TextView cell = (TextView) days.getChildAt(i);
                    cell.setVisibility(i < dayCount ? View.VISIBLE : View.GONE);
                    double dayHours = valueAt(item.getWoekList(), i);
                    // Hours above 0 take precedence. Otherwise a positive BgMoneyList value shows
                    // 包, and if neither applies the cell is blank. Example: WoekList [8.0, 0.0]
                    // with BgMoneyList [0.0, 200.0] gives 8 and 包.
                    cell.setText(dayHours > 0 ? formatNumber(dayHours) : valueAt(item.getBgMoneyList(), i) > 0 ? "包" : "");
                    hours += dayHours;
                    // The money total adds JgMoneyList only; BgMoneyList affects nothing but the 包
                    // marker.
                    money += valueAt(item.getJgMoneyList(), i);
                }
                TextView total = holder.findView(R.id.tv_sheet_total);
                // Example: hours 8.0 + 7.5 = 15.5 and money 300.0 print as 15.5小时 on one line and
                // 300元 on the next.
                total.setText(formatNumber(hours) + "小时\n" + formatNumber(money) + "元");
            }
        };
        leftContainerListview.setAdapter(leftAdapter);
        rightContainerListview.setAdapter(rightAdapter);
    }

    /**
     * Missing data counts as 0: a null list, an index past the end and a null element all return
     * 0, so a short list just leaves the later days empty. Example: with [8.0, null], index 0
     * gives 8.0, index 1 gives 0 and index 5 gives 0.
     */
    private static double valueAt(List<Double> values, int index) {
        return values != null && index < values.size() && values.get(index) != null ? values.get(index) : 0;
    }

    /**
     * valueOf goes through Double.toString, so 8.0 strips to 8. For 100.0, stripping gives 1E+2,
     * which toPlainString turns back into 100. The value 7.5 stays 7.5.
     */
    private static String formatNumber(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    // Hides the day columns the month lacks and shows each date's text from index 8 on as a column header
    private void setDayTitles(List<String>dayList){
        // dayCount is stored here for the right adapter, and handleResult calls this before
        // updateItems so the rebinding rows see the new count.
        dayCount=dayList.size();
        // The checks run from shortest to longest: 28 days hides all three containers, 29 hides
        // the last two, 30 hides only the last, and 31 or more hides none.
        if (dayCount<29){
            llDay29.setVisibility(View.GONE);
            llDay30.setVisibility(View.GONE);
            llDay31.setVisibility(View.GONE);
        }else if (dayCount<30){
            llDay30.setVisibility(View.GONE);
            llDay31.setVisibility(View.GONE);
        }else if (dayCount<31){
            llDay31.setVisibility(View.GONE);
        }
        // Each date string needs at least 8 characters, or substring throws
        // StringIndexOutOfBoundsException. For a yyyy-MM-dd string it keeps the two-digit day. An
        // index above 30 matches no case and is skipped.
        for (int i = 0; i < dayCount; i++) {
            switch (i){
                case 0:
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
        // Without extras, groupId and groupName stay null and year and month stay 0. getInt also
        // returns the given default 0 for an absent key.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            groupId = bundle.getString("pgId");
            groupName=bundle.getString("pgName");
            year=bundle.getInt("myear",0);
            month=bundle.getInt("mMonth",0);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        // Views must be bound first, because the scroll pairing and setupAdapters below
        // dereference the @BindView fields.
        ButterKnife.bind(this);
        // Each horizontal scroll view is given the other, which links the header row and the
        // content grid in both directions.
        titleHorsv.setScrollView(contentHorsv);
        contentHorsv.setScrollView(titleHorsv);

        setupAdapters();
        loadTimeSheet();
    }

    @Override
    protected void initContent() {
        // The title is plain concatenation of groupName, year, 年, month and 月考勤.
        titleBar.setTitleMainText(groupName+year+"年"+month+"月考勤");
        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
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
