/*
 * Shows a paged list of info entries for one type, which it fetches from the server and lets the
 * user pin to the top in exchange for points. loadData binds the views, builds the adapter and
 * loads page 1. loadInfoList POSTs the filters, decodes and parses the reply with Gson, then
 * updates infoList, the error view and the refresh indicators on the UI thread. pageNo and
 * searchName are shared by refresh, load-more, search and the @Subscribe handlers. The pin flow
 * runs in order: the adapter's delete action stores selectedId, the score config is fetched if
 * needed, a days dialog opens, then a points dialog, and finally operateScore submits the request.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aries.ui.view.radius.RadiusTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseFragment;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.dialog.LoadingDialog;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.InfoListAdapter;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.MechanicsInfoBean;
import com.fenvorix.jxzl.bean.ScoreConfigBean;
import com.fenvorix.jxzl.bean.TypeBean;
import com.fenvorix.jxzl.event.ChangeScoreBean;
import com.fenvorix.jxzl.ui.activity.AskingRentInfoActivity;
import com.fenvorix.jxzl.ui.activity.GetPointsActivity;
import com.fenvorix.jxzl.ui.dialog.TopDaysDialog;
import com.fenvorix.jxzl.ui.dialog.TwoTextDialog;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.SpanUtils;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InfoFragment extends BaseFragment {

    @BindView(R.id.infoRecycler)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.error_reload_btn)
    RadiusTextView error_reload_btn;
    @BindView(R.id.ll_error)
    NestedScrollView ll_error;
    @BindView(R.id.error_text)
    TextView error_text;
    @BindView(R.id.error_img)
    ImageView error_img;

    /**
     * Set by ButterKnife in loadData and released in onDestroyView; the bound view fields are only
     * valid between those two calls.
     */
    Unbinder unbinder;

    //加载对话框
    private LoadingDialog loadingDialog;

    /**
     * Read from the arguments in preInitView; its id is sent as msgType, picks the title and
     * filters ChangeScoreBean events.
     */
    private TypeBean typeBean;
    /**
     * Passed to the detail screen on item click; stays null for type ids other than 0 to 3.
     */
    private String title;

    /**
     * The same list instance is handed to the adapter, so it is only cleared or appended to, never
     * reassigned, and each change is followed by a notify call on the UI thread.
     */
    private List<MechanicsInfoBean> infoList;
    private InfoListAdapter adapter;

    //搜索内容
    private String searchName = "";
    //当前要加载第几页
    private int pageNo = 1;
    //选中的数据id
    private String selectedId = "";

    /**
     * 加载信息列表
     */
    private void loadInfoList(final int type, final int nowPage) {
        // areaId falls back to an empty string when the app's area id is empty; pageSize is fixed
        // at 10 and searchName is sent as it is, with addEncoded treating values as already
        // percent-encoded.
        RequestBody formBody = new FormBody.Builder()
                .addEncoded("areaId", (TextUtils.isEmpty(JxzlApp.getInstance().getAreaBean().getId()) ? "" : JxzlApp.getInstance().getAreaBean().getId()))
                .addEncoded("uid", JxzlApp.getInstance().getUid())
                .addEncoded("msgType", type + "")
                .addEncoded("searchName", searchName)
                .addEncoded("pageNo", nowPage + "")
                .addEncoded("pageSize", "10")
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.serverUrl + "app/work/u/msgList")
                .post(formBody)
                .build();
        OkHttpClient client = new OkHttpClient();
        // enqueue runs both callbacks on an OkHttp background thread, so every view or list change
        // below is posted with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // When the fragment has no host activity nothing is shown, and the failure is
                // dropped.
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        //隐藏加载对话框
                        dismissLoading();
                        // Both indicators are checked because the same method serves
                        // pull-to-refresh and load-more, and only the one that started this load
                        // is active.
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout != null && refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }
                        // Page-1 failures replace the list with the full-page error view. Later
                        // pages keep the items already loaded and only show a message; for
                        // example, if load-more for page 3 fails, pageNo stays 3 and the next
                        // load-more asks for page 3 again.
                        if (ll_error != null && nowPage == 1) {
                            pageNo = 1;
                            ll_error.setVisibility(View.VISIBLE);
                            error_img.setImageResource(R.mipmap.error_default_nowifi);
                            error_text.setText("链接失败");
                            error_reload_btn.setText("再试一次");
                            error_reload_btn.setVisibility(View.VISIBLE);
                            infoList.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            showMessage("链接失败");
                        }
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // string() reads and consumes the whole body on the background thread; an empty
                // body is handled as a data failure with the same page-1 or later-page split.
                String responseStr = response.body().string();
                if (TextUtils.isEmpty(responseStr)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            //隐藏加载对话框
                            dismissLoading();
                            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                                refreshLayout.finishRefresh();
                            }
                            if (refreshLayout != null && refreshLayout.isLoading()) {
                                refreshLayout.finishLoadMore();
                            }
                            if (ll_error != null && nowPage == 1) {
                                pageNo = 1;
                                ll_error.setVisibility(View.VISIBLE);
                                error_img.setImageResource(R.mipmap.error_default);
                                error_text.setText("数据获取失败");
                                error_reload_btn.setText("再试一次");
                                error_reload_btn.setVisibility(View.VISIBLE);
                                infoList.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                showMessage("数据获取失败");
                            }
                        });
                    }
                    return;
                }
                // Only the decoded text is parsed; an empty decode result is handled like an empty
                // body.
                responseStr = ResponseDecoder.decode(responseStr);
                if (TextUtils.isEmpty(responseStr)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            //隐藏加载对话框
                            dismissLoading();
                            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                                refreshLayout.finishRefresh();
                            }
                            if (refreshLayout != null && refreshLayout.isLoading()) {
                                refreshLayout.finishLoadMore();
                            }
                            if (ll_error != null && nowPage == 1) {
                                pageNo = 1;
                                ll_error.setVisibility(View.VISIBLE);
                                error_img.setImageResource(R.mipmap.error_default);
                                error_text.setText("数据获取失败");
                                infoList.clear();
                                adapter.notifyDataSetChanged();
                                error_reload_btn.setText("再试一次");
                                error_reload_btn.setVisibility(View.VISIBLE);
                            } else {
                                showMessage("数据获取失败");
                            }
                        });
                    }
                    return;
                }
                try {
                    // The reply is a BaseBean wrapping a BasePage of items; any parse error goes
                    // to the catch block below.
                    BaseBean<BasePage<MechanicsInfoBean>> dataBean = new Gson().fromJson(responseStr, new TypeToken<BaseBean<BasePage<MechanicsInfoBean>>>() {
                    }.getType());

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            //隐藏加载对话框
                            dismissLoading();
                            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                                refreshLayout.finishRefresh();
                            }
                            if (refreshLayout != null && refreshLayout.isLoading()) {
                                refreshLayout.finishLoadMore();
                            }

                            // A page counts as successful only when isSuccess() is true and
                            // statusCode equals 1.
                            if (dataBean != null && dataBean.isSuccess() && dataBean.getStatusCode() == 1) {
                                if (dataBean.getData() != null && dataBean.getData().getList() != null && dataBean.getData().getList().size() > 0) {
                                    if (ll_error != null) {
                                        ll_error.setVisibility(View.GONE);
                                    }

                                    // Page 1 replaces the current items, while any later page is
                                    // appended to them.
                                    if (nowPage == 1) {
                                        pageNo = 1;
                                        infoList.clear();
                                    }

                                    infoList.addAll(dataBean.getData().getList());
                                    adapter.notifyDataSetChanged();

                                    // pageNo is advanced only after a non-empty page. For example,
                                    // page 1 with 10 items sets pageNo to 2, and the next
                                    // load-more requests page 2; an empty later page leaves pageNo
                                    // unchanged.
                                    pageNo++;
                                } else {
                                    // An empty first page shows the no-data view with the reload
                                    // button hidden; pull-to-refresh still reloads.
                                    if (ll_error != null && nowPage == 1) {
                                        pageNo = 1;
                                        ll_error.setVisibility(View.VISIBLE);
                                        infoList.clear();
                                        adapter.notifyDataSetChanged();
                                        error_img.setImageResource(R.mipmap.error_default_no_data);
                                        error_text.setText("暂无数据");
                                        error_reload_btn.setVisibility(View.GONE);
                                    } else {
                                        showMessage("暂无数据");
                                    }
                                }
                            } else {
                                // Status -103 with isSuccess false is handled as an expired login.
                                // The stored user data is cleared and an empty UserBean is posted;
                                // if this fragment is registered, its own onUserBean handler then
                                // starts a page-1 reload.
                                if (dataBean != null && !dataBean.isSuccess() && dataBean.getStatusCode() == -103) {
                                    CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                                    EventBus.getDefault().post(new UserBean());
                                    if (ll_error != null && nowPage == 1) {
                                        pageNo = 1;
                                        ll_error.setVisibility(View.VISIBLE);
                                        error_img.setImageResource(R.mipmap.error_default);
                                        error_text.setText(dataBean.getMessage());
                                        error_reload_btn.setVisibility(View.VISIBLE);
                                        infoList.clear();
                                        adapter.notifyDataSetChanged();
                                    }

                                    // The timeout message and the login screen are shown for any
                                    // page, while the error view is shown only for page 1.
                                    showMessage("登录超时");
                                    if (activity != null) {
                                        activity.openActivity(WxLoginActivity.class);
                                    }
                                } else {
                                    // Any other non-success reply shows the server's message, or a
                                    // fallback message when nothing was parsed.
                                    if (ll_error != null && nowPage == 1) {
                                        pageNo = 1;
                                        ll_error.setVisibility(View.VISIBLE);
                                        error_img.setImageResource(R.mipmap.error_default);
                                        error_text.setText(dataBean != null ? dataBean.getMessage() : "数据获取失败");
                                        error_reload_btn.setVisibility(View.VISIBLE);
                                        infoList.clear();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        showMessage(dataBean != null ? dataBean.getMessage() : "数据获取失败");
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Also catches exceptions thrown while building the UI task, and reports them
                    // the same way as a parse failure.
                    e.printStackTrace();

                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            //隐藏加载对话框
                            dismissLoading();
                            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                                refreshLayout.finishRefresh();
                            }
                            if (refreshLayout != null && refreshLayout.isLoading()) {
                                refreshLayout.finishLoadMore();
                            }
                            if (ll_error != null && nowPage == 1) {
                                pageNo = 1;
                                ll_error.setVisibility(View.VISIBLE);
                                error_img.setImageResource(R.mipmap.error_default);
                                error_text.setText("数据获取失败");
                                error_reload_btn.setText("再试一次");
                                error_reload_btn.setVisibility(View.VISIBLE);
                                infoList.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                showMessage("数据获取失败");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 加载积分配置信息
     */
    private void loadScoreConfig() {
        // The loading dialog shown here is dismissed in both callbacks, before any message or
        // dialog is shown.
        showLoading();

        // An empty form still makes this a POST with no fields.
        RequestBody formBody = new FormBody.Builder()
                .build();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(AppConfig.serverUrl + "app/score/u/scoreConfig")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("链接失败");
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (getActivity() != null) {
                    // Dismissed at the start of every response, so every later branch only needs
                    // to show its message.
                    getActivity().runOnUiThread(() -> dismissLoading());
                }
                String responseStr = response.body().string();
                if (TextUtils.isEmpty(responseStr)) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showMessage("数据获取失败"));
                    }
                    return;
                }
                responseStr = ResponseDecoder.decode(responseStr);
                if (TextUtils.isEmpty(responseStr)) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showMessage("数据获取失败"));
                    }
                    return;
                }
                try {
                    BaseBean<ScoreConfigBean> dataBean = new Gson().fromJson(responseStr, new TypeToken<BaseBean<ScoreConfigBean>>() {
                    }.getType());

                    // The config is kept in the app singleton, so later pin actions find a
                    // non-empty id and skip this request.
                    if (dataBean != null && dataBean.isSuccess() && dataBean.getStatusCode() == 1 && dataBean.getData() != null) {
                        JxzlApp.getInstance().setScoreConfig(dataBean.getData());

                        //对话框须在主线程创建
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> showScoreDialog());
                        }
                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> showMessage("数据获取失败"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showMessage("数据获取失败"));
                    }
                }
            }
        });
    }

    /**
     * 显示置顶天数对话框
     */
    private void showScoreDialog() {
        // An empty config id means no usable score config, so no dialog is opened.
        if (TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())) {
            showMessage("积分数据出错，请退出APP重试~");
            return;
        }

        // The number of days picked in this dialog is passed on to showExchangeDialog, the next
        // step of the pin flow.
        TopDaysDialog topDaysDialog = new TopDaysDialog(getContext(), R.style.dialog, new TopDaysDialog.TopDaysListener() {
            @Override
            public void onDaysSelected(int day) {
                showExchangeDialog(day);
            }
        });
        topDaysDialog.show();
    }

    /**
     * 初始化信息列表控件
     */
    private void initAdapter() {
        // Created before the adapter and before any load starts, because the network callbacks
        // clear and fill this list.
        infoList = new ArrayList<>();
        adapter = new InfoListAdapter(infoList, 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // One column with a 2 dp gap between rows.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                1, DensityUtils.dp2px(2.0F), false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemActionListener(new InfoListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the detail screen with the clicked item, the type id and the title chosen
                // in initTitle.
                ParamsBuilder paramsBuilder = new ParamsBuilder();
                paramsBuilder.putParcelable("jx_info", infoList.get(position));
                paramsBuilder.putInt("jx_type", typeBean.getId());
                paramsBuilder.putString("param_title", title);
                activity.openActivityWithBundle(AskingRentInfoActivity.class, paramsBuilder.build());
            }

            @Override
            public void onDeleteClick(int position) {
                // Stored before any dialog opens, because operateScore reads it later, after the
                // config request and two dialogs.
                selectedId = infoList.get(position).getId();

                // The score config is fetched only when its id is empty; otherwise the days dialog
                // opens straight away.
                if (TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())) {
                    loadScoreConfig();
                } else {
                    showScoreDialog();
                }
            }

            @Override
            public void onSelectAllChanged(boolean isEdit) {

            }
        });
    }

    /**
     * 初始化刷新组件
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                //刷新操作
                pageNo = 1;
                loadInfoList(typeBean.getId(), pageNo);
            }
        });
        // Load-more uses pageNo as already advanced by the last successful page.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                //加载更多
                loadInfoList(typeBean.getId(), pageNo);
            }
        });
        //重新加载
        error_reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view is hidden first so the refresh header is visible; autoRefresh
                // then runs the onRefresh listener above.
                if (ll_error != null) {
                    ll_error.setVisibility(View.GONE);
                }
                refreshLayout.autoRefresh();
            }
        });
        refreshLayout.setEnableOverScrollDrag(false);
        // Lets load-more start even when fewer rows than fill the screen are loaded.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    private void initTitle() {
        // Type ids 0 to 3 each map to a detail title; any other id leaves title unchanged.
        switch (typeBean.getId()) {
            case 0:
                title = "求租详情";
                break;
            case 1:
                title = "出租详情";
                break;
            case 2:
                title = "转让详情";
                break;
            case 3:
                title = "求购详情";
                break;
        }
    }

    /**
     * 显示置顶积分对话框
     */
    private void showExchangeDialog(int day) {
        // Same guard as in showScoreDialog, repeated before the config values are used below.
        if (TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())) {
            showMessage("积分数据出错，请退出APP重试~");
            return;
        }

        TwoTextDialog exchangeDialog = new TwoTextDialog(getContext(), R.style.dialog, new TwoTextDialog.DialogListener() {
            @Override
            public void onConfirm() {
                // getLookTelAdvertis() is compared with getPendingCount(). When the first is
                // larger, the user is offered the points screen; otherwise the pin request is
                // sent, and the server may still answer status 2 for too few points.
                if (JxzlApp.getInstance().getScoreConfig().getLookTelAdvertis() > JxzlApp.getInstance().getPendingCount()) {
                    showConfirmDialog("温馨提示", "您的积分不足，是否去获取积分？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.openActivity(GetPointsActivity.class);
                        }
                    }, "确定", null, "取消");
                } else {
                    operateScore(day);
                }
            }

            @Override
            public void onCancel() {
                // The dialog's second button also leads to the points screen.
                getBaseActivity().openActivity(GetPointsActivity.class);
            }
        });
        exchangeDialog.show();
        // The prompt shows getLookTelAdvertis() times the chosen days; for example, 5 points for 3
        // days displays 15.
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append("置顶信息需扣");
        spanUtils.append(JxzlApp.getInstance().getScoreConfig().getLookTelAdvertis() * day + "");
        spanUtils.setForegroundColor(getResources().getColor(R.color.red));
        spanUtils.append("个积分哦");
        exchangeDialog.setTexts(spanUtils.create().toString(), "当前账户还有" + JxzlApp.getInstance().getPendingCount() + "积分");
    }

    /**
     * The TypeBean is stored under the key that preInitView reads back.
     */
    public static InfoFragment newInstance(TypeBean typeBean) {
        Bundle args = new Bundle();
        args.putParcelable("ae_type_bean", typeBean);
        InfoFragment fragment = new InfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the pin request for selectedId, with num set to the chosen number of days; on success
     * the list reloads.
     */
    private void operateScore(int day) {
        showLoading();

        // The sign value is computed by SignUtils from the request path alone.
        RequestBody formBody = new FormBody.Builder()
                .addEncoded("sign", SignUtils.sign("app/score/scoreOperate"))
                .addEncoded("uid", JxzlApp.getInstance().getUid())
                .addEncoded("tag", "2")
                .addEncoded("num", day + "")
                .addEncoded("type", "4")
                .addEncoded("id", selectedId)
                .addEncoded("topScore", "")
                .build();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(AppConfig.serverUrl + "app/score/scoreOperate")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("操作失败");
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (activity != null) {
                    // Dismissed as soon as any response arrives, before the body is read or
                    // checked.
                    activity.runOnUiThread(() -> dismissLoading());
                }
                String responseStr = response.body().string();
                if (TextUtils.isEmpty(responseStr)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> showMessage("操作失败"));
                    }
                    return;
                }
                responseStr = ResponseDecoder.decode(responseStr);
                if (TextUtils.isEmpty(responseStr)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> showMessage("操作失败"));
                    }
                    return;
                }
                try {
                    BaseBean<String> dataBean = new Gson().fromJson(responseStr, new TypeToken<BaseBean<String>>() {
                    }.getType());

                    // On success, autoRefresh runs onRefresh, so page 1 is reloaded with the
                    // current search.
                    if (dataBean != null && dataBean.isSuccess() && dataBean.getStatusCode() == 1) {
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                showMessage("操作成功！");
                                if (refreshLayout != null) {
                                    refreshLayout.autoRefresh();
                                }
                            });
                        }
                    } else {
                        // Handled as an expired login in the same way as in loadInfoList, but
                        // without touching the list.
                        if (dataBean != null && !dataBean.isSuccess() && dataBean.getStatusCode() == -103) {
                            CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                            EventBus.getDefault().post(new UserBean());
                            if (activity != null) {
                                activity.runOnUiThread(() -> {
                                    showMessage("登录超时");
                                    activity.openActivity(WxLoginActivity.class);
                                });
                            }
                        } else if (dataBean != null && dataBean.isSuccess() && dataBean.getStatusCode() == 2) {
                            if (activity != null) {
                                activity.runOnUiThread(() -> showConfirmDialog("温馨提示", "您的积分不足，是否去获取积分？", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.openActivity(GetPointsActivity.class);
                                    }
                                }, "确定", null, "取消"));
                            }
                        } else {
                            if (activity != null) {
                                activity.runOnUiThread(() -> showMessage(dataBean != null ? dataBean.getMessage() : "操作失败"));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> showMessage("操作失败"));
                    }
                }
            }
        });
    }

    @Override
    protected void preInitView() {
        super.preInitView();
        // Runs before loadData; without arguments typeBean stays null and loadData shows the error
        // view instead of loading.
        Bundle args = getArguments();
        if (args != null) {
            typeBean = args.getParcelable("ae_type_bean");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Views are bound here, so every view field is null until loadData runs.
        unbinder = ButterKnife.bind(this, rootView);
        //对话框
        loadingDialog = new LoadingDialog(getContext());

        // Both listeners and infoList must exist before the first loadInfoList call, whose
        // callbacks use them.
        initRefresh();
        initAdapter();

        if (typeBean != null) {
            initTitle();
            pageNo = 1;
            loadInfoList(typeBean.getId(), pageNo);
        } else {
            // With no type there is nothing to request, so the reload button is hidden.
            ll_error.setVisibility(View.VISIBLE);
            error_img.setImageResource(R.mipmap.error_default);
            error_text.setText("数据有误");
            error_reload_btn.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭加载对话框
     */
    public void dismissLoading() {
        // Null-guarded so that it can be called from callbacks before loadData or after the view
        // is destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
            loadingDialog.dismiss();
        }
    }

    @Subscribe
    public void onChangeScore(ChangeScoreBean changeScoreBean) {
        // Only events for this fragment's type are used. The first item whose id equals getMid()
        // gets the new phone number, and only that row is redrawn; when nothing matches, the list
        // is left unchanged.
        if (changeScoreBean.getType() == typeBean.getId()) {
            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i).getId().equals(changeScoreBean.getMid())) {
                    infoList.get(i).setTel(changeScoreBean.getPhone());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind sets the bound views to null, which is why the network callbacks
        // check refreshLayout and ll_error before using them.
        unbinder.unbind();
        //关闭加载对话框
        dismissLoading();
    }

    @Subscribe
    public void onJxBean(MechanicsInfoBean mechanicsInfoBean) {
        // Any MechanicsInfoBean event clears the search and reloads page 1 without a loading
        // dialog.
        searchName = "";
        pageNo = 1;
        loadInfoList(typeBean.getId(), pageNo);
    }

    @Subscribe
    public void onUserBean(UserBean userBean) {
        // Also reached through this fragment's own expired-login handling, which posts an empty
        // UserBean.
        searchName = "";
        pageNo = 1;
        loadInfoList(typeBean.getId(), pageNo);
    }

    /**
     * autoRefresh runs onRefresh, which restarts from page 1; nothing happens when no type was
     * given.
     */
    public void refreshData() {
        if (typeBean != null) {
            refreshLayout.autoRefresh();
        }
    }

    public void search(String searchName) {
        // The term is kept and sent with every later load, including load-more and refresh, until
        // an event handler clears it.
        this.searchName = searchName;
        showLoading();
        pageNo = 1;
        loadInfoList(typeBean.getId(), pageNo);
    }

    protected void showConfirmDialog(String title, String message, DialogInterface.OnClickListener positive_onclick, String positive_text,
                                     DialogInterface.OnClickListener negative_onclick, String negative_text) {
        // The builder is given the host activity; when a button's listener is null, that button
        // just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positive_text, positive_onclick);
        builder.setNegativeButton(negative_text, negative_onclick);
        builder.show();
    }

    /**
     * 显示加载对话框
     */
    public void showLoading() {
        // Shows the loading dialog with an empty message.
        showLoadingWithMessage("");
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingWithMessage(String message) {
        if (loadingDialog != null) {
            // The dialog is shown before its message is set and its loading state started.
            loadingDialog.show();
            loadingDialog.setMessage(message);
            loadingDialog.showLoading();
        }
    }
}
