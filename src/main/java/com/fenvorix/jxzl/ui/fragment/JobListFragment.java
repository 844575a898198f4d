/*
 * Shows a paginated, pull-to-refresh list of job entries for one category, fetched from one of
 * three server endpoints chosen by the list type passed in the fragment arguments. newInstance
 * stores the TypeBean and type in a Bundle, preInitView reads them back, and loadData binds views,
 * wires listeners and the RecyclerView, then starts an auto refresh that drives loadJobList. Each
 * request is posted with OkHttp; the callback parses the body on a worker thread and hops to the
 * UI thread to stop the spinners, replace or append rows in jobList, and show either the
 * full-screen error panel (first page) or a short message (later pages). pageNo is shared state:
 * refresh, reload, delete and events reset it to 1, and it advances only after a non-empty page is
 * added. Edit mode, toggled by ManageEvent, shows a select-all bar whose CheckBox is kept in step
 * with the adapter, and the delete button sends the selected ids and then reloads page 1.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.fenvorix.jxzl.adapter.JobListAdapter;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.JobInfoBean;
import com.fenvorix.jxzl.bean.TypeBean;
import com.fenvorix.jxzl.event.ManageEvent;
import com.fenvorix.jxzl.ui.activity.FindWorkDesActivity;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class JobListFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.error_img)
    ImageView error_img;
    @BindView(R.id.error_text)
    TextView error_text;
    @BindView(R.id.error_reload_btn)
    RadiusTextView error_reload_btn;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.fl_all_delect)
    FrameLayout flAllDelect;
    @BindView(R.id.cb_check_all)
    CheckBox cbCheckAll;
    @BindView(R.id.rt_delect)
    RadiusTextView rtDelect;

    /**
     * Set when a failure or an empty first page puts up the error panel, and cleared once a
     * non-empty page arrives; onHiddenChanged reads it to decide whether to retry.
     */
    private boolean isErrorShown = false;
    private TypeBean typeBean;
    /**
     * Selects the endpoint in loadJobList; any other value, including the default 0 when the
     * argument is missing, ends in the failure state without sending a request.
     */
    private int listType;//1表示发布列表,2表示投递列表,3表示浏览列表

    /**
     * Next page to request, counting from 1. After page 1 and page 2 both return rows it is 3, so
     * the next load-more asks for page 3. The response callbacks read this field, not the value
     * that was sent.
     */
    private int pageNo = 1;
    private List<JobInfoBean> jobList;
    private JobListAdapter jobListAdapter;
    Unbinder unbinder;
    private LoadingDialog loadingDialog;
    /**
     * Raised while onSelectAllChanged sets the CheckBox from code, so the CheckBox listener
     * returns early instead of pushing the same state back into the adapter.
     */
    private boolean isSyncingCheckAll = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_job_list;
    }

    /**
     * 通过 Bundle 传入分类和列表类型
     */
    public static JobListFragment newInstance(TypeBean typeBean, int isPrivate) {
        // The isPrivate value is stored under "is_private" and read back as listType, so callers
        // pass 1, 2 or 3 here.
        Bundle args = new Bundle();
        args.putParcelable("ae_type_bean", typeBean);
        args.putInt("is_private", isPrivate);

        JobListFragment fragment = new JobListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void preInitView() {
        super.preInitView();
        // Without arguments typeBean stays null and listType stays 0; loadData then shows the
        // static "数据有误" panel instead of loading.
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeBean = bundle.getParcelable("ae_type_bean");
            listType = bundle.getInt("is_private", 0);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Views are bound here, not in preInitView, so every bound field is null until loadData
        // runs; unbind in onDestroyView clears them again, which is why callbacks null-check
        // refreshLayout and ll_error.
        unbinder = ButterKnife.bind(this, rootView);

        loadingDialog = new LoadingDialog(getActivity());

        initListeners();
        // Creates jobList and jobListAdapter, which the response handlers and the edit-mode
        // handler write to, so it must run before the auto refresh below.
        initRecyclerView();

        if (typeBean != null) {
            // autoRefresh fires the OnRefreshListener set in initListeners, which resets pageNo to
            // 1 and calls loadJobList.
            refreshLayout.autoRefresh();
        } else {
            // Every request needs typeBean.getId(), so without a category the panel is shown with
            // the reload button hidden, leaving no way to retry.
            ll_error.setVisibility(View.VISIBLE);
            error_img.setImageResource(R.mipmap.error_default);
            error_text.setText("数据有误");
            error_reload_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Subscribe
    public void onEditEvent(ManageEvent event) {
        if (event.isEdit()) {

            jobListAdapter.setCheckable(true);
            flAllDelect.setVisibility(View.VISIBLE);

        } else {
            jobListAdapter.setCheckable(false);
            flAllDelect.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Retries from page 1 only when the fragment becomes visible again and an earlier load
        // left the error panel up.
        if (isErrorShown && !hidden) {
            pageNo = 1;
            loadJobList(pageNo);
        }
    }

    /**
     * Posts a form with sign, uid, category id, the given page and a fixed pageSize of 10. The
     * three branches differ only in the endpoint path, which feeds both SignUtils.sign and the
     * URL.
     */
    private void loadJobList(int pageNo) {
        Request request = null;
        FormBody formBody;
        if (listType == 1) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("sign", SignUtils.sign("app/work/myPublishlist"));//签名
            formBuilder.add("uid", JxzlApp.getInstance().getUid());//用户ID
            formBuilder.add("type", typeBean.getId() + "");//小分类
            formBuilder.add("pageNo", pageNo + "");
            formBuilder.add("pageSize", "10");
            formBody = formBuilder.build();

            Request.Builder builderRequest = new Request.Builder();
            builderRequest.url(AppConfig.serverUrl + "app/work/myPublishlist");
            builderRequest.post(formBody);
            request = builderRequest.build();

        } else if (listType == 2) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("sign", SignUtils.sign("app/work/myRecordList"));//签名
            formBuilder.add("uid", JxzlApp.getInstance().getUid());//用户ID
            formBuilder.add("type", typeBean.getId() + "");//小分类
            formBuilder.add("pageNo", pageNo + "");
            formBuilder.add("pageSize", "10");
            formBody = formBuilder.build();

            Request.Builder builderRequest = new Request.Builder();
            builderRequest.url(AppConfig.serverUrl + "app/work/myRecordList");
            builderRequest.post(formBody);
            request = builderRequest.build();
        } else if (listType == 3) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("sign", SignUtils.sign("app/work/myLookList"));//签名
            formBuilder.add("uid", JxzlApp.getInstance().getUid());//用户ID
            formBuilder.add("type", typeBean.getId() + "");//小分类
            formBuilder.add("pageNo", pageNo + "");
            formBuilder.add("pageSize", "10");
            formBody = formBuilder.build();

            Request.Builder builderRequest = new Request.Builder();
            builderRequest.url(AppConfig.serverUrl + "app/work/myLookList");
            builderRequest.post(formBody);
            request = builderRequest.build();
        } else {

            // Unknown list type: stop whichever spinner is running and show the failure state at
            // once, as a panel with reload on the first page and as a message otherwise.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {

                refreshLayout.finishRefresh();
            }
            if (refreshLayout != null && refreshLayout.isLoading()) {

                refreshLayout.finishLoadMore();
            }
            if (ll_error != null && this.pageNo == 1) {
                isErrorShown = true;
                ll_error.setVisibility(View.VISIBLE);
                error_img.setImageResource(R.mipmap.error_default);
                error_text.setText("数据获取失败");
                error_reload_btn.setVisibility(View.VISIBLE);
            } else {

                showMessage("数据获取失败");
            }
            return;
        }

        OkHttpClient httpClient = new OkHttpClient();

        // enqueue runs the call off the main thread and invokes the callback on an OkHttp worker
        // thread, which is why every view change below goes through runOnUiThread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so the body can be read only this
                // once.
                String responseString = response.body().string();

                //返回内容为空
                if (TextUtils.isEmpty(responseString)) {
                    // An empty body is treated as a failure, with the same panel-or-message choice
                    // keyed on the field pageNo.
                    activity.runOnUiThread(() -> {

                        if (refreshLayout != null && refreshLayout.isRefreshing()) {

                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout != null && refreshLayout.isLoading()) {

                            refreshLayout.finishLoadMore();
                        }
                        if (ll_error != null && JobListFragment.this.pageNo == 1) {
                            isErrorShown = true;
                            ll_error.setVisibility(View.VISIBLE);
                            error_img.setImageResource(R.mipmap.error_default);
                            error_text.setText("数据获取失败");
                            error_reload_btn.setVisibility(View.VISIBLE);
                        } else {

                            showMessage("数据获取失败");
                        }
                    });

                    return;
                }

                // The body goes through ResponseDecoder.decode before parsing; an empty result
                // takes the same failure path as an empty body.
                String decryptStr = ResponseDecoder.decode(responseString);
                if (TextUtils.isEmpty(decryptStr)) {

                    activity.runOnUiThread(() -> {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
                        if (refreshLayout != null && refreshLayout.isLoading()) refreshLayout.finishLoadMore();

                        if (ll_error != null && JobListFragment.this.pageNo == 1) {
                            isErrorShown = true;
                            ll_error.setVisibility(View.VISIBLE);
                            error_img.setImageResource(R.mipmap.error_default);
                            error_text.setText("数据获取失败");
                            error_reload_btn.setVisibility(View.VISIBLE);

                        } else {

                            showMessage("数据获取失败");
                        }

                    });

                    return;
                }

                try {
                    Gson gson = new Gson();
                    // The TypeToken keeps the nested generic type so Gson builds a BasePage inside
                    // BaseBean and fills its list with JobInfoBean items rather than maps.
                    Type typelist = new TypeToken<BaseBean<BasePage<JobInfoBean>>>() {
                    }.getType();
                    BaseBean<BasePage<JobInfoBean>> bean = gson.fromJson(decryptStr, typelist);

                    // Parsing stays on the worker thread; only the view and list updates are
                    // posted to the UI thread.
                    getActivity().runOnUiThread(() -> {


                        // Both spinners are stopped before branching, so a refresh or load-more
                        // gesture ends whatever the outcome.
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {

                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout != null && refreshLayout.isLoading()) {

                            refreshLayout.finishLoadMore();
                        }
                        // Success needs both isSuccess() and status code 1; a bean with only one
                        // of them falls into the generic failure branch.
                        if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {

                            if (bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {

                                if (ll_error != null) {

                                    ll_error.setVisibility(View.GONE);
                                }
                                isErrorShown = false;

                                // A refresh returning 10 rows clears the list, adds 10 and moves
                                // pageNo to 2; a later load-more returning 4 appends them for 14
                                // rows and moves pageNo to 3.
                                if (JobListFragment.this.pageNo == 1) { //获取第一页数据，需要清空原来的数据

                                    jobList.clear();
                                }

                                jobList.addAll(bean.getData().getList());
                                jobListAdapter.notifyDataSetChanged();
                                JobListFragment.this.pageNo++;
                            } else {

                                // An empty first page clears the old rows and shows the no-data
                                // panel without reload; an empty later page only shows a message
                                // and leaves pageNo unchanged, so the next load-more asks for the
                                // same page.
                                if (ll_error != null && JobListFragment.this.pageNo == 1) {
                                    isErrorShown = true;
                                    jobList.clear();
                                    jobListAdapter.notifyDataSetChanged();
                                    ll_error.setVisibility(View.VISIBLE);
                                    error_img.setImageResource(R.mipmap.error_default_no_data);
                                    error_text.setText("暂无数据");
                                    error_reload_btn.setVisibility(View.GONE);
                                } else {

                                    showMessage("暂无数据");
                                }

                            }

                        } else if (bean != null && !bean.isSuccess() && bean.getStatusCode() == -103) { //登录过期，清除用户信息并跳转登录

                            // The stored user data is overwritten with an empty string, and an
                            // empty UserBean is posted on the default EventBus for any subscriber
                            // that tracks the logged-in user.
                            CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                            EventBus.getDefault().post(new UserBean());

                            // The server's message fills the panel and the reload button stays
                            // visible, since the user is sent to log in right after.
                            if (ll_error != null && JobListFragment.this.pageNo == 1) {
                                ll_error.setVisibility(View.VISIBLE);
                                error_img.setImageResource(R.mipmap.error_default);
                                error_text.setText(bean.getMessage());
                                error_reload_btn.setVisibility(View.VISIBLE);
                                jobList.clear();
                                jobListAdapter.notifyDataSetChanged();
                            } else {

                                showMessage(bean.getMessage());
                            }


                            if (activity != null) {
                                activity.openActivity(WxLoginActivity.class);
                            }

                        } else {

                            // Any other outcome, including a null bean, shows the server message
                            // when there is one and hides the reload button.
                            if (ll_error != null && JobListFragment.this.pageNo == 1) {
                                isErrorShown = true;
                                ll_error.setVisibility(View.VISIBLE);
                                error_img.setImageResource(R.mipmap.error_default);
                                error_text.setText(bean != null ? bean.getMessage() : "数据获取失败");
                                error_reload_btn.setVisibility(View.GONE);
                            } else {

                                showMessage(bean != null ? bean.getMessage() : "数据获取失败");
                            }

                        }


                    });

                } catch (Exception e) {
                    // A parse or runtime failure prints the stack trace and shows the generic
                    // failure state without a reload button.
                    e.printStackTrace();
                    activity.runOnUiThread(() -> {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
                        if (refreshLayout != null && refreshLayout.isLoading()) refreshLayout.finishLoadMore();

                        if (ll_error != null && JobListFragment.this.pageNo == 1) {
                            isErrorShown = true;
                            ll_error.setVisibility(View.VISIBLE);
                            error_img.setImageResource(R.mipmap.error_default);
                            error_text.setText("数据获取失败");
                            error_reload_btn.setVisibility(View.GONE);
                        } else {

                            showMessage("数据获取失败");
                        }

                    });

                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network-level failure uses the no-wifi image and "链接失败" text, with the reload
                // button shown so the user can retry.
                activity.runOnUiThread(() -> {
                    if (refreshLayout != null && refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
                    if (refreshLayout != null && refreshLayout.isLoading()) refreshLayout.finishLoadMore();
                    if (ll_error != null && JobListFragment.this.pageNo == 1) {
                        isErrorShown = true;
                        ll_error.setVisibility(View.VISIBLE);
                        error_img.setImageResource(R.mipmap.error_default_nowifi);
                        error_text.setText("链接失败");
                        error_reload_btn.setVisibility(View.VISIBLE);
                    } else {

                        showMessage("链接失败");
                    }


                });

            }
        });
    }

    private void initListeners() {
        cbCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips changes made by onSelectAllChanged, so adapter-driven updates do not loop
                // back into setSelectAll.
                if (isSyncingCheckAll) {
                    return;
                }

                // With rows present the label switches to "全不选" when checked and "全选" when not,
                // and the state is pushed to the adapter; with no rows the box is forced back to
                // unchecked and "没有可选项" is shown.
                if(jobList!=null && jobList.size()>0){
                    if (isChecked) {
                        cbCheckAll.setChecked(true);
                        cbCheckAll.setText("全不选");
                    } else {
                        cbCheckAll.setChecked(false);
                        cbCheckAll.setText("全选");
                    }
                    jobListAdapter.setSelectAll(isChecked);

                    jobListAdapter.setSelectAll(isChecked);

                }else{

                    cbCheckAll.setChecked(false);
                    showMessage("没有可选项");
                }



            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Pull-to-refresh always starts over from page 1, and the response handler then
                // replaces the rows instead of appending.
                pageNo = 1;
                loadJobList(pageNo);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Load-more sends the current field value, which already points at the next page
                // after the last successful load.
                loadJobList(pageNo);
            }
        });

        error_reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the panel, then autoRefresh goes through onRefresh, so a reload also
                // resets to page 1.
                if (ll_error != null) {
                    ll_error.setVisibility(View.GONE);
                }
                refreshLayout.autoRefresh();
            }
        });

        // No over-scroll drag; load-more stays available even when a short list does not fill the
        // screen; the footer follows the content when there is no more data.
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);

    }

    private void initRecyclerView() {


        // The response handlers clear and add to this list and then call notifyDataSetChanged on
        // the adapter built from it.
        jobList = new ArrayList<>();

        jobListAdapter = new JobListAdapter(jobList, listType);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // A single-column spacing decoration with a 2dp gap converted to pixels for the device.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dp2px(2f), false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(jobListAdapter);


        jobListAdapter.setOnItemActionListener(new JobListAdapter.OnJobActionListener() {
            @Override
            public void onItemClick(int position) {

                ParamsBuilder paramsBuilder = new ParamsBuilder();
                // The clicked JobInfoBean is passed under "job_info"; the cast means it must
                // implement Parcelable or a ClassCastException is thrown here.
                paramsBuilder.putParcelable("job_info", (Parcelable) jobList.get(position));
                activity.openActivityWithBundle(FindWorkDesActivity.class, paramsBuilder.build());
            }

            @Override
            public void onDeleteClick(int position) {

            }

            @Override
            public void onSelectAllChanged(boolean selectAll) {

                isSyncingCheckAll = true;
                if(selectAll){
                    cbCheckAll.setChecked(true);
                    cbCheckAll.setText("全不选");
                }else{

                    cbCheckAll.setChecked(false);
                    cbCheckAll.setText("全选");
                }
                isSyncingCheckAll = false;

            }
        });
    }


    @OnClick({R.id.rt_delect})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rt_delect) {
            deleteSelected();
        }
    }


    /**
     * Appends each selected id followed by a comma, so ids 7 and 12 give "7,12,"; returns an empty
     * string when nothing is selected or the adapter returns null.
     */
    private String getSelectedIds() {

        String ids = "";
        List<JobInfoBean> selectedBean = jobListAdapter.getSelectedJobs();
        if (selectedBean != null && selectedBean.size() > 0) {
            StringBuilder idsBuilder = new StringBuilder();
            for (JobInfoBean jobList : selectedBean) {
                idsBuilder.append(jobList.getId()).append(",");
            }
            ids = idsBuilder.toString();
        }

        return ids;
    }

    private void deleteSelected() {

        // Posts sign, uid, operation type "5" and the joined ids to the delete endpoint; the
        // result is handled on the worker thread like the list call.
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("sign", SignUtils.sign("app/work/delete"));//签名
        formBuilder.add("uid", JxzlApp.getInstance().getUid());//用户ID
        formBuilder.add("type", "5");//操作类型
        formBuilder.add("id", getSelectedIds());//选中的ID
        FormBody formBody = formBuilder.build();


        OkHttpClient httpClient = new OkHttpClient();

        Request.Builder builderRequest = new Request.Builder();
        builderRequest.url(AppConfig.serverUrl + "app/work/delete");
        builderRequest.post(formBody);
        Request request = builderRequest.build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dialog is dismissed as soon as any response arrives, before the body is read
                // or checked.
                activity.runOnUiThread(() -> dismissLoading());
                String responseString = response.body().string();

                //返回内容为空
                if (TextUtils.isEmpty(responseString)) {
                    activity.runOnUiThread(() -> showMessage("删除失败"));
                    return;
                }

                String decryptStr = ResponseDecoder.decode(responseString);
                if (TextUtils.isEmpty(decryptStr)) {

                    activity.runOnUiThread(() -> showMessage("删除失败"));
                    return;
                }

                try {
                    Gson gson = new Gson();
                    Type typelist = new TypeToken<BaseBean>() {
                    }.getType();
                    BaseBean bean = gson.fromJson(decryptStr, typelist);

                    // Success needs isSuccess() and status code 1; it then shows "删除成功" and
                    // reloads from page 1 on the UI thread so the deleted rows disappear.
                    if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {

                        if (activity != null) {
                            activity.runOnUiThread(() -> {

                                showMessage("删除成功");
                                JobListFragment.this.pageNo = 1;
                                loadJobList(pageNo);
                            });
                        }


                    } else if (bean != null && !bean.isSuccess() && bean.getStatusCode() == -103) { //登录过期，清除用户信息并跳转登录

                        // Same session reset as in the list load, followed by "登录超时" and the login
                        // screen.
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());

                        if (activity != null) {
                            activity.runOnUiThread(() -> {


                                showMessage("登录超时");
                                activity.openActivity(WxLoginActivity.class);
                            });
                        }

                    } else {

                        // Other outcomes show the server's message, or "删除失败" when parsing
                        // produced no bean.
                        activity.runOnUiThread(() -> showMessage(bean != null ? bean.getMessage() : "删除失败"));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(() -> {

                        showMessage("删除失败");
                    });

                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> {

                    dismissLoading();
                    showMessage("删除失败");
                });

            }
        });
    }


    @Subscribe
    public void onFindJobEvent(JobInfoBean jobInfoBean) {

        pageNo = 1;
        loadJobList(pageNo);
    }

    /**
     * Calls both dismissLoading and dismiss on the dialog; the null check covers calls made before
     * loadData creates it.
     */
    public void dismissLoading() {

        if (loadingDialog != null) {

            loadingDialog.dismissLoading();
            loadingDialog.dismiss();
        }
    }
}
