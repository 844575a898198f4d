/*
 * Shows a user's points history for one chosen month as a paged list, with the total score above
 * it. initData binds the views, sets up the list and the refresh handlers, then asks for page 1.
 * Refresh, reload, a month picked in the date picker and a UserBean event all reset pageNo to 1
 * and call loadPage, while load-more asks for the current pageNo. loadPage posts a signed form
 * request, then decodes and parses the reply off the main thread. It hands each result back
 * through runOnUiThread, where pageNo, recordList, emptyState and requestSeq are read and changed.
 */
package com.fenvorix.jxzl.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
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
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.PointsRecordAdapter;
import com.fenvorix.jxzl.bean.PointPageBean;
import com.fenvorix.jxzl.bean.PointsRecordBean;
import com.fenvorix.jxzl.utils.DateUtils;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.widget.loading_layout.LoadingLayout;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PointsRecordActivity extends BaseActivity {

    @BindView(R.id.tv_talNumb)
    TextView tvTalNumb;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    /**
     * Next page to request. It starts at 1 and is reset to 1 before any fresh load, and it
     * advances only after a page with at least one record has been added, so a failed or empty
     * load-more asks for the same page again. For example, after page 1 succeeds it holds 2, and
     * load-more then sends pageNo=2.
     */
    private int pageNo = 1;
    private PointsRecordAdapter adapter;
    /**
     * Handed to the adapter in initRecycler; loadPage clears it for page 1, appends later pages to
     * it, then calls notifyDataSetChanged on the main thread.
     */
    private List<PointsRecordBean> recordList;
    /**
     * Month sent to the server as year and moth. initRefresh sets it to now, so it must run before
     * the first loadPage, and a pick in the date picker replaces it.
     */
    private Date selectedDate;
    /**
     * Set true whenever a first-page load ends in the loading layout's empty or error state, and
     * false once records are shown.
     */
    private boolean emptyState;
    /**
     * Incremented for every request so that only the latest response updates the list.
     */
    private int requestSeq;

    /**
     * Requests one page of selectedDate's month. The argument only fills the form, while every
     * callback reads the field pageNo to choose between replacing the whole screen and showing a
     * toast. The seq captured here lets the parse branch drop replies that a newer call has
     * overtaken.
     */
    private void loadPage(int pageNo) {
        final int seq = ++requestSeq;
        FormBody.Builder formBuilder = new FormBody.Builder();
        // The sign is computed from the same path used in the URL below, so changing the endpoint
        // means changing both.
        formBuilder.add("sign", SignUtils.sign("app/score/scoreLogList"));
        formBuilder.add("uid", JxzlApp.getInstance().getUid());
        formBuilder.add("year", DateUtils.getYear(selectedDate) + "");
        formBuilder.add("moth", DateUtils.getMonth(selectedDate) + "");
        formBuilder.add("pageNo", pageNo + "");
        // Fixed page size of 10; pageNo advances once per non-empty reply, whatever number of
        // records that reply holds.
        formBuilder.add("pageSize", "10");

        FormBody body = formBuilder.build();
        OkHttpClient okHttpClient = new OkHttpClient();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/score/scoreLogList");
        requestBuilder.post(body);
        Request request = requestBuilder.build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs these callbacks off the main thread, so every change to views or the
                // list is posted to the UI thread.
                runOnUiThread(() -> {
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh();
                    }
                    if (refreshLayout != null && refreshLayout.isLoading()) {
                        refreshLayout.finishLoadMore();
                    }
                    // On the first page a failure replaces the whole screen through the loading
                    // layout; on later pages the existing rows stay and only a toast appears. Each
                    // failure branch below uses the same split.
                    if (loadingLayout != null && PointsRecordActivity.this.pageNo == 1) {
                        emptyState = true;
                        loadingLayout.setStatus(2);
                        loadingLayout.setErrorText("链接失败");
                    } else {
                        showMessage("链接失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body into a string once. An empty body and an empty decode both
                // go to the same fetch-failure handling.
                String responseData = response.body().string();

                if (TextUtils.isEmpty(responseData)) {
                    runOnUiThread(() -> {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout != null && refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }
                        if (loadingLayout != null && PointsRecordActivity.this.pageNo == 1) {
                            emptyState = true;
                            loadingLayout.setStatus(2);
                            loadingLayout.setErrorText("数据获取失败");
                        } else {
                            showMessage("数据获取失败");
                        }
                    });
                    return;
                }

                // The raw text is passed through ResponseDecoder before JSON parsing; an empty
                // decoded result is treated like an empty body.
                String decryptData = ResponseDecoder.decode(responseData);

                if (TextUtils.isEmpty(decryptData)) {
                    runOnUiThread(() -> {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout != null && refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }
                        if (loadingLayout != null && PointsRecordActivity.this.pageNo == 1) {
                            emptyState = true;
                            loadingLayout.setStatus(2);
                            loadingLayout.setErrorText("数据获取失败");
                        } else {
                            showMessage("数据获取失败");
                        }
                    });
                    return;
                }

                try {
                    Gson gson = new Gson();
                    // The TypeToken keeps the nested generic type, so Gson builds PointsRecordBean
                    // items rather than untyped maps.
                    Type searchResultType = new TypeToken<BaseBean<PointPageBean<PointsRecordBean>>>() {
                    }.getType();

                    BaseBean<PointPageBean<PointsRecordBean>> result = gson.fromJson(decryptData, searchResultType);

                    runOnUiThread(() -> {
                        // A reply from an older call is ignored entirely, including the refresh
                        // indicators, which the newer call finishes. For example, seq 3 arriving
                        // after a month change has raised requestSeq to 4 returns here.
                        if (seq != PointsRecordActivity.this.requestSeq) {
                            return;
                        }
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout != null && refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }
                        // Success needs both isSuccess and status code 1. The score is shown
                        // whenever data is present, even if the page has no rows.
                        if (result != null && result.isSuccess() && result.getStatusCode() == 1) {
                            if (result.getData() != null) {
                                tvTalNumb.setText(result.getData().getScore() + "");
                                if (result.getData().getPage() != null && result.getData().getPage().getList() != null && result.getData().getPage().getList().size() > 0) {
                                    if (loadingLayout != null) {
                                        loadingLayout.setStatus(0);
                                    }
                                    emptyState = false;

                                    // Page 1 replaces the list, so a refresh or month change never
                                    // mixes old and new records; later pages append.
                                    if (PointsRecordActivity.this.pageNo == 1) {
                                        recordList.clear();
                                    }

                                    recordList.addAll(result.getData().getPage().getList());
                                    adapter.notifyDataSetChanged();

                                    // The only place pageNo advances, after rows have been
                                    // appended.
                                    PointsRecordActivity.this.pageNo++;
                                } else {
                                    // An empty page 1 shows the empty state; an empty later page
                                    // leaves the rows in place and only shows a toast.
                                    if (loadingLayout != null && PointsRecordActivity.this.pageNo == 1) {
                                        emptyState = true;
                                        loadingLayout.setStatus(1);
                                        loadingLayout.setEmptyText("暂无数据");
                                    } else {
                                        showMessage("暂无数据");
                                    }
                                }
                            } else {
                                if (loadingLayout != null && PointsRecordActivity.this.pageNo == 1) {
                                    emptyState = true;
                                    loadingLayout.setStatus(1);
                                    loadingLayout.setEmptyText("暂无数据");
                                } else {
                                    showMessage("暂无数据");
                                }
                            }
                        } else if (result != null && !result.isSuccess() && result.getStatusCode() == -103) {
                            //用户登录超时
                            CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                            // Clears the cached user data before posting an empty UserBean to
                            // subscribers, including this activity's onUserBean. It then shows a
                            // toast and opens WxLoginActivity.
                            EventBus.getDefault().post(new UserBean());
                            if (loadingLayout != null && PointsRecordActivity.this.pageNo == 1) {
                                emptyState = true;
                                loadingLayout.setStatus(2);
                                loadingLayout.setErrorText(result.getMessage());
                            }
                            showMessage("登录超时");

                            //重新登录
                            openActivity(WxLoginActivity.class);
                        } else {
                            // Any other reply, including a null parse result, shows the server
                            // message when there is a result, else the generic failure text.
                            if (loadingLayout != null && PointsRecordActivity.this.pageNo == 1) {
                                emptyState = true;
                                loadingLayout.setStatus(2);
                                loadingLayout.setErrorText(result != null ? result.getMessage() : "数据获取失败");
                            } else {
                                showMessage(result != null ? result.getMessage() : "数据获取失败");
                            }
                        }
                    });
                } catch (Exception e) {
                    // Catches parse and mapping errors thrown on this worker thread; exceptions
                    // inside the posted UI lambda run later on the main thread and are not caught
                    // here.
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout != null && refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }
                        if (loadingLayout != null && PointsRecordActivity.this.pageNo == 1) {
                            emptyState = true;
                            loadingLayout.setStatus(2);
                            loadingLayout.setErrorText("数据获取失败");
                        } else {
                            showMessage("数据获取失败");
                        }
                    });
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_points_record;
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views must be bound before initRecycler and initRefresh use them, and initRefresh must
        // set selectedDate before loadPage reads it.
        ButterKnife.bind(this);
        initRecycler();
        initRefresh();
        loadPage(pageNo);
    }

    private void showDatePicker() {

        // This local Calendar hides the field of the same name, so the picker always opens at the
        // current month, not the last one picked.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // The selectable range runs from the fixed start month set below up to now, so future
        // months cannot be chosen.
        Calendar endDate = Calendar.getInstance();
        //月份从0开始，此处为4月1日
        startDate.set(2021, 3, 1);

        TimePickerBuilder pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A pick stores the date, updates the label and reloads from page 1 for the new
                // month.
                PointsRecordActivity.this.selectedDate = date;
                tvTime.setText(formatDate(date));
                pageNo = 1;
                loadPage(pageNo);
            }
        });
        // Only the year and month wheels are shown; the flags follow the same order as setLabel
        // below.
        pvTime.setType(new boolean[]{true, true, false, false, false, false});
        pvTime.setCancelText("取消");
        pvTime.setSubmitText("确定");
        pvTime.setContentTextSize(18);
        pvTime.setTitleSize(20);
        pvTime.setTitleText("请选择日期");
        // Touching outside the picker does not dismiss it.
        pvTime.setOutSideCancelable(false);
        pvTime.isCyclic(false);
        pvTime.setTitleColor(Color.BLACK);
        pvTime.setSubmitColor(Color.BLUE);
        pvTime.setCancelColor(0xFF666666);
        pvTime.setTitleBgColor(Color.WHITE);
        pvTime.setBgColor(Color.WHITE);
        pvTime.setDate(selectedDate);
        pvTime.setRangDate(startDate, endDate);
        pvTime.setLabel("年", "月", "日", "时", "分", "秒");
        pvTime.isCenterLabel(false);
        pvTime.isDialog(false);
        pvTime.build().show();
    }

    private String formatDate(Date date) {
        // Builds a new formatter on each call in the default locale; the text is a four-digit
        // year, 年, a two-digit month and 月.
        return new SimpleDateFormat("yyyy年MM月").format(date);
    }

    @OnClick({R.id.tv_time})
    public void onClick() {
        showDatePicker();
    }

    private void initRecycler() {
        recordList = new ArrayList<>();
        // Created before any load, since loadPage's success path calls clear and addAll on this
        // list.
        adapter = new PointsRecordAdapter(recordList, this);

        mRecycler.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(11), false));
        mRecycler.setAdapter(adapter);

        adapter.setListener(new PointsRecordAdapter.OnPointsClickListener() {
            @Override
            public void onPointsSelected(int position) {

            }
        });
    }

    private void initRefresh() {

        // Starts at the current month, the same month the picker opens at.
        selectedDate = new Date();
        tvTime.setText(formatDate(selectedDate));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1, while load-more below keeps the current page
                // number.
                pageNo = 1;
                loadPage(pageNo);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPage(pageNo);
            }
        });

        // Retrying from the loading layout's error or empty view also restarts at page 1.
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View view2) {
                pageNo = 1;
                loadPage(pageNo);
            }
        });

        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        // Load-more can fire even when the first page does not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    @Subscribe
    public void onUserBean(UserBean userBean) {
        // The -103 branch above posts an empty UserBean itself; reloading for it would ask again
        // and loop, so only a logged-in user reloads.
        if (!JxzlApp.getInstance().isLoggedIn()) {
            return;
        }
        pageNo = 1;
        loadPage(pageNo);
    }
}
