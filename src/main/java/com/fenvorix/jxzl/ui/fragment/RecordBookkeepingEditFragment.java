/*
 * Shows one day's paged work-account records for a group by posting a signed form to the server
 * and decoding the reply into a RecyclerView backed by the records list. The arguments that
 * newInstance stores are read back in preInitView. loadData then binds the views, wires
 * pull-to-refresh and load-more, and requests page 1. Every fetch goes through loadRecords, whose
 * OkHttp callback switches to the UI thread to update the list, the empty view, the bottom buttons
 * and the paging counter pageNo. Date changes arrive through setDateAndLoad or a CalendarBean
 * event and restart at page 1, and recordType decides which buttons show and which screen a tap
 * opens.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aries.ui.view.radius.RadiusTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseFragment;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.dialog.LoadingDialog;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.RecordBookkeepingAdapter;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.CalendarBean;
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.ui.activity.BookkeepingActivity;
import com.fenvorix.jxzl.ui.activity.ShowInfoActivity;
import com.fenvorix.jxzl.ui.activity.TeamBookkeepingActivity;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.NumberUtils;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lists the account records of a group for the selected day.
 */
public class RecordBookkeepingEditFragment extends BaseFragment {

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private RecordBookkeepingAdapter adapter;

    @BindView(R.id.tvBookkeeping)
    RadiusTextView tvBookkeeping;

    @BindView(R.id.tvBookkeeping0)
    RadiusTextView tvBookkeeping0;

    @BindView(R.id.tvWork)
    RadiusTextView tvWork;
    @BindView(R.id.tvWork0)
    RadiusTextView tvWork0;

    @BindView(R.id.llNull)
    LinearLayout llNull;

    @BindView(R.id.tvMag)
    TextView tvMag;
    @BindView(R.id.tvCreate)
    RadiusTextView tvCreate;

    @BindView(R.id.llBut)
    FrameLayout llBut;

    @BindView(R.id.llBut0)
    FrameLayout llBut0;

    private List<RecordWorkBean> records;

    /**
     * Next page to request. It is reset to 1 for a fresh load and advanced only after a non-empty
     * page arrives.
     */
    private int pageNo = 1;

    /**
     * Counts requests sent by loadRecords. Only the response of the latest request updates the list.
     */
    private int requestSeq;

    private String groupId;

    private String groupName;
    private String leadId;

    /**
     * Mode flag: 0 opens BookkeepingActivity from the add buttons, other values open
     * TeamBookkeepingActivity, and 2 hides the add buttons and makes item taps open a read-only
     * detail screen.
     */
    private int recordType;

    Unbinder unbinder;

    private String cashierId;

    private int year;
    private int month;
    private int day;

    private LoadingDialog loadingDialog;

    /**
     * Stores every argument under the exact key that preInitView reads back, so the keys on both
     * sides must change together. A mismatched key quietly yields the default, such as 0 for
     * "myear", "mMonth" or "mday".
     */
    public static RecordBookkeepingEditFragment newInstance(String gpId, String gpName, String leadId, String cashierId, int type, int year, int month, int day) {
        Bundle bundle = new Bundle();
        bundle.putString("pgId", gpId);
        bundle.putString("pgName", gpName);
        bundle.putString("leadId", leadId);
        bundle.putString("cashierId", cashierId);
        bundle.putInt("rType", type);
        bundle.putInt("myear", year);
        bundle.putInt("mMonth", month);
        bundle.putInt("mday", day);
        RecordBookkeepingEditFragment fragment = new RecordBookkeepingEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void preInitView() {
        super.preInitView();

        // Without arguments the fields keep their Java defaults: null strings and zeros, which
        // also puts the fragment in recordType 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getString("pgId", "");
            groupName = bundle.getString("pgName", "");
            leadId = bundle.getString("leadId", "");
            cashierId = bundle.getString("cashierId", "");
            recordType = bundle.getInt("rType", 0);
            year = bundle.getInt("myear", 0);
            month = bundle.getInt("mMonth", 0);
            day = bundle.getInt("mday", 0);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_bookkeeping_edit;
    }

    @Override
    protected void loadData() {
        super.loadData();

        // The views are bound here rather than at view creation, so the view fields are null until
        // loadData runs. initRefresh and initContent below need them bound.
        unbinder = ButterKnife.bind(this, rootView);

        loadingDialog = new LoadingDialog(getContext());

        // Both work buttons stay hidden in this screen whatever the mode.
        tvWork0.setVisibility(View.GONE);
        tvWork.setVisibility(View.GONE);

        initRefresh();

        initContent();

        // In mode 2 both add buttons are hidden and disabled and their containers are removed, so
        // onClick can only receive tvCreate.
        if (recordType == 2) {
            tvBookkeeping0.setVisibility(View.GONE);
            tvBookkeeping0.setEnabled(false);

            tvBookkeeping.setVisibility(View.GONE);
            tvBookkeeping.setEnabled(false);

            llBut.setVisibility(View.GONE);
            llBut0.setVisibility(View.GONE);
        }

        pageNo = 1;

        // Only this first load and explicit retries show the blocking dialog; pull-to-refresh
        // relies on the refresh header instead.
        showLoading("正在加载...");
        loadRecords(pageNo);
    }

    @OnClick({R.id.tvCreate, R.id.tvBookkeeping, R.id.tvBookkeeping0})
    public void onClick(View view) {
        switch (view.getId()) {
            // tvCreate is the retry button shown inside the empty/error view. It restarts at page
            // 1.
            case R.id.tvCreate://刷新
                pageNo = 1;
                showLoading("正在加载...");
                loadRecords(pageNo);
                break;
            case R.id.tvBookkeeping0:
            case R.id.tvBookkeeping:
                ParamsBuilder params = new ParamsBuilder();
                params.putString("pgId", groupId);
                params.putString("pgName", groupName);
                params.putString("leadId", leadId);
                params.putString("cashierId", cashierId);
                // Month and day are zero-padded to two digits and the year is not, so month 3 and
                // day 7 give a value ending in "-03-07". The same format is sent to the server in
                // loadRecords.
                params.putString("mTime", year + "-" + (month > 9 ? month : "0" + month) + "-" + (day > 9 ? day : "0" + day));
                // Any recordType other than 0 opens the team screen. Mode 2 never reaches here
                // because its buttons are disabled.
                activity.openActivityWithBundle(recordType == 0 ? BookkeepingActivity.class : TeamBookkeepingActivity.class,
                        params.build());
                break;
        }
    }


    /**
     * records is created once and passed to the adapter. loadRecords then clears and appends to
     * this same list before calling notifyDataSetChanged.
     */
    private void initContent() {
        records = new ArrayList<>();
        adapter = new RecordBookkeepingAdapter(records);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        // One column with 10dp spacing, edges included, gives even gaps between the vertical rows.
        GridSpacingItemDecoration decorationVertical = new GridSpacingItemDecoration(1, DensityUtils.dp2px(10), true);
        recycler.addItemDecoration(decorationVertical);
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);
        // The listener receives the tapped adapter position, which is used directly as an index
        // into records.
        adapter.setListener(select -> {
            if (recordType == 2) {
                // A positive accountType is treated as income: mposition 2 and a "收入-" title
                // prefix. Zero or negative is treated as expense: mposition 3 and "支出-".
                int res = records.get(select).getAccountType();
                ParamsBuilder params = new ParamsBuilder();
                params.putInt("mposition", res > 0 ? 2 : 3);
                params.putString("mTilte", (res > 0 ? "收入-" : "支出-") + records.get(select).getOutPutTypeName());
                params.putString("pgName", groupName);
                params.putString("mTime", year + "-" + (month > 9 ? month : "0" + month) + "-" + (day > 9 ? day : "0" + day));
                params.putParcelable("mRwb", records.get(select));
                activity.openActivityWithBundle(ShowInfoActivity.class, params.build());
            } else {
                // In the other modes the tapped record is passed with the group, role ids and
                // date, and team_p carries recordType through to BookkeepingActivity.
                ParamsBuilder params = new ParamsBuilder();
                params.putInt("team_p", recordType);
                params.putString("pgId", groupId);
                params.putString("pgName", groupName);
                params.putString("leadId", leadId);
                params.putString("cashierId", cashierId);
                params.putString("mTime", year + "-" + (month > 9 ? month : "0" + month) + "-" + (day > 9 ? day : "0" + day));
                params.putParcelable("mRwb", records.get(select));
                activity.openActivityWithBundle(BookkeepingActivity.class, params.build());
            }
        });
    }

    /**
     * Refresh always asks for page 1. Load-more asks for the current pageNo, which the success
     * path has already advanced, so after pages 1 and 2 have loaded, pageNo is 3 and the next
     * pull-up requests page 3.
     */
    private void initRefresh() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                loadRecords(pageNo);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadRecords(pageNo);
            }
        });

        refreshLayout.setEnableOverScrollDrag(false);
        // Load-more stays available even when fewer rows than the screen height are shown, which
        // is common with 10-row pages.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    /**
     * Sends one POST for a page of records. The response handlers decide first-page behaviour from
     * the field pageNo, not from the page argument, so callers set pageNo before calling.
     */
    private void loadRecords(int page) {
        // The sequence number is captured before the request leaves, so the success handler can
        // tell whether a newer request has been sent meanwhile.
        final int seq = ++requestSeq;

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("uid", JxzlApp.getInstance().getUid());
        // The signature is computed from the same endpoint path that is appended to serverUrl
        // below.
        formBuilder.add("sign", SignUtils.sign("app/book/workAccountList"));

        formBuilder.add("pgId", groupId);
        formBuilder.add("addDateStr", year + "-" + (month > 9 ? month : "0" + month) + "-" + (day > 9 ? day : "0" + day));

        formBuilder.add("pageNo", page + "");
        formBuilder.add("pageSize", "10");//每页条数

        FormBody formBody = formBuilder.build();

        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(AppConfig.serverUrl + "app/book/workAccountList");
        reqBuilder.post(formBody);
        Request request = reqBuilder.build();
        // A new client is built for each request, so each call gets its own client.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {

            // OkHttp calls this on a background thread, so all view changes below are posted
            // through runOnUiThread.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // For an empty body the refresh and load-more spinners are stopped. On the first
                // page the empty view shows the failure text and the retry button; on later pages
                // only a message appears and the list is kept.
                if (TextUtils.isEmpty(result)) {
                    if (activity != null) {
                        hideLoading();
                        activity.runOnUiThread(() -> {
                            if (refreshLayout != null && refreshLayout.isRefreshing())
                                refreshLayout.finishRefresh();
                            if (refreshLayout != null && refreshLayout.isLoading())
                                refreshLayout.finishLoadMore();

                            if (llNull != null && pageNo == 1) {
                                llNull.setVisibility(View.VISIBLE);
                                tvMag.setText("数据获取失败");
                                tvCreate.setVisibility(View.VISIBLE);
                            } else {
                                showMessage("数据获取失败");
                            }

                        });
                    }
                    return;
                }
                // The body is decoded before JSON parsing. An empty decoded result is handled
                // exactly like an empty body.
                String json = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(json)) {
                    if (activity != null) {
                        hideLoading();
                        activity.runOnUiThread(() -> {
                            if (refreshLayout != null && refreshLayout.isRefreshing())
                                refreshLayout.finishRefresh();
                            if (refreshLayout != null && refreshLayout.isLoading())
                                refreshLayout.finishLoadMore();

                            if (llNull != null && pageNo == 1) {
                                llNull.setVisibility(View.VISIBLE);
                                tvMag.setText("数据获取失败");
                                tvCreate.setVisibility(View.VISIBLE);
                            } else {
                                showMessage("数据获取失败");
                            }

                        });
                    }
                    return;
                }
                try {
                    // The anonymous TypeToken keeps the nested generic type, so Gson builds
                    // RecordWorkBean items rather than plain maps.
                    BaseBean<BasePage<RecordWorkBean>> baseBean = new Gson().fromJson(json, new TypeToken<BaseBean<BasePage<RecordWorkBean>>>() {
                    }.getType());

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            // A response for an older request is dropped. Example: a refresh sends
                            // seq 4 and then a date change sends seq 5, so the reply for 4 finds
                            // requestSeq 5 and returns without touching the list.
                            if (seq != requestSeq) {
                                return;
                            }
                            hideLoading();
                            if (refreshLayout != null && refreshLayout.isRefreshing())
                                refreshLayout.finishRefresh();
                            if (refreshLayout != null && refreshLayout.isLoading())
                                refreshLayout.finishLoadMore();

                            // A reply counts as success only when it parses to a non-null bean,
                            // isSuccess is true and the status code is exactly 1.
                            if (baseBean == null || !baseBean.isSuccess() || baseBean.getStatusCode() != 1) {// 请求错误

                                // Status -103 with isSuccess false clears the stored user data,
                                // posts an empty UserBean and opens WxLoginActivity. The posted
                                // event is the type that onUserBean handles.
                                if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                                    CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                                    EventBus.getDefault().post(new UserBean());
                                    showMessage("登录超时");

                                    if (llNull != null && pageNo == 1) {
                                        llNull.setVisibility(View.VISIBLE);
                                        tvMag.setText(baseBean.getMessage());
                                        tvCreate.setVisibility(View.VISIBLE);
                                    } else {
                                        showMessage(baseBean.getMessage());
                                    }

                                    if (activity != null) {
                                        activity.openActivity(WxLoginActivity.class);
                                    }

                                } else {
                                    // Any other error shows the server message, or a fixed failure
                                    // text when nothing was parsed, in the empty view on page 1 or
                                    // as a message on later pages.
                                    if (llNull != null && pageNo == 1) {
                                        llNull.setVisibility(View.VISIBLE);
                                        tvMag.setText(baseBean != null ? baseBean.getMessage() : "数据获取失败");
                                        tvCreate.setVisibility(View.VISIBLE);
                                    } else {
                                        showMessage(baseBean != null ? baseBean.getMessage() : "数据获取失败");
                                    }
                                }

                                return;
                            }

                            if (baseBean.getData() != null && baseBean.getData().getList() != null && baseBean.getData().getList().size() > 0) {

                                if (llNull != null) {
                                    llNull.setVisibility(View.GONE);
                                }

                                // Page 1 replaces the list and later pages append to it, so a
                                // refresh never leaves rows from an older list.
                                if (pageNo == 1) {
                                    records.clear();
                                }
                                records.addAll(baseBean.getData().getList());

                                adapter.notifyDataSetChanged();

                                // pageNo only advances after a non-empty page. After an empty
                                // load-more the next pull-up asks for the same page again.
                                pageNo++;

                                // When records exist and the mode is not 2, the bottom button in
                                // llBut0 is shown and the one in llBut is hidden.
                                if (recordType != 2 && llBut != null && llBut0 != null) {
                                    llBut.setVisibility(View.GONE);
                                    llBut0.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // An empty first page clears the list and shows llBut instead of
                                // llBut0. Note that llNull is hidden here, not shown.
                                if (llNull != null && pageNo == 1) {
                                    llNull.setVisibility(View.GONE);

                                    records.clear();
                                    adapter.notifyDataSetChanged();

                                    if (recordType != 2) {
                                        llBut0.setVisibility(View.GONE);
                                        llBut.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // An empty later page keeps the loaded rows and only reports
                                    // that there is no more data.
                                    showMessage("无更多数据");
                                }
                            }


                        });
                    }

                } catch (Exception e) {
                    // Parse or handler failures are reported with the same empty-view-or-message
                    // choice as an empty body.
                    e.printStackTrace();
                    if (activity != null) {
                        hideLoading();
                        activity.runOnUiThread(() -> {
                            if (refreshLayout != null && refreshLayout.isRefreshing())
                                refreshLayout.finishRefresh();
                            if (refreshLayout != null && refreshLayout.isLoading())
                                refreshLayout.finishLoadMore();

                            if (llNull != null && pageNo == 1) {
                                llNull.setVisibility(View.VISIBLE);
                                tvMag.setText("数据获取失败");
                                tvCreate.setVisibility(View.VISIBLE);

                            } else {
                                showMessage("数据获取失败");
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        hideLoading();
                        if (refreshLayout != null && refreshLayout.isRefreshing())
                            refreshLayout.finishRefresh();
                        if (refreshLayout != null && refreshLayout.isLoading())
                            refreshLayout.finishLoadMore();

                        if (llNull != null && pageNo == 1) {
                            llNull.setVisibility(View.VISIBLE);
                            tvMag.setText("链接失败");
                            tvCreate.setVisibility(View.VISIBLE);
                        } else {
                            showMessage("链接失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * Reloads page 1 without the loading dialog whenever a UserBean event arrives, including the
     * one posted after status -103.
     */
    @Subscribe
    public void onUserBean(UserBean userBean) {
        pageNo = 1;
        loadRecords(pageNo);
    }

    /**
     * The CalendarBean date text is parsed by applyDateString, which also triggers the reload.
     */
    @Subscribe
    public void onAddInfo(CalendarBean bean) {
        String data = bean.getDate();
        applyDateString(data);
    }

    /**
     * Splits text of the form year-month-day. The first dash ends the year, the last dash starts
     * the day, and the text between them is the month. For example, with dashes at indexes 4 and
     * 7, the year is characters 0–3, the month 5–6 and the day from 8 onward.
     */
    private void applyDateString(String time) {
        int w = time.indexOf("-");
        int y = time.lastIndexOf("-");
        // A field is assigned only when a dash exists after index 0. Otherwise year, month and day
        // keep their previous values and the reload uses the old date.
        if (w > 0) {
            year = NumberUtils.toInt(time.substring(0, w));
        }
        if (w > 0 && y > 0) {
            month = NumberUtils.toInt(time.substring(w + 1, y));
        }
        if (w > 0) {
            day = NumberUtils.toInt(time.substring(y + 1));
        }

        showLoading("正在加载...");

        pageNo = 1;

        loadRecords(1);
    }

    /**
     * Host-facing entry point that sets the date directly and reloads page 1. Unlike
     * applyDateString it shows no loading dialog.
     */
    public void setDateAndLoad(int y, int m, int d) {
        year = y;
        month = m;
        day = d;

        pageNo = 1;

        loadRecords(pageNo);
    }

    /**
     * unbinder is assigned only in loadData, so this relies on loadData having run for this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Both the loading animation and the dialog itself are dismissed. The null check lets this run
     * safely before loadData has created the dialog.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
            loadingDialog.dismiss();
        }
    }

    /**
     * The instanceof test is also false while loadingDialog is still null, so calls made before
     * loadData do nothing. The message and animation are set after show().
     */
    public void showLoading(String msg) {
        if (loadingDialog instanceof Dialog) {
            loadingDialog.show();
            loadingDialog.setMessage(msg);
            loadingDialog.showLoading();
        }
    }
}
