/*
 * Shows one category of worker records as a paged list in a pull-to-refresh view, with an edit
 * mode for multi-select deletion. A refresh or event resets pageNo to 1 and calls loadPage.
 * loadPage picks a server path from privateFlag, posts a signed form with OkHttp, decodes and
 * parses the reply with Gson, then updates the shared workers list, the refresh indicators and an
 * error panel on the UI thread. EventBus events toggle edit mode or force a reload. Selected rows
 * are deleted with a second signed request, followed by a reload from page 1.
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
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.RecruitListAdapter;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.TypeBean;
import com.fenvorix.jxzl.bean.WorkerBean;
import com.fenvorix.jxzl.event.ManageEvent;
import com.fenvorix.jxzl.ui.activity.ZgrDesActivity;
import com.fenvorix.jxzl.utils.DensityUtils;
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

// 就业列表
public class WorkerListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.flAllDelect)
    FrameLayout flAllDelect;
    @BindView(R.id.cbCheckAll)
    CheckBox cbCheckAll;
    @BindView(R.id.rtDelect)
    RadiusTextView rtDelect;
    /**
     * Set in loadData and released in onDestroyView, so view fields are usable only between those
     * two calls.
     */
    Unbinder unbinder;
    private RecruitListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so adding or clearing here followed by
     * notifyDataSetChanged is how rows change.
     */
    private List<WorkerBean> workers;

    @BindView(R.id.error_img)
    ImageView error_img;
    @BindView(R.id.error_text)
    TextView error_text;
    @BindView(R.id.error_reload_btn)
    RadiusTextView error_reload_btn;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    /**
     * True while the error panel reports a failure or empty result; onHiddenChanged uses it to
     * retry when the fragment is shown again.
     */
    private boolean errorShown = false;

    private TypeBean typeBean;
    /**
     * Next page to request: 1 means a fresh load that replaces the list, and each non-empty page
     * raises it by one.
     */
    private int pageNo = 1;
//    1：myPublishlist 2：myRecordList 3：myLookList

    private int privateFlag;
    /**
     * Raised while the adapter pushes its selection state into cbCheckAll, so the check listener
     * does not call selectAll again in response.
     */
    private boolean syncingCheckAll = false;

    /**
     * Both values travel in the arguments Bundle so they are restored with the fragment;
     * preInitView reads them back under the same keys.
     */
    public static WorkerListFragment newInstance(TypeBean typeBean, int isPrivate) {
        Bundle args = new Bundle();
        args.putParcelable("ae_type_bean", typeBean);
        args.putInt("is_private", isPrivate);
        WorkerListFragment fragment = new WorkerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_worker_list;
    }

    @Override
    protected void preInitView() {
        super.preInitView();
        Bundle arguments = getArguments();
        if (arguments != null) {
            typeBean = arguments.getParcelable("ae_type_bean");
            // A missing key gives 0, which matches none of the three paths in loadPage, so such a
            // fragment only ever shows the failure panel.
            privateFlag = arguments.getInt("is_private", 0);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Binding has to come before bindListeners and initAdapter, because both use the bound
        // views.
        unbinder = ButterKnife.bind(this, rootView);

        bindListeners();
        initAdapter();

        // Without a type bean no request can be built, since loadPage reads typeBean.getId(), so a
        // static error panel without a reload button is shown instead.
        if (typeBean != null) {
            refreshLayout.autoRefresh();
        } else {
            ll_error.setVisibility(View.VISIBLE);
            error_img.setImageResource(R.mipmap.error_img);
            error_text.setText("数据有误");
            error_reload_btn.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field; callbacks that arrive later find refreshLayout and
        // ll_error null and skip their UI work behind the null checks.
        unbinder.unbind();
    }

    //    管理页面监听
    @Subscribe
    public void onEditEvent(ManageEvent event) {
        // The edit flag decides both the adapter's checkbox mode and whether the select-all and
        // delete bar is visible.
        if (event.isEdit()) {
            adapter.setEditMode(true);
            flAllDelect.setVisibility(View.VISIBLE);
        } else {
            adapter.setEditMode(false);
            flAllDelect.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Reloads only when the fragment becomes visible while an error or empty panel is up; a
        // list that loaded normally is kept as it is.
        if (errorShown && !hidden) {
            pageNo = 1;
            loadPage(pageNo);
        }
    }

    @Subscribe
    public void onZpEvent(WorkerBean workerBean) {
        // Any WorkerBean event reloads from page 1, whatever the event carries.
        pageNo = 1;
        loadPage(pageNo);
    }

//    用户bean
    @Subscribe
    public void onUserBean(UserBean userBean) {
        // A UserBean event restarts from page 1 so the list follows the current user; the empty
        // one posted here on a login timeout does not, as asking again would loop.
        if (!JxzlApp.getInstance().isLoggedIn()) {
            return;
        }
        pageNo = 1;
        loadPage(pageNo);
    }

    private void bindListeners() {

//        全选
        cbCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes that onSelectAllChanged makes to the box, since those only
                // mirror the adapter's state.
                if (syncingCheckAll) {
                    return;
                }
                // Select-all needs at least one row; with an empty list the box is forced back to
                // unchecked and a message is shown.
                if (workers != null && workers.size() > 0) {
                    if (isChecked) {
                        cbCheckAll.setChecked(true);
                        cbCheckAll.setText("全不选");
                    } else {
                        cbCheckAll.setChecked(false);
                        cbCheckAll.setText("全选");
                    }

                    adapter.selectAll(isChecked);
                    adapter.selectAll(isChecked);
                } else {
                    cbCheckAll.setChecked(false);
                    showMessage("没有可选项");
                }
            }
        });

        // Pull-to-refresh restarts at page 1, and the success path then clears the list before
        // adding the new page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                loadPage(pageNo);
            }
        });

        // Load-more requests the current pageNo, which already points past the last page that
        // loaded.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPage(pageNo);
            }
        });

        error_reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_error != null) {
                    ll_error.setVisibility(View.GONE);
                }

                // autoRefresh triggers the refresh listener, which resets pageNo and calls
                // loadPage.
                refreshLayout.autoRefresh();
            }
        });

        refreshLayout.setEnableOverScrollDrag(false);
        // Lets load-more fire even when one page does not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);


    }

    private void initAdapter() {
        // A fresh empty list each time, so the first load always starts from no rows.
        workers = new ArrayList<>();
        adapter = new RecruitListAdapter((ArrayList<WorkerBean>) workers, privateFlag);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // One column with 2 dp gaps between rows, converted to pixels for the current screen
        // density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dp2px(2.0F), false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new RecruitListAdapter.RecruitListener() {
            @Override
            public void onTopClick(int position) {

            }

            @Override
            public void onItemClick(int position) {
                ParamsBuilder paramsBuilder = new ParamsBuilder();
                // The tapped record is passed to the detail screen as a Parcelable under
                // "worker_info".
                paramsBuilder.putParcelable("worker_info", (Parcelable) workers.get(position));
                activity.openActivityWithBundle(ZgrDesActivity.class, paramsBuilder.build());
            }

            @Override
            public void onSelectAllChanged(boolean allSelected) {
                // The flag is set around the setChecked calls so the checkbox listener returns
                // early rather than re-selecting every item.
                syncingCheckAll = true;
                if (allSelected) {
                    cbCheckAll.setChecked(true);
                    cbCheckAll.setText("全不选");
                } else {
                    cbCheckAll.setChecked(false);
                    cbCheckAll.setText("全选");
                }
                syncingCheckAll = false;
            }
        });
    }

    //   加载数据
    private void loadPage(int page) {
        // All response paths read the pageNo field rather than the page argument, so callers must
        // set pageNo before calling, as every caller in this class does.
        Request request = null;

        // privateFlag chooses the server path; the form fields match across the three branches: a
        // sign computed from the path, uid, the type id, page number and a page size of 10.
        if (privateFlag == 1) {
            FormBody formBody = new FormBody.Builder()
                    .add("sign", SignUtils.sign("app/work/myPublishlist"))
                    .add("uid", JxzlApp.getInstance().getUid())
                    .add("type", typeBean.getId() + "")
                    .add("pageNo", page + "")
                    .add("pageSize", "10")
                    .build();

            request = new Request.Builder()
                    .url(AppConfig.serverUrl + "app/work/myPublishlist")
                    .post(formBody)
                    .build();
        } else if (privateFlag == 2) {
            FormBody formBody = new FormBody.Builder()
                    .add("sign", SignUtils.sign("app/work/myRecordList"))
                    .add("uid", JxzlApp.getInstance().getUid())
                    .add("type", typeBean.getId() + "")
                    .add("pageNo", page + "")
                    .add("pageSize", "10")
                    .build();

            request = new Request.Builder()
                    .url(AppConfig.serverUrl + "app/work/myRecordList")
                    .post(formBody)
                    .build();
        } else if (privateFlag == 3) {
            FormBody formBody = new FormBody.Builder()
                    .add("sign", SignUtils.sign("app/work/myLookList"))
                    .add("uid", JxzlApp.getInstance().getUid())
                    .add("type", typeBean.getId() + "")
                    .add("pageNo", page + "")
                    .add("pageSize", "10")
                    .build();

            request = new Request.Builder()
                    .url(AppConfig.serverUrl + "app/work/myLookList")
                    .post(formBody)
                    .build();
        } else {
            // An unknown flag sends nothing; the refresh and load-more indicators are closed so
            // they do not spin forever, then the failure is reported.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }

            if (refreshLayout != null && refreshLayout.isLoading()) {
                refreshLayout.finishLoadMore();
            }

            if (ll_error != null && this.pageNo == 1) {
                errorShown = true;

                ll_error.setVisibility(View.VISIBLE);
                error_img.setImageResource(R.mipmap.error_img);
                error_text.setText("数据获取失败");
                error_reload_btn.setVisibility(View.VISIBLE);
            } else {
                showMessage("数据获取失败");
            }
            return;
        }

        // A new client is built for every call; enqueue runs the request off the main thread and
        // calls back on a background thread.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request finalRequest = request;
        okHttpClient.newCall(finalRequest).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's background thread, and any view work below is
                // posted with runOnUiThread.
                String content = response.body().string();

                // An empty body is handled like a failed request: the indicators are closed, then
                // a full panel with reload on page 1, or a short message on later pages.
                if (TextUtils.isEmpty(content)) {
                    activity.runOnUiThread(() -> {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }

                        if (refreshLayout != null && refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }

                        if (ll_error != null && pageNo == 1) {
                            errorShown = true;

                            ll_error.setVisibility(View.VISIBLE);
                            error_img.setImageResource(R.mipmap.error_img);
                            error_text.setText("数据获取失败");
                            error_reload_btn.setVisibility(View.VISIBLE);
                        } else {
                            showMessage("数据获取失败");
                        }
                    });

                    return;
                }

                // The body is decoded before parsing; an empty decode result takes the same
                // failure path as an empty body.
                String decrypt = ResponseDecoder.decode(content);

                if (TextUtils.isEmpty(decrypt)) {
                    activity.runOnUiThread(() -> {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }

                        if (refreshLayout != null && refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }

                        if (ll_error != null && pageNo == 1) {
                            errorShown = true;

                            ll_error.setVisibility(View.VISIBLE);
                            error_img.setImageResource(R.mipmap.error_img);
                            error_text.setText("数据获取失败");
                            error_reload_btn.setVisibility(View.VISIBLE);
                        } else {
                            showMessage("数据获取失败");
                        }
                    });
                    return;
                }

                try {
                    // Parsing happens off the UI thread inside the try, so malformed JSON ends in
                    // the catch block below rather than on the main thread.
                    BaseBean<BasePage<WorkerBean>> bean = new Gson().fromJson(decrypt, new TypeToken<BaseBean<BasePage<WorkerBean>>>() {
                    }.getType());
                    getActivity().runOnUiThread(() -> {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }

                        if (refreshLayout != null && refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }

                        // Success needs both isSuccess() and a status code of 1; any other
                        // combination goes to the error branches.
                        if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {

                            if (bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                                if (ll_error != null) {
                                    ll_error.setVisibility(View.GONE);
                                }

                                errorShown = false;

                                // Only a page-1 load replaces the list; later pages are appended
                                // after the rows already shown.
                                if (WorkerListFragment.this.pageNo == 1) {
                                    workers.clear();
                                }

                                workers.addAll(bean.getData().getList());
                                adapter.notifyDataSetChanged();

                                // For example, a refresh loads page 1 and sets pageNo to 2, so the
                                // next load-more asks for page 2 and, if it has rows, moves pageNo
                                // to 3.
                                WorkerListFragment.this.pageNo++;
                            } else {
                                // An empty page 1 clears the list and shows the no-data panel; an
                                // empty later page only shows a message, and pageNo stays where it
                                // is.
                                if (ll_error != null && pageNo == 1) {
                                    errorShown = true;
                                    workers.clear();
                                    adapter.notifyDataSetChanged();

                                    ll_error.setVisibility(View.VISIBLE);
                                    error_img.setImageResource(R.mipmap.no_data_img);
                                    error_text.setText("暂无数据");
                                    error_reload_btn.setVisibility(View.GONE);
                                } else {
                                    showMessage("暂无数据");
                                }
                            }
                        } else {
                            // Status -103 with isSuccess() false is treated as a login timeout:
                            // the cached user data is blanked, an empty UserBean is posted, and
                            // the login screen is opened.
                            if (bean != null && !bean.isSuccess() && bean.getStatusCode() == -103) {
                                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                                EventBus.getDefault().post(new UserBean());

                                showMessage("登录超时");
                                if (ll_error != null && pageNo == 1) {
                                    errorShown = true;

                                    ll_error.setVisibility(View.VISIBLE);
                                    error_img.setImageResource(R.mipmap.error_img);
                                    error_text.setText(bean.getMessage());
                                    error_reload_btn.setVisibility(View.GONE);
                                }

                                if (activity != null) {
                                    activity.openActivity(WxLoginActivity.class);
                                }
                            } else {
                                // Other server errors show the server's message, or a generic one
                                // when parsing gave null, with no reload button.
                                if (ll_error != null && pageNo == 1) {
                                    errorShown = true;

                                    ll_error.setVisibility(View.VISIBLE);
                                    error_img.setImageResource(R.mipmap.error_img);
                                    error_text.setText(bean != null ? bean.getMessage() : "数据获取失败");
                                    error_reload_btn.setVisibility(View.GONE);
                                } else {
                                    showMessage(bean != null ? bean.getMessage() : "数据获取失败");
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Reached when Gson fails to parse the decoded text; the failure panel appears
                    // without a reload button.
                    e.printStackTrace();
                    activity.runOnUiThread(() -> {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }

                        if (refreshLayout != null && refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }

                        if (ll_error != null && pageNo == 1) {
                            errorShown = true;

                            ll_error.setVisibility(View.VISIBLE);
                            error_img.setImageResource(R.mipmap.error_img);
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
                // Network failures use a separate image and text, and on page 1 the reload button
                // stays available.
                activity.runOnUiThread(() -> {
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh();
                    }

                    if (refreshLayout != null && refreshLayout.isLoading()) {
                        refreshLayout.finishLoadMore();
                    }

                    if (ll_error != null && pageNo == 1) {
                        errorShown = true;

                        ll_error.setVisibility(View.VISIBLE);
                        error_img.setImageResource(R.mipmap.net_error_img);
                        error_text.setText("链接失败");
                        error_reload_btn.setVisibility(View.VISIBLE);
                    } else {
                        showMessage("链接失败");
                    }

                });
            }
        });

    }

    @OnClick(R.id.rtDelect)
    public void onViewClicked(View view) {
        // Only the delete button is routed here, so the id check guards against other views
        // sharing the handler.
        if (view.getId() == R.id.rtDelect) {
            onDelete();
        }
    }

//    删除
    private void onDelete() {
        // Every selected id is joined with a trailing comma; for example, selected ids 7 and 9
        // give "7,9,".
        StringBuilder ids = new StringBuilder();
        for (WorkerBean worker : workers) {
            if (worker.isSelect()) {
                ids.append(worker.getId()).append(",");
            }
        }
        // Nothing is sent when no row is selected.
        if (ids.length() == 0) {
            showMessage("请选择要删除的信息");
            return;
        }

        FormBody formBody = new FormBody.Builder()
                .add("sign", SignUtils.sign("app/work/delete"))
                .add("uid", JxzlApp.getInstance().getUid())
                .add("type", "5")
                .add("id", ids.toString())
                .build();

        Request request = new Request.Builder()
                .url(AppConfig.serverUrl + "app/work/delete")
                .post(formBody)
                .build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = response.body().string();
                // Each stage gives null on empty input or a parse error, so a single null check on
                // the UI thread covers every way the reply can be unusable.
                String decrypt = TextUtils.isEmpty(content) ? null : ResponseDecoder.decode(content);
                BaseBean bean = null;
                try {
                    bean = TextUtils.isEmpty(decrypt) ? null : new Gson().fromJson(decrypt, BaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BaseBean reply = bean;
                activity.runOnUiThread(() -> {
                    if (reply == null) {
                        showMessage("删除失败");
                    } else if (reply.isSuccess() && reply.getStatusCode() == 1) {
                        showMessage("删除成功");
                        // After a deletion succeeds, the list is reloaded from page 1, so removed
                        // rows disappear and the paging restarts.
                        pageNo = 1;
                        loadPage(pageNo);
                    } else if (!reply.isSuccess() && reply.getStatusCode() == -103) {
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        showMessage("登录超时");
                        activity.openActivity(WxLoginActivity.class);
                    } else {
                        showMessage(reply.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only shows a message; the selection and the list stay as they
                // were.
                activity.runOnUiThread(() -> showMessage("删除失败"));
            }
        });
    }
}
