/*
 * Shows one paged list of project groups, filtered by the recordType argument, and lets the user
 * create, settle or delete groups. loadRecords, deleteGroup, closeGroup and createGroup each post
 * a signed form to the server with OkHttp. Each one decodes and parses the reply on a worker
 * thread, then switches to the UI thread to update records, the adapter, the refresh layout and
 * the two button rows. EventBus events from this and other screens trigger reloads, and the
 * pageIndex field carries paging state between calls. loadData must run before any request,
 * because it binds the views and builds the list and the dialog.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseFragment;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.dialog.LoadingDialog;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.RecordListAdapter;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.RecordBean;
import com.fenvorix.jxzl.bean.RecordRefreshBean;
import com.fenvorix.jxzl.ui.activity.CalendarActivity;
import com.fenvorix.jxzl.ui.activity.WorkRecordActivity;
import com.fenvorix.jxzl.ui.dialog.ConfirmDialog;
import com.fenvorix.jxzl.ui.dialog.NameInputDialog;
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
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * ButterKnife injects the views marked BindView in loadData. Those fields are null before that
 * call and again after onDestroyView unbinds them, which is why the network callbacks null-check
 * refreshLayout and loadingLayout.
 */
public class RecordFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.ll_but)
    LinearLayout llBut;
    @BindView(R.id.ll_but0)
    LinearLayout llBut0;
    /**
     * Read from the "is_private" argument in preInitView, and 0 when there are no arguments. It
     * chooses the state and groupType values sent by loadRecords and the type extra passed to
     * CalendarActivity. It also decides which RecordRefreshBean and RecordBean events make this
     * fragment reload.
     */
    private int recordType;
    /**
     * Holds the ButterKnife binding made in loadData and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Next page number to request. It is reset to 1 before every full reload and set to the sent
     * page plus one only when a non-empty page arrives. The callbacks also compare it with 1 to
     * decide whether an error goes to the loadingLayout error view or to a toast.
     */
    private int pageIndex=1;
    /**
     * Backing list handed to the adapter in initRecyclerView; every change to it in this class is
     * followed by notifyDataSetChanged. Row positions reported by the adapter index directly into
     * this list.
     */
    private List<RecordBean> records;
    private RecordListAdapter adapter;
    /**
     * Built in loadData; showProgress and dismissProgress do nothing while it is still null.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record;
    }
    /**
     * Stores recordType under the "is_private" key that preInitView reads back. Example:
     * newInstance(2) gives a fragment whose loadRecords sends state=1 and an empty groupType.
     */
    public static RecordFragment newInstance(int recordType){
        Bundle bundle = new Bundle();
        bundle.putInt("is_private",recordType);
        RecordFragment fragment = new RecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void preInitView() {
        super.preInitView();
        // Without arguments, as when the fragment is built without newInstance, recordType keeps
        // its default of 0.
        if (getArguments()!=null){
            recordType = getArguments().getInt("is_private",0);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Binding must come first, because initRefreshLayout and initRecyclerView use the injected
        // views and the loadRecords callbacks update them.
        unbinder = ButterKnife.bind(this,rootView);
        initRefreshLayout();
        initRecyclerView();
        // Created before showProgress so that the first call shows the dialog instead of skipping
        // it on a null field.
        loadingDialog = new LoadingDialog(getContext());
        showProgress("加载中...");
        // Resetting to 1 means a failure of this first request is shown in loadingLayout, not as a
        // toast.
        pageIndex =1;
        loadRecords(1);
    }
    /**
     * Two pairs of ids share one handler. ll_but0 and btn_add_record open the dialog that creates
     * group type 0; ll_but1 and btn_add_record1 open the one that creates group type 1. Clicks on
     * any other id do nothing.
     */
    @OnClick({R.id.ll_but0,R.id.btn_add_record,R.id.ll_but1,R.id.btn_add_record1})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ll_but0:
            case R.id.btn_add_record:
                showAddFirstTypeDialog();
                break;
            case R.id.ll_but1:
            case R.id.btn_add_record1:
                showAddSecondTypeDialog();
                break;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requires loadData to have run, since unbinder is assigned there. Unbinding nulls the
        // injected view fields, so callbacks still in flight must check refreshLayout and
        // loadingLayout before using them.
        unbinder.unbind();
    }
    /**
     * Reloads from page 1 only when the event's shot equals this fragment's recordType. closeGroup
     * posts shot 2; createGroup posts 1 for group type 0 and 0 for group type 1. With sticky =
     * true, EventBus also delivers the most recent sticky event of this type when the subscriber
     * registers.
     */
    @Subscribe(sticky = true)
    public void onRecordRefresh(RecordRefreshBean recordRefreshBean){
        if (recordRefreshBean.getShot() == recordType){
            pageIndex = 1;
            loadRecords(1);
        }
    }
    @Subscribe(sticky = true)
    public void onUserBean(UserBean userBean){
        pageIndex = 1;
        loadRecords(1);
    }
    @Subscribe(sticky = true)
    public void onWorkmatesBean(RecordBean recordBean){
        if (recordBean.getGroupType() == recordType) {
            pageIndex = 1;
            loadRecords(1);
        }
    }
    private void initRefreshLayout(){
        // Pull-to-refresh restarts at page 1, so the success branch clears records before adding
        // the new rows.
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                //重新请求数据
                pageIndex = 1;
                loadRecords(pageIndex);
            }
        });
        // Load-more sends the current pageIndex, which the last non-empty page left at its own
        // number plus one. Example: page 1 returns 10 rows and sets pageIndex to 2, so the next
        // pull sends pageNo=2. An empty reply leaves the value unchanged and shows the
        // no-more-data toast.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                //加载更多
                loadRecords(pageIndex);
            }
        });
        // Retrying from loadingLayout's error view shows the progress dialog again and reloads
        // from page 1.
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                showProgress("加载中...");
                //重新请求数据
                pageIndex = 1;
                loadRecords(pageIndex);
            }
        });
        //刷新与加载更多设置
        refreshLayout.setEnableOverScrollDrag(false);
        // Load-more can start even when the first page does not fill the screen, so a short list
        // can still request the next page.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }
    /**
     * The parameter shadows the field of the same name. Apart from the non-empty page branch, the
     * callbacks below read the field through RecordFragment.this, so the page that was sent and the page that is checked
     * can differ if the field changes while a request is in flight.
     */
    private void loadRecords(int pageIndex){
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("uid", JxzlApp.getInstance().getUid());
        // The signature is computed over the same endpoint path that is appended to serverUrl
        // below. The other request methods follow the same pattern with their own path.
        formBodyBuilder.add("sign", SignUtils.sign("app/book/projectGroupList"));
        // Operator precedence makes the false branch "" + 0, so state is "1" for recordType 2 and
        // "0" for any other value.
        formBodyBuilder.add("state", recordType == 2?"1":"" + 0);
        // recordType 0 sends groupType "1", recordType 1 sends "0", and any other value, such as
        // 2, sends an empty string. Page size is fixed at 10.
        formBodyBuilder.add("groupType", recordType == 0?"1":recordType == 1?"0":"" );
        formBodyBuilder.add("isMgm","1");
        formBodyBuilder.add("pageNo",pageIndex+"");
        formBodyBuilder.add("pageSize",10+"");
        FormBody formBody = formBodyBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/book/projectGroupList");
        builder.post(formBody);
        Request request = builder.build();
        // Each request gets a new OkHttpClient. enqueue runs the call on OkHttp's worker threads,
        // so each callback below moves to the UI thread with runOnUiThread before it touches views
        // or records.
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (activity !=null){
                    activity.runOnUiThread(() -> {
                        dismissProgress();
                        if (refreshLayout !=null && refreshLayout.isRefreshing()){
                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout !=null && refreshLayout.isLoading()){
                            refreshLayout.finishLoadMore();
                        }
                        // The field, not the sent page, decides where the error goes. On page 1
                        // loadingLayout gets status 2 and the error text; otherwise a toast
                        // appears and the rows already shown stay in place.
                        if (loadingLayout !=null && RecordFragment.this.pageIndex == 1){
                            loadingLayout.setStatus(2);
                            loadingLayout.setErrorText("链接失败");
                        }else{
                            showMessage("链接失败");
                        }
                    });

                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // An empty body is reported like a connection failure: the spinners stop, and
                // "数据获取失败" goes either to loadingLayout or to a toast.
                if (TextUtils.isEmpty(result)){
                    if (activity !=null){
                        activity.runOnUiThread(() -> {
                            dismissProgress();
                            if (refreshLayout !=null && refreshLayout.isRefreshing()){
                                refreshLayout.finishRefresh();
                            }
                            if (refreshLayout !=null && refreshLayout.isLoading()){
                                refreshLayout.finishLoadMore();
                            }
                            if (loadingLayout !=null && RecordFragment.this.pageIndex == 1){
                                loadingLayout.setStatus(2);
                                loadingLayout.setErrorText("数据获取失败");
                            }else{
                                showMessage("数据获取失败");
                            }
                        });
                    }
                    return;
                }
                // The raw body passes through ResponseDecoder before JSON parsing. An empty
                // decoded result is reported the same way as an empty body.
                String decryptResponse = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(decryptResponse)){
                    if (activity !=null){
                        activity.runOnUiThread(() -> {
                            dismissProgress();
                            if (refreshLayout !=null && refreshLayout.isRefreshing()){
                                refreshLayout.finishRefresh();
                            }
                            if (refreshLayout !=null && refreshLayout.isLoading()){
                                refreshLayout.finishLoadMore();
                            }
                            if (loadingLayout !=null && RecordFragment.this.pageIndex == 1){
                                loadingLayout.setStatus(2);
                                loadingLayout.setErrorText("数据获取失败");
                            }else{
                                showMessage("数据获取失败");
                            }
                        });
                    }
                    return;
                }
                try {
                    // Parsing runs on the worker thread, so a malformed-JSON exception is caught
                    // by the catch below. Exceptions thrown later inside the posted UI block are
                    // not covered by that catch.
                    BaseBean<BasePage<RecordBean>> baseBean = new Gson().fromJson(decryptResponse,new TypeToken<BaseBean<BasePage<RecordBean>>>(){}.getType());
                    if (getActivity()!=null){
                        getActivity().runOnUiThread(() -> {
                            // Each outcome first stops the progress dialog and whichever of
                            // refresh or load-more is running, then branches on the success flag
                            // and the status code.
                            dismissProgress();
                            if (refreshLayout !=null && refreshLayout.isRefreshing()){
                                refreshLayout.finishRefresh();
                            }
                            if (refreshLayout !=null && refreshLayout.isLoading()){
                                refreshLayout.finishLoadMore();
                            }
                            // Success needs both isSuccess() and status code 1. Status -103 with
                            // isSuccess() false is handled as a login timeout. Everything else,
                            // including a null parse result, goes to the final else.
                            if (baseBean !=null && baseBean.isSuccess() && baseBean.getStatusCode() == 1){
                                // A page counts as non-empty only when the data, its list and at
                                // least one row are all present; anything else takes the empty
                                // branch.
                                if (baseBean.getData() !=null && baseBean.getData().getList() !=null && baseBean.getData().getList().size()>0){
                                    if (loadingLayout !=null){
                                        loadingLayout.setStatus(0);
                                    }
                                    // This uses the parameter, the page that was requested, so a
                                    // first-page reply replaces the rows and later pages are
                                    // appended.
                                    if (pageIndex == 1){
                                        records.clear();
                                    }
                                    records.addAll(baseBean.getData().getList());
                                    adapter.notifyDataSetChanged();
                                    // The next page is counted from the requested page, not from
                                    // the current field. Example: a reply to pageNo=3 that has
                                    // rows sets pageIndex to 4.
                                    RecordFragment.this.pageIndex = pageIndex + 1;
                                    // With rows present, llBut0 is shown and llBut hidden; the
                                    // empty branch below does the reverse.
                                    if (llBut != null && llBut0 != null){
                                        llBut.setVisibility(View.GONE);
                                        llBut0.setVisibility(View.VISIBLE);
                                    }

                                }else{
                                    // An empty reply while the field is 1 means the list itself is
                                    // empty, so the rows are cleared and llBut replaces llBut0. On
                                    // a later page it only means there are no more rows, and
                                    // pageIndex stays unchanged.
                                    if (loadingLayout !=null && RecordFragment.this.pageIndex == 1){
                                        loadingLayout.setStatus(0);
                                        records.clear();
                                        adapter.notifyDataSetChanged();
                                        llBut0.setVisibility(View.GONE);
                                        llBut.setVisibility(View.VISIBLE);
                                    }else{
                                        showMessage("无更多数据");
                                    }
                                }
                            }else if (baseBean !=null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103){
                                //登录超时
                                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA","");
                                // The stored "PREFERENCE_USER_DATA" string has just been blanked.
                                // The posted UserBean makes subscribers such as onUserBean reload,
                                // and WxLoginActivity opens last. On page 1 the server message
                                // also goes into loadingLayout; otherwise it appears as a second
                                // toast after "登录超时".
                                EventBus.getDefault().post(new UserBean());
                                showMessage("登录超时");
                                if (loadingLayout !=null && RecordFragment.this.pageIndex == 1){
                                    loadingLayout.setStatus(2);
                                    loadingLayout.setErrorText(baseBean.getMessage());
                                }else{
                                    showMessage(baseBean.getMessage());
                                }
                                if (activity !=null){
                                    activity.openActivity(WxLoginActivity.class);
                                }
                            }else{
                                // Any other failure shows the server message. A null parse result
                                // shows the generic failure text instead.
                                if (loadingLayout !=null && RecordFragment.this.pageIndex == 1){
                                    loadingLayout.setStatus(2);
                                    loadingLayout.setErrorText(baseBean != null ? baseBean.getMessage() : "数据获取失败");
                                }else{
                                    showMessage(baseBean != null ? baseBean.getMessage() : "数据获取失败");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // A parse failure ends the same way as an empty reply: the spinners stop and
                    // "数据获取失败" is shown in loadingLayout for page 1, or as a toast otherwise.
                    e.printStackTrace();
                    if (activity !=null){
                        activity.runOnUiThread(() -> {
                            dismissProgress();
                            if (refreshLayout !=null && refreshLayout.isRefreshing()){
                                refreshLayout.finishRefresh();
                            }
                            if (refreshLayout !=null && refreshLayout.isLoading()){
                                refreshLayout.finishLoadMore();
                            }
                            if (loadingLayout !=null && RecordFragment.this.pageIndex == 1){
                                loadingLayout.setStatus(2);
                                loadingLayout.setErrorText("数据获取失败");
                            }else{
                                showMessage("数据获取失败");
                            }
                        });
                    }
                }
            }
        });
    }
    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView(){
        // A fresh list on each call. initRecyclerView is called only from loadData, and the
        // adapter receives this list together with recordType.
        records = new ArrayList<>();
        adapter = new RecordListAdapter(records,getContext(),recordType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // One-column spacing decoration with a 10 dp gap, converted to pixels through
        // DensityUtils.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dp2px(10),false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The adapter reports a row position and an action code. Codes 0 to 2 open
        // CalendarActivity with the row as "Record_Bean": codes 0 and 1 also pass their value as
        // "operation", while code 2 passes no operation. Code 3 asks to settle the row, code 4
        // asks to delete it, and other codes do nothing.
        adapter.setListener((position, action) -> {
            switch (action){
                case 0:
                    // The type extra maps recordType 2 to 2, 0 to 1 and 1 to 0. For recordType 0
                    // and 1 this equals the groupType that loadRecords sends.
                    activity.openActivityWithBundle(CalendarActivity.class,new ParamsBuilder()
                            .putParcelable("Record_Bean",records.get(position))
                            .putInt("operation",0)
                            .putInt("type", recordType == 2?2:recordType==0?1:0)
                            .build());
                    break;
                case 1:
                    activity.openActivityWithBundle(CalendarActivity.class,new ParamsBuilder()
                            .putParcelable("Record_Bean",records.get(position))
                            .putInt("operation",1)
                            .putInt("type",recordType == 2?2:recordType==0?1:0)
                            .build());
                    break;
                case 2:
                    activity.openActivityWithBundle(CalendarActivity.class,new ParamsBuilder()
                            .putParcelable("Record_Bean",records.get(position))
                            .putInt("type", recordType == 2?2:recordType==0?1:0)
                            .build());
                    break;
                case 3:
                    //结清
                    confirmClose(position);
                    break;
                case 4:
                    //删除
                    confirmDelete(position);
                    break;
            }
        });
    }

    /**
     * 确认删除
     */
    private void confirmDelete(int position) {
        // Only onConfirm leads to deleteGroup; cancel does nothing. The position is the one
        // captured when the row action fired, and deleteGroup reads the row's id at that position.
        Dialog confirmDialog = new ConfirmDialog(this.getContext(), R.style.confirmDialog, "确定要删除吗？",1
                , new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteGroup(position);
            }

            @Override
            public void onCancel() {
                // 用户点击了取消
            }
        });
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * 删除数据项
     */
    private void deleteGroup(int position) {
        // The row id is read from records when the request is built, and on success the same
        // position is removed. The list therefore has to keep its order until the reply arrives.
        showProgress("正在删除...");
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("uid", JxzlApp.getInstance().getUid());
        formBodyBuilder.add("sign", SignUtils.sign("app/book/delProjectGroup"));
        formBodyBuilder.add("id",records.get(position).getId());
        FormBody formBody = formBodyBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/book/delProjectGroup");
        builder.post(formBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (activity !=null){
                    activity.runOnUiThread(() -> {
                        dismissProgress();
                        showMessage("链接失败");
                    });

                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (TextUtils.isEmpty(result) && activity !=null){
                    activity.runOnUiThread(() -> {
                        dismissProgress();
                        showMessage("删除失败");
                    });
                    return;
                }
                String decryptResponse = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(decryptResponse)){
                    if (activity !=null){
                        activity.runOnUiThread(() -> {
                            dismissProgress();
                            showMessage("删除失败");
                        });
                    }
                    return;
                }
                try {
                    // The reply is parsed with the same paged type as loadRecords, but only the
                    // success flag, status code and message are read.
                    BaseBean<BasePage<RecordBean>> baseBean = new Gson().fromJson(decryptResponse,new TypeToken<BaseBean<BasePage<RecordBean>>>(){}.getType());
                    if (getActivity()!=null){
                        getActivity().runOnUiThread(() -> {
                            dismissProgress();
                            // On success the row is removed locally, without a reload. When no
                            // rows are left, llBut is shown and llBut0 hidden, which matches the
                            // empty-list state set by loadRecords.
                            if (baseBean !=null && baseBean.isSuccess() && baseBean.getStatusCode() == 1){
                                showMessage("删除成功");
                                records.remove(position);
                                adapter.notifyDataSetChanged();
                                if (records.size() <= 0){
                                    llBut.setVisibility(View.VISIBLE);
                                    llBut0.setVisibility(View.GONE);
                                }
                            }else if (baseBean !=null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103){
                                //登录超时
                                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA","");
                                // Same login-timeout handling as in loadRecords: the stored user
                                // data has been blanked, a UserBean is posted, a toast is shown
                                // and WxLoginActivity opens.
                                EventBus.getDefault().post(new UserBean());
                                showMessage("登录超时");
                                if (activity !=null){
                                    activity.openActivity(WxLoginActivity.class);
                                }
                            }else{
                                // Other replies show the server message, or "删除失败" when parsing
                                // produced null.
                                showMessage(baseBean != null ? baseBean.getMessage() : "删除失败");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity !=null){
                        activity.runOnUiThread(() -> {
                            dismissProgress();
                            showMessage("删除失败");
                        });
                    }
                }
            }
        });
    }
    /**
     * 确认结清
     */
    private void confirmClose(int position) {
        // Same confirmation flow as confirmDelete, but confirming leads to closeGroup.
        Dialog confirmDialog = new ConfirmDialog(this.getContext(), R.style.confirmDialog, "确定要结清吗？",1
                , new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
               closeGroup(position);
            }

            @Override
            public void onCancel() {
                // 用户点击了取消
            }
        });
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }
    /**
     * 结清数据项
     */
    private void closeGroup(int position) {
        // Follows deleteGroup against the closeProjectGroup endpoint: it sends the row's id, and a
        // successful reply removes that position from this list.
        showProgress("正在结清...");
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("uid", JxzlApp.getInstance().getUid());
        formBodyBuilder.add("sign", SignUtils.sign("app/book/closeProjectGroup"));
        formBodyBuilder.add("id",records.get(position).getId());
        FormBody formBody = formBodyBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/book/closeProjectGroup");
        builder.post(formBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (activity !=null){
                    activity.runOnUiThread(() -> {
                        dismissProgress();
                        showMessage("链接失败");
                    });

                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (TextUtils.isEmpty(result) && activity !=null){
                    activity.runOnUiThread(() -> {
                        dismissProgress();
                        showMessage("结清失败");
                    });
                    return;
                }
                // Same decode and parse checks as deleteGroup, with "结清失败" as the failure text.
                String decryptResponse = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(decryptResponse)){
                    if (activity !=null){
                        activity.runOnUiThread(() -> {
                            dismissProgress();
                            showMessage("结清失败");
                        });
                    }
                    return;
                }
                try {
                    BaseBean<BasePage<RecordBean>> baseBean = new Gson().fromJson(decryptResponse,new TypeToken<BaseBean<BasePage<RecordBean>>>(){}.getType());
                    if (getActivity()!=null){
                        getActivity().runOnUiThread(() -> {
                            dismissProgress();
                            if (baseBean !=null && baseBean.isSuccess() && baseBean.getStatusCode() == 1){
                                showMessage("结清成功");
                                records.remove(position);
                                adapter.notifyDataSetChanged();
                                if (records.size() <= 0){
                                    llBut.setVisibility(View.VISIBLE);
                                    llBut0.setVisibility(View.GONE);
                                }
                                // Shot 2 matches the fragment whose recordType is 2, which
                                // requests state=1, so that list reloads from page 1. When this
                                // fragment itself has recordType 2, it reloads its own list.
                                EventBus.getDefault().post(new RecordRefreshBean(2));
                            }else if (baseBean !=null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103){
                                //登录超时
                                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA","");
                                EventBus.getDefault().post(new UserBean());
                                showMessage("登录超时");
                                if (activity !=null){
                                    activity.openActivity(WxLoginActivity.class);
                                }
                            }else{
                                showMessage(baseBean != null ? baseBean.getMessage() : "结清失败");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity !=null){
                        activity.runOnUiThread(() -> {
                            dismissProgress();
                            showMessage("结清失败");
                        });
                    }
                }
            }
        });
    }

    /**
     * 显示添加一类项目记录对话框
     */
    private void showAddFirstTypeDialog() {
        // Dialog mode 0 pairs with group type 0 in createGroup. The two typed names are passed
        // through, and the id here is the empty string.
        Dialog nameInputDialog = new NameInputDialog(this.getContext(), 0, R.style.confirmDialog,new NameInputDialog.NameInputListener() {
            @Override
            public void onConfirm(String projectName, String groupName) {
                createGroup(0,projectName,groupName,"");
            }

            @Override
            public void onCancel() {
                // 用户点击了取消
            }
        });
        nameInputDialog.setCanceledOnTouchOutside(false);
        nameInputDialog.show();
    }

    /**
     * 显示添加二类项目记录对话框
     */
    private void showAddSecondTypeDialog() {
        // Same as showAddFirstTypeDialog, but with dialog mode 1 and group type 1.
        Dialog nameInputDialog = new NameInputDialog(this.getContext(), 1, R.style.confirmDialog, new NameInputDialog.NameInputListener() {
            @Override
            public void onConfirm(String projectName, String groupName) {
                createGroup(1,projectName,groupName,"");
            }

            @Override
            public void onCancel() {
                // 用户点击了取消
            }
        });
        nameInputDialog.setCanceledOnTouchOutside(false);
        nameInputDialog.show();
    }

    /**
     * 创建组并跳转日历
     */
    private void createGroup(final int groupType, String projectName, String groupName, String id){
        // Both callers pass an empty id. The form carries the two names and the group type as
        // text.
        showProgress("正在新建...");
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("uid", JxzlApp.getInstance().getUid());
        formBodyBuilder.add("sign", SignUtils.sign("app/book/addupProjectGroup"));
        formBodyBuilder.add("projectName",projectName);
        formBodyBuilder.add("groupName",groupName);
        formBodyBuilder.add("groupType",groupType+"");
        formBodyBuilder.add("id",id);
        FormBody formBody = formBodyBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/book/addupProjectGroup");
        builder.post(formBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (activity !=null){
                    activity.runOnUiThread(() -> {
                        dismissProgress();
                        showMessage("链接失败");
                    });

                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (TextUtils.isEmpty(result)){
                    if (activity !=null){
                        activity.runOnUiThread(() -> {
                            dismissProgress();
                            showMessage("创建失败");
                        });
                    }
                    return;
                }
                String decryptResponse = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(decryptResponse)){
                    if (activity !=null){
                        activity.runOnUiThread(() -> {
                            dismissProgress();
                            showMessage("创建失败");
                        });
                    }
                    return;
                }
                try {
                    // Parsed as a single RecordBean rather than a page, because its data becomes
                    // the "Record_Bean" extra for CalendarActivity.
                    BaseBean<RecordBean> baseBean = new Gson().fromJson(decryptResponse,new TypeToken<BaseBean<RecordBean>>(){}.getType());
                    if (getActivity()!=null){
                        getActivity().runOnUiThread(() -> {
                            dismissProgress();
                            if (baseBean !=null && baseBean.isSuccess() && baseBean.getStatusCode() == 1){
                                //跳转的日历
                                activity.openActivityWithBundle(CalendarActivity.class,new ParamsBuilder()
                                        .putParcelable("Record_Bean",baseBean.getData())
                                        .putInt("operation",0)
                                        .putInt("type",groupType)
                                        .build());
                                // The event's shot is 1 for group type 0 and 0 for group type 1,
                                // the reverse of the mapping in loadRecords, so the fragment that
                                // lists the new group reloads. Example: group type 0 posts shot 1,
                                // and the recordType 1 fragment, which requests groupType=0,
                                // refreshes.
                                EventBus.getDefault().post(new RecordRefreshBean(groupType==0?1:0));
                                // The page switch depends on both values. Group type 0 from a
                                // recordType 0 fragment selects page 1, and group type 1 from a
                                // recordType 1 fragment selects page 0. A recordType 2 fragment
                                // selects page 1 for group type 0 and page 0 for group type 1.
                                // Other pairs leave the page unchanged, and the cast requires the
                                // host to be a WorkRecordActivity.
                                if (groupType == 0 && recordType ==0 && getActivity()!=null){
                                    ((WorkRecordActivity)getActivity()).selectPage(1);
                                }else if (groupType == 1&& recordType ==1 && getActivity()!=null ){
                                    ((WorkRecordActivity)getActivity()).selectPage(0);
                                }else if (recordType ==2 && getActivity()!=null){
                                    ((WorkRecordActivity)getActivity()).selectPage(groupType == 0?1:0);
                                }
                            }else if (baseBean !=null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103){
                                //登录超时
                                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA","");
                                EventBus.getDefault().post(new UserBean());
                                showMessage("登录超时");
                                if (activity !=null){
                                    activity.openActivity(WxLoginActivity.class);
                                }
                            }else{
                                // Any other reply shows the server message, or "创建失败" when parsing
                                // yielded null.
                                showMessage(baseBean != null ? baseBean.getMessage() : "创建失败");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity !=null){
                        activity.runOnUiThread(() -> {
                            dismissProgress();
                            showMessage("创建失败");
                        });
                    }
                }
            }
        });
    }
    /**
     * Shows the shared loading dialog with msg and does nothing before loadData has created it.
     * Repeated calls reuse the same dialog instance and only change its message.
     */
    public void showProgress(String msg) {
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setMessage(msg);
            loadingDialog.showLoading();
        }
    }

    /**
     * Stops the loading animation, then dismisses the dialog; like showProgress, it does nothing
     * while loadingDialog is null. The request callbacks call it on the UI thread once their
     * outcome is handled.
     */
    public void dismissProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
            loadingDialog.dismiss();
        }
    }
}
