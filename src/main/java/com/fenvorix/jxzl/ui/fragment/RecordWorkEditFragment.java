/*
 * Shows one day's work-log records as a paged list and lets the user open a record or start a new
 * one. Each load posts the uid, a sign value, pgId, the date and a page number to the workLogList
 * endpoint, decodes the reply with ResponseDecoder, parses it with Gson, and applies the result on
 * the UI thread. The shared field pageNo ties this together: every full reload sets it to 1 first,
 * a non-empty page advances it, and the handlers use pageNo == 1 to choose between the empty-state
 * panel and a toast. rType == 2 hides the create buttons and sends taps to a display screen
 * instead of the editor.
 */
package com.fenvorix.jxzl.ui.fragment;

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
import com.fenvorix.jxzl.adapter.RecordWorkAdapter;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.CalendarBean;
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.event.DelectEvent;
import com.fenvorix.jxzl.ui.activity.ShowInfoActivity;
import com.fenvorix.jxzl.ui.activity.WorkRecordEditActivity;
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

public class RecordWorkEditFragment extends BaseFragment {
    /**
     * Number of the next page to request. It is 1 before a fresh load and moves up only after a
     * page with items arrives, so load-more asks for the page after the last one shown.
     */
    private int pageNo = 1;
    private String pgId;
    private String pgName;
    private String cashierId;
    private String leadId;
    private int year;
    private int month;
    private int day;
    /**
     * Backing list handed to the adapter in initViews. The response handler clears and appends to
     * it and then calls notifyDataSetChanged, so it must exist before the first reply is handled.
     */
    private List<RecordWorkBean> recordList;
    private RecordWorkAdapter adapter;
    /**
     * Mode flag from the arguments. Value 2 hides both create buttons and their bars, and makes
     * item taps open ShowInfoActivity; any other value allows creating and editing records.
     */
    private int rType;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.ll_null)
    LinearLayout llNull;
    @BindView(R.id.tv_mag)
    TextView tvMag;
    @BindView(R.id.tv_work)
    RadiusTextView tvWork;
    @BindView(R.id.tv_bookkeeping)
    RadiusTextView tvBookkeeping;
    @BindView(R.id.tv_work0)
    RadiusTextView tvWork0;
    @BindView(R.id.tv_bookkeeping0)
    RadiusTextView tvBookkeeping0;
    @BindView(R.id.tv_create)
    RadiusTextView tvCreate;
    Unbinder unbinder;
    @BindView(R.id.ll_but)
    FrameLayout llBut;
    @BindView(R.id.ll_but0)
    FrameLayout llBut0;
    /**
     * Created in loadData. showLoading and dismissLoading do nothing while it is null, so a load
     * started earlier runs without a dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * Posts one page request and returns at once. The callback runs off the main thread, so every
     * view update is posted through runOnUiThread into one of the private handlers below. Each
     * handler first closes the dialog and ends any pull-to-refresh or load-more state.
     */
    private void loadPage(final int page) {

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("uid", JxzlApp.getInstance().getUid());
        formBuilder.add("sign", SignUtils.sign("app/book/workLogList"));
        formBuilder.add("pgId", pgId);
        formBuilder.add("tag", "0");
        // Month and day are zero-padded to two digits. For example, year 2021, month 9 and day 8
        // give "2021-09-08", while day 12 stays "12". The same expression builds mTime for the
        // activities opened below.
        formBuilder.add("addDateStr", year + "-" + (month > 9 ? month : ("0" + month)) + "-" + (day > 9 ? day : ("0" + day)));
        formBuilder.add("pageNo", page + "");
        // With ten items per page, a reply holding fewer than ten still counts as a page. Only an
        // empty list stops load-more, with the "no more data" toast.
        formBuilder.add("pageSize", "" + 10);

        final FormBody formBody = formBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/book/workLogList");
        requestBuilder.post(formBody);
        Request request = requestBuilder.build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully as a string on the callback thread. An empty body skips
                // decoding and goes straight to the empty-response handler.
                String data = response.body().string();
                if (TextUtils.isEmpty(data)) {
                    if (activity != null) {
                        activity.runOnUiThread(this::handleEmptyResponse);
                    }
                    return;
                }
                // An empty decode result is treated as its own failure case. It gets the same
                // generic message as an empty body.
                String revive = ResponseDecoder.decode(data);
                if (TextUtils.isEmpty(revive)) {
                    if (activity != null) {
                        activity.runOnUiThread(this::handleDecryptError);
                    }
                    return;
                }
                try {
                    // The nested TypeToken lets Gson build BaseBean of BasePage of RecordWorkBean.
                    // Any exception thrown here routes to handleParseError instead of
                    // handleResponse.
                    BaseBean<BasePage<RecordWorkBean>> info = new Gson()
                            .fromJson(revive, new TypeToken<BaseBean<BasePage<RecordWorkBean>>>() {
                            }.getType());
                    // This branch checks getActivity(), while the others use the base class's
                    // activity field. If that field is null, the failure handlers are skipped and
                    // the dialog and refresh state stay as they are.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleResponse(info));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(this::handleParseError);
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(this::handleNetworkError);
                }
            }

            // The empty-body, decode and parse failures all share this body and message. On a
            // first-page load the failure shows in the empty panel with the tvCreate retry button;
            // on a later page it is only a toast, so the rows already shown stay.
            private void handleEmptyResponse() {
                dismissLoading();
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (refreshLayout != null && refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
                // pageNo is still 1 here only for a fresh load, because it is advanced only on
                // success.
                if (llNull != null && pageNo == 1) {
                    llNull.setVisibility(View.VISIBLE);
                    tvMag.setText("数据获取失败");
                    tvCreate.setVisibility(View.VISIBLE);
                } else {
                    showMessage("数据获取失败");
                }
            }

            private void handleDecryptError() {
                dismissLoading();
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (refreshLayout != null && refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
                if (llNull != null && pageNo == 1) {
                    llNull.setVisibility(View.VISIBLE);
                    tvMag.setText("数据获取失败");
                    tvCreate.setVisibility(View.VISIBLE);
                } else {
                    showMessage("数据获取失败");
                }
            }

            // Only a reply with isSuccess() true and statusCode 1 changes the list. Status -103
            // with isSuccess() false is handled as an expired login. Any other reply shows the
            // server message on the first page, or as a toast on later pages.
            private void handleResponse(BaseBean<BasePage<RecordWorkBean>> basePageBaseBean) {
                dismissLoading();
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (refreshLayout != null && refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
                if (basePageBaseBean != null && basePageBaseBean.isSuccess() && basePageBaseBean.getStatusCode() == 1) {

                    if (basePageBaseBean.getData() != null && basePageBaseBean.getData().getList() != null && basePageBaseBean.getData().getList().size() > 0) {
                        if (llNull != null) llNull.setVisibility(View.GONE);
                        // A fresh load replaces the list, while a load-more appends to it. Because
                        // pageNo is checked before it is bumped, page 1 clears and page 2 and
                        // later keep the earlier rows.
                        if (pageNo == 1) recordList.clear();
                        recordList.addAll(basePageBaseBean.getData().getList());
                        adapter.notifyDataSetChanged();
                        // Advance only after items arrive. If page 1 returns 10 items, pageNo
                        // becomes 2 and the next load-more requests page 2.
                        pageNo++;
                        // With records present, the ll_but0 bar is shown in place of ll_but. An
                        // empty first page swaps them back below.
                        if (rType != 2) {
                            llBut.setVisibility(View.GONE);
                            llBut0.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty first page is not an error. The panel is hidden, the list is
                        // cleared, and the ll_but bar is shown so the user can create the first
                        // record. An empty later page leaves pageNo unchanged.
                        if (llNull != null && pageNo == 1) {
                            llNull.setVisibility(View.GONE);
                            recordList.clear();
                            adapter.notifyDataSetChanged();
                            if (rType != 2) {
                                llBut0.setVisibility(View.GONE);
                                llBut.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showMessage("无更多数据");
                        }
                    }

                } else if (basePageBaseBean != null && !basePageBaseBean.isSuccess() && basePageBaseBean.getStatusCode() == -103) {
                    // Clears the stored user data, then posts an empty UserBean on the default
                    // EventBus. Any subscriber to that event, such as onUserBean here, reacts to
                    // the post.
                    CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                    EventBus.getDefault().post(new UserBean());
                    showMessage("登录超时");
                    if (llNull != null && pageNo == 1) {
                        llNull.setVisibility(View.VISIBLE);
                        tvMag.setText(basePageBaseBean.getMessage());
                        tvCreate.setVisibility(View.VISIBLE);
                    }
                    if (activity != null) {
                        activity.openActivity(WxLoginActivity.class);
                    }
                } else {
                    // Any other status, or a null bean, lands here. The message shown comes from
                    // the server when a bean exists.
                    if (llNull != null && pageNo == 1) {
                        llNull.setVisibility(View.VISIBLE);
                        // basePageBaseBean can be null here, for example when Gson returns null,
                        // and the generic failure text is shown then.
                        tvMag.setText(basePageBaseBean != null ? basePageBaseBean.getMessage() : "数据获取失败");
                        tvCreate.setVisibility(View.VISIBLE);
                    } else {
                        showMessage(basePageBaseBean != null ? basePageBaseBean.getMessage() : "数据获取失败");
                    }
                }
            }

            private void handleParseError() {
                dismissLoading();
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (refreshLayout != null && refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
                if (llNull != null && pageNo == 1) {
                    llNull.setVisibility(View.VISIBLE);
                    tvMag.setText("数据获取失败");
                    tvCreate.setVisibility(View.VISIBLE);
                } else {
                    showMessage("数据获取失败");
                }
            }

            // Reached from onFailure, which covers transport errors where no response arrived. It
            // uses the connection-failed text instead of the data-failed text.
            private void handleNetworkError() {
                dismissLoading();
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (refreshLayout != null && refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
                if (llNull != null && pageNo == 1) {
                    llNull.setVisibility(View.VISIBLE);
                    tvMag.setText("链接失败");
                    tvCreate.setVisibility(View.VISIBLE);
                } else {
                    showMessage("链接失败");
                }
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_work;
    }

    /**
     * The bundle keys must match those read in preInitView, including "myear", "mMonth" and
     * "mday". Month is stored as given, with no offset applied.
     */
    public static RecordWorkEditFragment newInstance(String pgId, String pgName, String leadId, String cashierId, int rType, int year, int month, int day) {
        Bundle args = new Bundle();
        args.putString("pgId", pgId);
        args.putString("pgName", pgName);
        args.putString("leadId", leadId);
        args.putString("cashierId", cashierId);
        args.putInt("rType", rType);
        args.putInt("myear", year);
        args.putInt("mMonth", month);
        args.putInt("mday", day);
        RecordWorkEditFragment fragment = new RecordWorkEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Switches the shown day and reloads from page 1, with the loading dialog if it exists. The
     * date stays in the fields for later refresh, load-more and new-record launches.
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        pageNo = 1;
        showLoading("正在加载...");
        loadPage(pageNo);
    }

    /**
     * Both calls run, the dialog's own dismissLoading and then Dialog.dismiss. The null check
     * covers the case where loadData has not run yet.
     */
    public void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismissLoading();
            loadingDialog.dismiss();
        }
    }

    public void showLoading(String message) {
        if (null != loadingDialog) {
            loadingDialog.show();
            loadingDialog.setMessage(message);
            loadingDialog.showLoading();
        }
    }

    @Override
    protected void preInitView() {
        super.preInitView();
        // Missing arguments fall back to empty strings and zeros. Date fields of 0 would send
        // "0-00-00" until setDate or a CalendarBean event replaces them.
        Bundle bd = getArguments();
        if (bd != null) {
            pgId = bd.getString("pgId", "");
            pgName = bd.getString("pgName", "");
            leadId = bd.getString("leadId", "");
            cashierId = bd.getString("cashierId", "");
            rType = bd.getInt("rType", 0);
            year = bd.getInt("myear", 0);
            month = bd.getInt("mMonth", 0);
            day = bd.getInt("mday", 0);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Binding must come before initRefresh and initViews because both use the bound views.
        // initViews also creates recordList and the adapter that the first response needs.
        unbinder = ButterKnife.bind(this, rootView);
        loadingDialog = new LoadingDialog(getContext());
        initRefresh();
        initViews();
        // Hides and disables both create buttons and their bars. This mode offers no way to add a
        // record.
        if (rType == 2) {
            tvWork0.setVisibility(View.GONE);
            tvWork0.setEnabled(false);
            tvWork.setVisibility(View.GONE);
            tvWork.setEnabled(false);
            llBut.setVisibility(View.GONE);
            llBut0.setVisibility(View.GONE);
        }
        pageNo = 1;
        showLoading("正在加载...");
        loadPage(pageNo);
    }

    /**
     * A CalendarBean carries a date string such as "2021-9-8". It is parsed into year, month and
     * day, and page 1 reloads.
     */
    @Subscribe
    public void onAddInfo(CalendarBean event) {
        loadByDateString(event.getDate());
    }

    private void initViews() {
        recordList = new ArrayList<>();
        adapter = new RecordWorkAdapter(recordList);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recycler.setLayoutManager(manager);
        // Adds 10dp spacing in a one-column layout. DensityUtils.dp2px converts the dp value to
        // pixels.
        recycler.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dp2px(10.0F), true));
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);
        adapter.setListener(new RecordWorkAdapter.OnWorkClickListener() {
            @Override
            public void onWorkSelected(int position) {
                // logType 0 maps to mposition 0 and the "点工" title; any other value maps to 1 and
                // "包工". The record is passed as a Parcelable under "mRwb".
                if (rType == 2) {
                    int datType = recordList.get(position).getLogType();
                    activity.openActivityWithBundle(ShowInfoActivity.class, new ParamsBuilder()
                            .putInt("mposition", datType != 0 ? 1 : 0)
                            .putString("mTilte", (datType == 0 ? "点工" : "包工") + "记工")
                            .putString("pgName", pgName)
                            .putString("mTime", year + "-" + (month > 9 ? month : ("0" + month)) + "-" + (day > 9 ? day : ("0" + day)))
                            .putParcelable("mRwb", recordList.get(position))
                            .build());

                } else {
                    //带数据
                    activity.openActivityWithBundle(WorkRecordEditActivity.class, new ParamsBuilder()
                            .putInt("team_p", 0)
                            .putString("pgId", pgId)
                            .putString("pgName", pgName)
                            .putString("leadId", leadId)
                            .putString("cashierId", cashierId)
                            .putString("mTime", year + "-" + (month > 9 ? month : ("0" + month)) + "-" + (day > 9 ? day : ("0" + day)))
                            .putParcelable("mRwb", recordList.get(position))
                            .build());
                }
            }
        });

    }

    /**
     * Reloads page 1 without the loading dialog, unlike the other event handlers. The list updates
     * in place when the reply arrives.
     */
    @Subscribe
    public void onUserBean(UserBean bean) {
        pageNo = 1;
        loadPage(1);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1. The refresh header is the only progress
                // shown, since no dialog opens here.
                pageNo = 1;
                loadPage(pageNo);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNo already points at the page after the last one loaded, so it is used
                // as-is.
                loadPage(pageNo);

            }
        });
        refreshLayout.setEnableOverScrollDrag(false);
        // Allows load-more even when fewer rows than a screen are shown. The footer follows the
        // content when there is no more data.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    @OnClick({R.id.tv_create, R.id.tv_work, R.id.tv_work0})
    public void onClick(View view) {
        // tvCreate acts as the retry button in the empty panel and reloads page 1. tv_work and
        // tv_work0 are the create buttons in the two bars.
        switch (view.getId()) {
            case R.id.tv_create:
                showLoading("正在加载...");
                pageNo = 1;
                loadPage(1);
                break;
            case R.id.tv_work://新建
            case R.id.tv_work0:
                // A new record passes rType as team_p and carries no "mRwb" record. Tapping an
                // existing item passes team_p 0 together with the record.
                activity.openActivityWithBundle(WorkRecordEditActivity.class, new ParamsBuilder()
                        .putInt("team_p", rType)
                        .putString("pgId", pgId)
                        .putString("pgName", pgName)
                        .putString("leadId", leadId)
                        .putString("cashierId", cashierId)
                        .putString("mTime", year + "-" + (month > 9 ? month : ("0" + month)) + "-" + (day > 9 ? day : ("0" + day)))
                        .build());
                break;
            default:
                break;
        }
    }

    /**
     * Any DelectEvent triggers a full reload from page 1 with the dialog. The event's contents are
     * not read.
     */
    @Subscribe
    public void onDelectEvent(DelectEvent event) {
        showLoading("正在加载...");
        pageNo = 1;
        loadPage(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned in loadData, so this expects loadData to have run for this view.
        unbinder.unbind();
    }

    /**
     * 根据年月日加载 类似2021-9-8
     */
    private void loadByDateString(String date) {
        //"2021-9-8"  indexOf 第一个值
        int index = date.indexOf("-");
        // For "2021-9-8", index is 4 and lindex is 6, giving year 2021, month 9 and day 8 through
        // substring(7). With no dash, index is -1, so all three fields keep their values.
        int lindex = date.lastIndexOf("-");
        if (index > 0) year = NumberUtils.toInt(date.substring(0, index));
        if (index > 0 && lindex > 0)
            month = NumberUtils.toInt(date.substring(index + 1, lindex));
        // The day is taken after the last dash, so "2021-10-15" gives day 15 and month 10.
        if (index > 0) day = NumberUtils.toInt(date.substring(lindex + 1));
        showLoading("正在加载...");
        pageNo = 1;
        loadPage(1);
    }
}
