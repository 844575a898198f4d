/*
 * Shows one project's work-log records for a selected day, backed by a week calendar and a paged,
 * pull-to-refresh list. The project id and name come from the launching intent. Picking a day in
 * the calendar, pulling to refresh or a UserBean event resets pageNo to 1 and calls loadRecords.
 * Load-more requests the current pageNo. loadRecords posts a form request, decodes and parses the
 * reply off the main thread, then fills the shared recordList on the UI thread and advances
 * pageNo. Tapping a record opens ShowInfoActivity with that record and the selected date.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aries.ui.view.radius.RadiusTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.RecordWorkAdapter;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.CalendarBean;
import com.fenvorix.jxzl.bean.DateBean;
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.ui.dialog.YearsDialog;
import com.fenvorix.jxzl.utils.DateUtils;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.NumberUtils;
import com.fenvorix.jxzl.widget.WeekCalendarView;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MyRecordInfoListActivity extends BaseActivity {

    @BindView(R.id.tv_ym)
    TextView tvYm;
    @BindView(R.id.iv_previous)
    ImageView ivPrevious;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.weekCalendarView)
    WeekCalendarView weekCalendarView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.ll_null)
    LinearLayout llNull;
    @BindView(R.id.tv_mag)
    TextView tvMag;
    @BindView(R.id.tv_create)
    RadiusTextView tvCreate;
    /**
     * pgName and pgId are read from intent extras in preInit; without a pgId the activity finishes
     * in initData.
     */
    private String pgName;
    private String pgId;
    private List<RecordWorkBean> recordList;
    private RecordWorkAdapter recordAdapter;
    /**
     * year, month and day hold the selected date with month counted from 1; pageNo is the next
     * page to request and is advanced only by handleResponse.
     */
    private int year, month, day, pageNo = 1;


    private void loadRecords(int pageNo) {
        // The request is sent with tag "1", and the page size is fixed at 10 records.
        String tag = "1";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("sign", SignUtils.sign("app/book/workLogList"));
        builder.add("pgId", pgId);
        builder.add("tag", tag);
        // Month and day are padded to two digits, so month 3 and day 7 give the suffix "-03-07".
        String addDateStr = year + "-" + (month > 9 ? month : "0" + month) + "-" + (day > 9 ? day : "0" + day);
        builder.add("addDateStr", addDateStr);
        builder.add("pageNo", pageNo + "");
        builder.add("pageSize", 10 + "");
        FormBody body = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/book/workLogList");
        requestBuilder.post(body);
        Request request = requestBuilder.build();

        // enqueue runs the callback on a background thread, which is why every UI update below
        // goes through runOnUiThread.
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {

            // 隐藏加载框并结束刷新/加载
            private void hideLoadingAndRefresh() {
                dismissLoading();
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (refreshLayout != null && refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
            }

            // 显示失败状态或提示
            private void showNullData(String message) {
                hideLoadingAndRefresh();
                // Uses the activity's pageNo field rather than the parameter: on the first page
                // the empty view with its message and create button is shown, and on later pages
                // only a toast appears.
                if (llNull != null && MyRecordInfoListActivity.this.pageNo == 1) {
                    llNull.setVisibility(View.VISIBLE);
                    tvMag.setText(message);
                    tvCreate.setVisibility(View.VISIBLE);
                } else {
                    showMessage(message);
                }
            }

            // 处理解析后的响应
            private void handleResponse(BaseBean baseBean) {
                hideLoadingAndRefresh();

                // Success requires both isSuccess() and a status code of 1; anything else falls to
                // the branches below.
                if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                    // 成功获取数据
                    if (baseBean.getData() != null && ((BasePage<RecordWorkBean>) baseBean.getData()).getList() != null &&
                            ((BasePage<RecordWorkBean>) baseBean.getData()).getList().size() > 0) {

                        if (llNull != null) {
                            llNull.setVisibility(View.GONE);
                        }

                        // Page 1 replaces the list, and later pages append to it.
                        if (MyRecordInfoListActivity.this.pageNo == 1) {
                            recordList.clear();
                        }

                        recordList.addAll(((BasePage<RecordWorkBean>) baseBean.getData()).getList());
                        recordAdapter.notifyDataSetChanged();
                        // pageNo advances only after a non-empty page, so an empty later page
                        // leaves it unchanged and the next load-more asks for the same page again.
                        MyRecordInfoListActivity.this.pageNo++;
                    } else {
                        // 无数据
                        if (llNull != null && MyRecordInfoListActivity.this.pageNo == 1) {
                            llNull.setVisibility(View.GONE);
                            recordList.clear();
                            recordAdapter.notifyDataSetChanged();
                        } else {
                            showMessage("无更多数据");
                        }
                    }
                } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                    // 登录过期
                    CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                    // Any registered UserBean subscriber receives this event, including onUserBean
                    // below, which reloads page 1.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserBean());
                    showMessage("登录超时");
                    if (llNull != null && MyRecordInfoListActivity.this.pageNo == 1) {
                        llNull.setVisibility(View.VISIBLE);
                        tvMag.setText(baseBean.getMessage());
                        tvCreate.setVisibility(View.VISIBLE);
                    }
                    openActivity(WxLoginActivity.class);
                } else {
                    // Any other outcome lands here, including a null baseBean, in which case
                    // the generic failure text is shown.
                    if (llNull != null && MyRecordInfoListActivity.this.pageNo == 1) {
                        llNull.setVisibility(View.VISIBLE);
                        tvMag.setText(baseBean != null ? baseBean.getMessage() : "数据获取失败");
                        tvCreate.setVisibility(View.VISIBLE);
                    } else {
                        showMessage(baseBean != null ? baseBean.getMessage() : "数据获取失败");
                    }
                }
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in a local for the empty check and
                // decoding.
                final String responseString = response.body().string();

                // 检查响应是否为空
                if (TextUtils.isEmpty(responseString)) {
                    runOnUiThread(() -> showNullData("数据获取失败"));
                    return;
                }

                // 解密响应内容
                String decrypt = ResponseDecoder.decode(responseString);
                if (TextUtils.isEmpty(decrypt)) {
                    runOnUiThread(() -> showNullData("数据获取失败"));
                    return;
                }

                try {
                    // 解析JSON数据
                    Type mBasisDataObjectBeanType = new TypeToken<BaseBean<BasePage<RecordWorkBean>>>() {
                    }.getType();
                    BaseBean<BasePage<RecordWorkBean>> baseBean = new Gson()
                            .fromJson(decrypt, mBasisDataObjectBeanType);

                    // 在UI线程处理响应
                    runOnUiThread(() -> handleResponse(baseBean));

                } catch (Exception e) {
                    // A parse failure shows the generic failure text rather than letting the
                    // exception escape the callback.
                    e.printStackTrace();
                    runOnUiThread(() -> showNullData("数据获取失败"));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failures use a separate "connection failed" message.
                runOnUiThread(() -> showNullData("链接失败"));
            }
        });
    }

    private void initRecyclerView() {
        recordList = new ArrayList<>();
        // The adapter receives the same list instance, so changes made to recordList in
        // handleResponse appear after notifyDataSetChanged.
        recordAdapter = new RecordWorkAdapter((ArrayList<RecordWorkBean>) recordList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(linearLayoutManager);
        // 单列列表的item间距
        int spanCount = 1;
        recycler.addItemDecoration(new GridSpacingItemDecoration(spanCount, DensityUtils.dp2px(10f), true));
        recycler.setHasFixedSize(true);
        recycler.setAdapter(recordAdapter);
        recordAdapter.setListener(new RecordWorkAdapter.OnWorkClickListener() {
            @Override
            public void onWorkSelected(int position) {
                // logType 0 opens the detail as the first kind with mposition 0; every other value
                // uses mposition 1 and the second title.
                int logType = recordList.get(position).getLogType();
                //点工
                if (logType == 0) {
                    openActivityWithBundle(ShowInfoActivity.class, new ParamsBuilder()
                            .putInt("mposition", 0)
                            .putString("mTilte", "点工记工")
                            .putString("pgName", pgName)
                            .putString("mTime", year + "-" + (month > 9 ? month : "0" + month) + "-" + (day > 9 ? day : "0" + day))
                            .putParcelable("mRwb", recordList.get(position)).build());
                } else {
                    openActivityWithBundle(ShowInfoActivity.class, new ParamsBuilder()
                            .putInt("mposition", 1)
                            .putString("mTilte", "包工记工")
                            .putString("pgName", pgName)
                            .putString("mTime", year + "-" + (month > 9 ? month : "0" + month) + "-" + (day > 9 ? day : "0" + day))
                            .putParcelable("mRwb", recordList.get(position)).build());
                }
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts over at page 1; the loaded list is replaced when the reply
                // arrives.
                MyRecordInfoListActivity.this.pageNo = 1;
                loadRecords(pageNo);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more sends the pageNo that the last non-empty page left behind.
                loadRecords(pageNo);
            }
        });
        refreshLayout.setEnableOverScrollDrag(false);
        // Load-more stays enabled even when the list does not fill the screen, so a short first
        // page can still page forward.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    private void applyDateString(String result) {
        // Parses a "Y-M-D" string by its first and last dash; for "12-3-4" the dashes are at 2 and
        // 4, giving year 12, month 3 and day 4.
        int firstDash = result.indexOf("-");
        int lastDash = result.lastIndexOf("-");
        if (firstDash > 0) this.year = NumberUtils.toInt(result.substring(0, firstDash));
        if (firstDash > 0 && lastDash > 0)
            this.month = NumberUtils.toInt(result.substring(firstDash + 1, lastDash));
        if (firstDash > 0) this.day = NumberUtils.toInt(result.substring(lastDash + 1));
        // The calendar is re-selected even when the string has no dash and the fields stay
        // unchanged.
        weekCalendarView.selectDate(this.year, this.month, this.day);
    }

    @Subscribe
    public void onAddInfo(CalendarBean calendarBean) {
        // Moves the calendar selection to the event's date without reloading the list itself.
        applyDateString(calendarBean.getDate());
    }

    @Subscribe
    public void onUserBean(UserBean userBean) {
        // Resets to page 1 and reloads, for example after the login-expired branch posts a
        // UserBean.
        this.pageNo = 1;
        loadRecords(pageNo);
    }

    private void initWeekCalendar() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Both range ends are taken from the current time.
        weekCalendarView.setDateRange(startDate, endDate);
        // year, month and day must already be set, which initData does before calling this method.
        weekCalendarView.selectDate(year, month, day);
        weekCalendarView.setOnTimeClickListener(new WeekCalendarView.OnTimeClickListener() {
            @Override
            public void onWeekChanged(Calendar calendar) {
                // Calendar.MONTH counts from 0, hence the +1; the next arrow is hidden once the
                // shown week is in the current month or later.
                if (calendar.get(Calendar.YEAR) >= DateUtils.getCurrentYear() && calendar.get(Calendar.MONTH) + 1 >= DateUtils.getCurrentMonth()) {
                    ivNext.setVisibility(View.GONE);
                } else {
                    ivNext.setVisibility(View.VISIBLE);
                }
                tvYm.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
            }

            @Override
            public void onDateClick(String name, String holiday, DateBean mDateBean) {
                // Selecting a day stores it as the query date and reloads from page 1 with a
                // loading message.
                year = mDateBean.getYear();
                month = mDateBean.getMonth();
                day = mDateBean.getDay();
                MyRecordInfoListActivity.this.pageNo = 1;
                showLoadingMessage("正在加载...");
                loadRecords(pageNo);
            }
        });
    }

    private void showYearPicker() {
        new YearsDialog(getCurrentActivity(), R.style.Dialog_Loading, DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), new YearsDialog.YearMonthListener() {
            @Override
            public void onYearMonthSelected(int year, int month) {
                tvYm.setText(year + "年" + month + "月");
                if (year >= DateUtils.getCurrentYear() && month >= DateUtils.getCurrentMonth()) {
                    ivNext.setVisibility(View.GONE);
                } else {
                    ivNext.setVisibility(View.VISIBLE);
                }
                // Jumps to day 1 of the chosen month.
                weekCalendarView.jumpToDate(year, month, 1);
            }
        }).show();
    }

    @Override
    protected void preInit() {
        super.preInit();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pgId = bundle.getString("pgId");
            pgName = bundle.getString("pgName");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // Without a project id the activity finishes and skips the setup below.
        if (TextUtils.isEmpty(pgId)) {
            finish();
            return;
        }
        /**
         * 初始化时间
         */
        year = DateUtils.getCurrentYear();
        month = DateUtils.getCurrentMonth();
        day = DateUtils.getCurrentDay();
        //初始化组件
        initWeekCalendar();
        tvYm.setText(year + "年" + month + "月");
        //设置下个月可见
        if (year >= DateUtils.getCurrentYear() && month >= DateUtils.getCurrentMonth()) {
            ivNext.setVisibility(View.GONE);
        } else {
            ivNext.setVisibility(View.VISIBLE);
        }
        //初始化刷新
        initRefreshLayout();
        //初始化RecyclerView
        initRecyclerView();
        //加载
        pageNo = 1;
        showLoadingMessage("正在加载...");
        loadRecords(pageNo);
    }

    @Override
    protected void initContent() {
        // The title bar shows the project name from the intent, which can be null when no extras
        // were passed.
        titleBar.setTitleMainText(pgName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_record_info_list;
    }

    @OnClick({R.id.tv_ym})
    public void onClick(View view) {
        // Only tv_ym is bound here; tapping it opens the year-month picker.
        switch (view.getId()) {
            case R.id.tv_ym:
                showYearPicker();
                break;
        }
    }
}
