/*
 * Shows a paged, pull-to-refresh list of business entries for one type, loaded from one of three
 * user endpoints chosen by the flag given to newInstance. preInitView reads the arguments, then
 * loadData binds the views, sets the listeners and adapter, and starts a refresh that fetches page
 * 1. Refresh resets page to 1 and load-more asks for the current page; each non-empty reply
 * appends its items and advances page. Replies are handled on the UI thread, where the spinners
 * stop and the list, the error panel (page 1) or a toast is shown. EventBus subscribers switch
 * edit mode and trigger reloads. In edit mode, ticked items can be deleted, and the select-all box
 * is kept in step with the adapter.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.CompanyListAdapter;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.BusinessBean;
import com.fenvorix.jxzl.bean.TypeBean;
import com.fenvorix.jxzl.event.ManageEvent;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 不同类型公司列表展示页面
 */
public class CompanyListFragment extends BaseFragment {

    /**
     * 刷新
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * 列表
     */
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

    @BindView(R.id.fl_all_delect)
    FrameLayout flAllDelect;
    @BindView(R.id.cb_check_all)
    CheckBox cbCheckAll;
    @BindView(R.id.rt_delect)
    RadiusTextView rtDelect;


    /**
     * Next page to request. 1 means the next reply replaces the list, and the value grows by one
     * after each non-empty page. Every failure branch also checks it to choose between the full
     * error panel (page 1) and a toast (later pages).
     */
    private int page = 1;
    Unbinder unbinder;
    private CompanyListAdapter adapter;
    /**
     * Backing list shared with the adapter. It is changed in place and followed by
     * notifyDataSetChanged, so replacing the instance after initRecyclerView would detach it from
     * what is displayed.
     */
    private List<BusinessBean> businessList;
    private TypeBean typeBean;

    /**
     * Set whenever the error or empty panel is shown and cleared on a non-empty page;
     * onHiddenChanged uses it to retry when the fragment becomes visible again.
     */
    private boolean errorShown;

    /**
     * True while the select-all box is being updated from the adapter's selection state, so its
     * listener does not change the item selections.
     */
    private boolean syncingCheckAll;

    /**
     * Any value other than 1, 2 or 3, including the default 0, makes requestList report a failure
     * without sending a request.
     */
    private int privateFlag;//是否是我的私密列表 1我的发布 2我的记录 3我的浏览

    /**
     * The type bean and flag are stored in the arguments bundle, which the fragment keeps when it
     * is re-created; preInitView reads them back under the same keys.
     */
    public static CompanyListFragment newInstance(TypeBean typeBean, int is_private) {
        Bundle args = new Bundle();
        args.putParcelable("ae_type_bean", typeBean);
        args.putInt("is_private", is_private);
        CompanyListFragment fragment = new CompanyListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取商业机会列表
     */
    private void requestList(int pageNo) {
        // The three branches differ only in the endpoint path, which is used both as the URL
        // suffix and as the string passed to SignUtils.sign. All of them send the uid, the type
        // id, pageNo and a fixed page size of 10.
        Request request = null;

        if (privateFlag == 1) {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("sign", SignUtils.sign("app/work/myPublishlist"));
            builder.add("uid", JxzlApp.getInstance().getUid());
            builder.add("type", typeBean.getId() + "");
            builder.add("pageNo", pageNo + "");
            builder.add("pageSize", "10");
            FormBody formBody = builder.build();

            Request.Builder builder1 = new Request.Builder();
            builder1.url(AppConfig.serverUrl + "app/work/myPublishlist");
            builder1.post(formBody);//传参数

            request = builder1.build();
        } else if (privateFlag == 2) {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("sign", SignUtils.sign("app/work/myRecordList"));
            builder.add("uid", JxzlApp.getInstance().getUid());
            builder.add("type", typeBean.getId() + "");
            builder.add("pageNo", pageNo + "");
            builder.add("pageSize", "10");
            FormBody formBody = builder.build();

            Request.Builder builder1 = new Request.Builder();
            builder1.url(AppConfig.serverUrl + "app/work/myRecordList");
            builder1.post(formBody);
            request = builder1.build();
        } else if (privateFlag == 3) {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("sign", SignUtils.sign("app/work/myLookList"));
            builder.add("uid", JxzlApp.getInstance().getUid());
            builder.add("type", typeBean.getId() + "");
            builder.add("pageNo", pageNo + "");
            builder.add("pageSize", "10");
            FormBody formBody = builder.build();

            Request.Builder builder1 = new Request.Builder();
            builder1.url(AppConfig.serverUrl + "app/work/myLookList");
            builder1.post(formBody);
            request = builder1.build();
        } else {
            // Unknown flag: no request is made. The spinners are stopped and a failure is shown
            // the same way a bad reply would be.
            if (refreshLayout != null) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
            }
            if (refreshLayout != null) {
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
            }
            // The check reads the page field rather than pageNo; every caller passes page, so the
            // two are equal.
            if (ll_error != null && page == 1) {
                errorShown = true;
                ll_error.setVisibility(View.VISIBLE);
                error_img.setImageResource(R.mipmap.icon_default_error);
                error_text.setText("数据获取失败");
                error_reload_btn.setVisibility(View.VISIBLE);
            } else {
                showMessage("数据获取失败");
            }
            return;
        }

        // Each call builds a new client. enqueue returns at once, and the request runs on an
        // OkHttp background thread.
        OkHttpClient client = new OkHttpClient();

        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp callbacks run off the main thread, so every view change is posted with
                // runOnUiThread. A network failure uses its own icon and text, distinct from the
                // data-error panel.
                activity.runOnUiThread(() -> {
                    if (refreshLayout != null) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                    }
                    if (refreshLayout != null) {
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    if (ll_error != null && page == 1) {
                        errorShown = true;
                        ll_error.setVisibility(View.VISIBLE);
                        error_img.setImageResource(R.mipmap.icon_default_error_2);
                        error_text.setText("链接失败");
                        error_reload_btn.setVisibility(View.VISIBLE);
                    } else {
                        showMessage("链接失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // The whole body is read into a string here; an empty string is treated as a data
                // failure and nothing is parsed.
                String result = body.string();
                if (TextUtils.isEmpty(result)) {
                    activity.runOnUiThread(() -> {
                        if (refreshLayout != null) {
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.finishRefresh();
                            }
                        }
                        if (refreshLayout != null) {
                            if (refreshLayout.isLoading()) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        if (ll_error != null && page == 1) {
                            errorShown = true;
                            ll_error.setVisibility(View.VISIBLE);
                            error_img.setImageResource(R.mipmap.icon_default_error);
                            error_text.setText("数据获取失败");
                            error_reload_btn.setVisibility(View.VISIBLE);
                        } else {
                            showMessage("数据获取失败");
                        }
                    });
                    return;
                }
                // The raw text is first turned into JSON by ResponseDecoder; an empty result from
                // it is handled exactly like an empty body.
                String resultJson = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(resultJson)) {
                    activity.runOnUiThread(() -> {
                        if (refreshLayout != null) {
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.finishRefresh();
                            }
                        }
                        if (refreshLayout != null) {
                            if (refreshLayout.isLoading()) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        if (ll_error != null && page == 1) {
                            errorShown = true;
                            ll_error.setVisibility(View.VISIBLE);
                            error_img.setImageResource(R.mipmap.icon_default_error);
                            error_text.setText("数据获取失败");
                            error_reload_btn.setVisibility(View.VISIBLE);
                        } else {
                            showMessage("数据获取失败");
                        }
                    });
                    return;
                }

                try {
                    // The TypeToken keeps the nested generic type, so data.list is parsed into
                    // BusinessBean objects. A parse error jumps to the catch below.
                    BaseBean<BasePage<BusinessBean>> json = new Gson().fromJson(resultJson, new TypeToken<BaseBean<BasePage<BusinessBean>>>() {
                    }.getType());

                    //获取结果，更新UI---回调UI线程，线程切换。
                    getActivity().runOnUiThread(() -> {
                        // Success needs both isSuccess() and status code 1. The spinners are
                        // stopped first, so every branch below ends them.
                        if (refreshLayout != null) {
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.finishRefresh();
                            }
                            if (refreshLayout.isLoading()) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        if (json != null && json.isSuccess() && json.getStatusCode() == 1) {
                            if (json.getData() != null && json.getData().getList() != null && json.getData().getList().size() > 0) {
                                if (ll_error != null) {
                                    ll_error.setVisibility(View.GONE);
                                }
                                errorShown = false;
                                // Page 1 replaces the old items, and later pages append. Example:
                                // a first reply with 10 items fills the list and sets page to 2,
                                // so the next load-more asks for page 2.
                                if (page == 1) {
                                    businessList.clear();
                                }
                                businessList.addAll(json.getData().getList());
                                adapter.notifyDataSetChanged();
                                page++;
                            } else {
                                // An empty page 1 clears the old items and shows the empty panel
                                // without a reload button. On later pages it only shows a toast
                                // and leaves page unchanged, so the next load-more asks for the
                                // same page again.
                                if (ll_error != null && page == 1) {
                                    errorShown = true;
                                    businessList.clear();
                                    adapter.notifyDataSetChanged();
                                    ll_error.setVisibility(View.VISIBLE);
                                    error_img.setImageResource(R.mipmap.icon_default_empty);
                                    error_text.setText("暂无数据");
                                    error_reload_btn.setVisibility(View.GONE);
                                } else {
                                    showMessage("暂无数据");
                                }
                            }
                        } else if (json != null && !json.isSuccess() && json.getStatusCode() == -103) {
                            // Status -103 is treated as an expired login. The stored user data is
                            // blanked, an empty UserBean is posted on the bus and the login screen
                            // is opened. On page 1 the panel keeps its reload button.
                            CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                            EventBus.getDefault().post(new UserBean());
                            if (ll_error != null && page == 1) {
                                errorShown = true;
                                ll_error.setVisibility(View.VISIBLE);
                                error_img.setImageResource(R.mipmap.icon_default_empty);
                                error_text.setText(json.getMessage());
                                error_reload_btn.setVisibility(View.VISIBLE);
                            }
                            showMessage("登录超时");
                            activity.openActivity(WxLoginActivity.class);
                        } else {
                            // Any other status shows the server's message, either in the panel on
                            // page 1 or as a toast later.
                            if (ll_error != null && page == 1) {
                                errorShown = true;
                                ll_error.setVisibility(View.VISIBLE);
                                error_img.setImageResource(R.mipmap.icon_default_error);
                                error_text.setText(json != null ? json.getMessage() : "数据获取失败");
                                error_reload_btn.setVisibility(View.VISIBLE);
                            } else {
                                // A null json also reaches this branch, and then the generic
                                // failure text is shown.
                                showMessage(json != null ? json.getMessage() : "数据获取失败");
                            }
                        }
                    });
                } catch (Exception e) {
                    // A Gson failure ends here and is shown like an empty reply, including
                    // stopping the spinners.
                    e.printStackTrace();
                    activity.runOnUiThread(() -> {
                        if (refreshLayout != null) {
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.finishRefresh();
                            }
                        }
                        if (refreshLayout != null) {
                            if (refreshLayout.isLoading()) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        if (ll_error != null && page == 1) {
                            errorShown = true;
                            ll_error.setVisibility(View.VISIBLE);
                            error_img.setImageResource(R.mipmap.icon_default_error);
                            error_text.setText("数据获取失败");
                            error_reload_btn.setVisibility(View.VISIBLE);
                        } else {
                            showMessage("数据获取失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * Only ll_error and rt_delect are bound here. A click on the error panel does nothing, and the
     * delete button starts deleteSelected.
     */
    @OnClick({R.id.ll_error, R.id.rt_delect})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_error) {
            onErrorLayoutClicked();
        } else if (view.getId() == R.id.rt_delect) {
            deleteSelected();
        }
    }

    /**
     * Deletes the ticked companies (in the collection list, takes them out of it), then reloads
     * page 1.
     */
    private void deleteSelected() {
        // The ticked ids are joined with a trailing comma; for example, ticked ids 3 and 7 give
        // "3,7,". If nothing is ticked, only a toast is shown and no request is sent.
        StringBuilder ids = new StringBuilder();
        for (BusinessBean business : businessList) {
            if (business.isSelect()) {
                ids.append(business.getId()).append(",");
            }
        }
        if (ids.length() == 0) {
            showMessage("请选择要删除的信息");
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("sign", SignUtils.sign("app/work/delete"));
        builder.add("uid", JxzlApp.getInstance().getUid());
        // The type sent here is the fixed value 5, independent of typeBean.
        builder.add("type", "5");
        builder.add("id", ids.toString());
        Request.Builder builder1 = new Request.Builder();
        builder1.url(AppConfig.serverUrl + "app/work/delete");
        builder1.post(builder.build());
        new OkHttpClient().newCall(builder1.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> showMessage("删除失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // Each stage can end in null: an empty body, an empty decode or a parse error. Any
                // of these reaches the "删除失败" branch below.
                String resultJson = TextUtils.isEmpty(result) ? null : ResponseDecoder.decode(result);
                BaseBean json = null;
                try {
                    json = TextUtils.isEmpty(resultJson) ? null : new Gson().fromJson(resultJson, BaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // json is reassigned inside the try, so it is copied into an effectively final
                // local that the lambda can capture.
                BaseBean reply = json;
                activity.runOnUiThread(() -> {
                    if (reply == null) {
                        showMessage("删除失败");
                    } else if (reply.isSuccess() && reply.getStatusCode() == 1) {
                        showMessage("删除成功");
                        // A successful delete reloads from page 1. That reply replaces the list,
                        // so the deleted items and the old selection disappear.
                        page = 1;
                        requestList(page);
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
        });
    }

    //无操作
    private void onErrorLayoutClicked() {
    }

    /**
     * 编辑状态事件
     */
    @Subscribe
    public void onEditEvent(ManageEvent event) {
        // The adapter's selection mode and the select-all/delete bar are switched together, so the
        // bar is visible only while items can be ticked.
        if (event.isEdit()) {
            //启用编辑模式
            adapter.setEditMode(true);
            flAllDelect.setVisibility(View.VISIBLE);
        } else {
            //退出编辑模式
            adapter.setEditMode(false);
            flAllDelect.setVisibility(View.GONE);

        }
    }

    /**
     * 收到商机事件后重新加载第一页
     */
    @Subscribe
    public void onFindJobEvent(BusinessBean event) {
        // Any BusinessBean posted on the bus restarts from page 1, whatever its content.
        page = 1;
        requestList(page);
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        // The adapter holds the list created here; requestList and deleteSelected read and change
        // this same object.
        businessList = new ArrayList<>();
        adapter = new CompanyListAdapter(businessList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // A single column with 2 dp spacing, converted to pixels, between items.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dp2px(2.0F), false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnCompanySelectListener(new CompanyListAdapter.OnCompanySelectListener() {
            @Override
            public void onItemClick(int pos) {
                //单项点击，不做处理
            }

            @Override
            public void onAllSelectChanged(boolean isAllSelected) {
                //全选状态监听，与全选按钮状态绑定
                syncingCheckAll = true;
                // The box and its label follow the adapter's state: all selected shows checked
                // with "全不选", and anything less shows unchecked with "全选".
                if (isAllSelected) {
                    cbCheckAll.setChecked(true);
                    cbCheckAll.setText("全不选");
                } else {
                    cbCheckAll.setChecked(false);
                    cbCheckAll.setText("全选");
                }
                // Cleared only after both updates, so a later tap by the user reaches the box's
                // listener again.
                syncingCheckAll = false;
            }
        });
    }

    /**
     * 监听事件
     */
    private void initListeners() {
        //全选按钮状态改变监听
        cbCheckAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            //全选选择监听---> 列表全选功能
            if (syncingCheckAll) {
                return;
            }
            // With items loaded, the label is switched and the adapter marks or unmarks every
            // item. With an empty list, the box is forced back to unchecked and a toast says there
            // is nothing to select.
            if (businessList != null && businessList.size() > 0) {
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
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts from page 1. Load-more below reuses the current page,
                // which has already advanced past the last non-empty reply.
                page = 1;
                requestList(page);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                requestList(page);
            }
        });

        error_reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_error != null) {
                    ll_error.setVisibility(View.GONE);
                }
                // autoRefresh triggers the refresh listener above, so a retry is always a page-1
                // request, with the panel hidden first.
                refreshLayout.autoRefresh();
            }
        });

        //刷新相关状态设置
        refreshLayout.setEnableOverScrollDrag(false);
        // Load-more can trigger even when the items do not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    /**
     * 参数初始化
     */
    @Override
    protected void preInitView() {
        super.preInitView();
        // Without arguments, typeBean stays null and privateFlag stays 0, and loadData shows the
        // "数据有误" panel instead of loading.
        Bundle b = getArguments();
        if (b != null) {
            typeBean = b.getParcelable("ae_type_bean");
            privateFlag = b.getInt("is_private", 0);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The views must be bound before initListeners and initRecyclerView, because both use the
        // bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        //监听事件
        initListeners();

        //初始化recyclerView
        initRecyclerView();

        //加载数据
        if (typeBean != null) {
            // The first load runs through the refresh listener, so page 1 is fetched while the
            // refresh header is shown.
            refreshLayout.autoRefresh();
        } else {
            ll_error.setVisibility(View.VISIBLE);
            error_img.setImageResource(R.mipmap.icon_default_error);
            error_text.setText("数据有误");
            error_reload_btn.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_company_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in loadData.
        unbinder.unbind();
    }

    //页面重新显示时，若之前显示了错误界面则重新请求第一页
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a fragment whose last result was the error or empty panel asks for page 1 again
        // when it is shown; a loaded list is left as it is.
        if (errorShown) {
            if (!hidden) {
                page = 1;
                requestList(page);
            }
        }
    }

    @Subscribe
    public void onUserBean(UserBean bean) {
        // Only a logged-in user reloads: the empty UserBean posted on a login timeout would ask
        // again and loop.
        if (!JxzlApp.getInstance().isLoggedIn()) {
            return;
        }
        // A logged-in user event reloads from page 1, so the list matches the current uid.
        page = 1;
        requestList(page);
    }
}
