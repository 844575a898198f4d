/*
 * Shows a paged list for one machinery category, taken from the user's own posts, collection or
 * browse history as chosen by privateFlag 1, 2 or 3. It supports pull to refresh, load more, a
 * full-page error panel and a bulk-delete mode switched by ManageEvent. loadData binds the views,
 * wires the listeners and the adapter, then calls autoRefresh, whose listener requests page 1.
 * Each non-empty reply is appended and page advances, so page always names the next page to fetch.
 * Network replies arrive off the main thread and are applied inside runOnUiThread.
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
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.InfoListAdapter;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.MechanicsInfoBean;
import com.fenvorix.jxzl.bean.TypeBean;
import com.fenvorix.jxzl.event.ManageEvent;
import com.fenvorix.jxzl.ui.activity.AskingRentInfoActivity;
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

/**
 * 机械信息（求租、出租、转让、求购）的私密列表：我的发布、我的收藏、我的浏览
 */
public class InfoEditFragment extends BaseFragment {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    FrameLayout flAllDelect;
    CheckBox cbCheckAll;
    RadiusTextView rtDelect;
    ImageView error_img;
    TextView error_text;
    RadiusTextView error_reload_btn;
    LinearLayout ll_error;

    /**
     * Created in loadData and released in onDestroyView.
     */
    Unbinder unbinder;
    private InfoListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so the fragment edits it in place and then
     * calls notifyDataSetChanged.
     */
    private List<MechanicsInfoBean> infoList;
    private TypeBean typeBean;
    /**
     * 1-based number of the next page to request: reset to 1 on refresh, and raised only after a
     * non-empty page arrives.
     */
    private int page = 1;
    /**
     * True once the full-page error panel has been shown. It is cleared when a non-empty page
     * loads and checked when the fragment becomes visible again.
     */
    private boolean errorShown;
    private int privateFlag;//是否是我的私密列表 1我的发布 2我的记录 3我的浏览
    /**
     * Set while the adapter pushes its select-all state into the checkbox, so the checkbox
     * listener does not echo that change back to the adapter.
     */
    private boolean syncingCheckAll;

    /**
     * Stores the category and the list flag in the arguments so they are restored with the
     * fragment; is_private 1, 2 or 3 picks the list that is requested.
     */
    public static InfoEditFragment newInstance(TypeBean typeBean, int is_private) {
        Bundle args = new Bundle();
        args.putParcelable("ae_type_bean", typeBean);
        args.putInt("is_private", is_private);
        InfoEditFragment fragment = new InfoEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_edit;
    }

    @Override
    protected void preInitView() {
        super.preInitView();
        Bundle b = getArguments();
        if (b != null) {
            typeBean = b.getParcelable("ae_type_bean");
            // A missing flag defaults to 0, which requestList treats as an error.
            privateFlag = b.getInt("is_private", 0);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        unbinder = ButterKnife.bind(this, rootView);
        initListeners();
        initRecyclerView();

        // requestList reads typeBean's id, so with no category no request is made and a panel
        // without a reload button is shown instead.
        if (typeBean != null) {
            refreshLayout.autoRefresh();
        } else {
            ll_error.setVisibility(View.VISIBLE);
            error_img.setImageResource(R.mipmap.icon_default_error);
            error_text.setText("数据有误");
            error_reload_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Retries from page 1 only when the last attempt left the error panel up and the fragment
        // is being shown.
        if (errorShown && !hidden) {
            page = 1;
            requestList(page);
        }
    }

    /**
     * 编辑状态事件
     */
    @Subscribe
    public void onEditEvent(ManageEvent event) {
        // Edit mode makes the rows checkable and shows the select-all and delete bar; leaving edit
        // mode hides both.
        if (event.isEdit()) {
            adapter.setCheckable(true);
            flAllDelect.setVisibility(View.VISIBLE);
        } else {
            adapter.setCheckable(false);
            flAllDelect.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onUserBean(UserBean bean) {
        // Any posted UserBean reloads from page 1 while the user is logged in, and is ignored
        // otherwise.
        if (!JxzlApp.getInstance().isLoggedIn()) {
            return;
        }
        page = 1;
        requestList(page);
    }

    @OnClick(R.id.rt_delect)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rt_delect) {
            deleteSelected();
        }
    }

    private void initRecyclerView() {
        infoList = new ArrayList<>();
        adapter = new InfoListAdapter(infoList, privateFlag);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // One column with 2dp of spacing between rows.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dp2px(2.0F), false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemActionListener(new InfoListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                ParamsBuilder paramsBuilder = new ParamsBuilder();
                // position indexes infoList directly, which holds because the adapter displays
                // this same list.
                paramsBuilder.putParcelable("jx_info", infoList.get(position));
                paramsBuilder.putInt("jx_type", typeBean.getId());
                paramsBuilder.putString("param_title", typeBean.getName() + "详情");
                activity.openActivityWithBundle(AskingRentInfoActivity.class, paramsBuilder.build());
            }

            @Override
            public void onSelectAllChanged(boolean selectAll) {
                // The flag is raised around setChecked so the checkbox listener skips this change,
                // which came from the adapter.
                syncingCheckAll = true;
                cbCheckAll.setChecked(selectAll);
                cbCheckAll.setText(selectAll ? "全不选" : "全选");
                syncingCheckAll = false;
            }

            @Override
            public void onDeleteClick(int position) {
            }
        });
    }

    private void initListeners() {
        cbCheckAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Skips changes made by onSelectAllChanged.
            if (syncingCheckAll) {
                return;
            }
            // With rows present, a check applies select-all to the adapter and flips the label.
            // With no rows, a check is undone and a toast is shown. The undo calls this listener
            // again with false, which matches neither branch, so it does not loop.
            if (infoList != null && infoList.size() > 0) {
                cbCheckAll.setText(isChecked ? "全不选" : "全选");
                adapter.setSelectAll(isChecked);
            } else if (isChecked) {
                cbCheckAll.setChecked(false);
                showMessage("没有可选项");
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh always restarts from page 1, and the reply then replaces the list.
                page = 1;
                requestList(page);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // page already points past the last loaded page, for example 3 after pages 1 and
                // 2, so it is used as it is.
                requestList(page);
            }
        });

        error_reload_btn.setOnClickListener(v -> {
            // autoRefresh runs the refresh listener, which requests page 1.
            ll_error.setVisibility(View.GONE);
            refreshLayout.autoRefresh();
        });

        refreshLayout.setEnableOverScrollDrag(false);
        // Allows load more even when the first page does not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    /**
     * Ends whichever animation is running, so one call suits both a refresh reply and a load-more
     * reply.
     */
    private void finishRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout != null && refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * On the first page the full-page panel shows the message, on later pages only a toast.
     */
    private void showError(int imgRes, String message, boolean canReload) {
        // page stays 1 only until a non-empty page arrives, so errors during a later load more
        // only toast. For example, after page 1 has loaded, page is 2 and a failure shows a toast.
        if (ll_error != null && page == 1) {
            errorShown = true;
            ll_error.setVisibility(View.VISIBLE);
            error_img.setImageResource(imgRes);
            error_text.setText(message);
            error_reload_btn.setVisibility(canReload ? View.VISIBLE : View.GONE);
        } else {
            showMessage(message);
        }
    }

    private void requestList(int pageNo) {
        String path;
        // The flag picks the endpoint, and the same path is also the input to the sign.
        if (privateFlag == 1) {
            path = "app/work/myPublishlist";
        } else if (privateFlag == 2) {
            path = "app/work/myRecordList";
        } else if (privateFlag == 3) {
            path = "app/work/myLookList";
        } else {
            finishRefreshing();
            showError(R.mipmap.icon_default_error, "数据获取失败", true);
            return;
        }
        // Requests pages of 10 rows for the category's id; typeBean must be non-null by this
        // point.
        FormBody formBody = new FormBody.Builder()
                .add("sign", SignUtils.sign(path))
                .add("uid", JxzlApp.getInstance().getUid())
                .add("type", typeBean.getId() + "")
                .add("pageNo", pageNo + "")
                .add("pageSize", "10")
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.serverUrl + path)
                .post(formBody)
                .build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> {
                    finishRefreshing();
                    showError(R.mipmap.icon_default_error_2, "链接失败", true);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // Decoding is skipped for an empty body, and an empty decoded result is handled
                // like a failed read.
                String resultJson = TextUtils.isEmpty(result) ? null : ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(resultJson)) {
                    activity.runOnUiThread(() -> {
                        finishRefreshing();
                        showError(R.mipmap.icon_default_error, "数据获取失败", true);
                    });
                    return;
                }
                BaseBean<BasePage<MechanicsInfoBean>> json;
                // A parse error is treated like an unreadable reply rather than crashing the
                // callback.
                try {
                    json = new Gson().fromJson(resultJson, new TypeToken<BaseBean<BasePage<MechanicsInfoBean>>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    json = null;
                }
                // Copied to a local that is never reassigned, because the lambda below can capture
                // only effectively final variables.
                BaseBean<BasePage<MechanicsInfoBean>> bean = json;
                activity.runOnUiThread(() -> {
                    finishRefreshing();
                    if (bean == null) {
                        showError(R.mipmap.icon_default_error, "数据获取失败", false);
                    } else if (bean.isSuccess() && bean.getStatusCode() == 1) {
                        // For a non-empty page on page 1, the old rows are cleared first; the new
                        // rows are then appended and page moves on. For example, a refresh
                        // returning 10 rows leaves 10 rows and page 2.
                        if (bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                            ll_error.setVisibility(View.GONE);
                            errorShown = false;
                            if (page == 1) {
                                infoList.clear();
                            }
                            infoList.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            page++;
                        } else {
                            // An empty page 1 clears the list behind the empty panel; an empty
                            // later page only shows a toast.
                            if (page == 1) {
                                infoList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            showError(R.mipmap.icon_default_empty, "暂无数据", false);
                        }
                    } else if (bean.getStatusCode() == -103) {
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        showError(R.mipmap.icon_default_empty, bean.getMessage(), true);
                        showMessage("登录超时");
                        activity.openActivity(WxLoginActivity.class);
                    } else {
                        showError(R.mipmap.icon_default_error, bean.getMessage(), false);
                    }
                });
            }
        });
    }

    /**
     * The selected ids joined with a trailing comma, for example "3,7,".
     */
    private String getSelectedIds() {
        StringBuilder ids = new StringBuilder();
        for (MechanicsInfoBean info : adapter.getSelectedInfos()) {
            ids.append(info.getId()).append(",");
        }
        return ids.toString();
    }

    /**
     * Deletes the selected posts (or, in the collection list, removes them from it) and reloads
     * the first page.
     */
    private void deleteSelected() {
        // Empty only when nothing is selected, since every selected id adds at least a comma.
        String ids = getSelectedIds();
        if (TextUtils.isEmpty(ids)) {
            showMessage("请选择要删除的信息");
            return;
        }
        FormBody formBody = new FormBody.Builder()
                .add("sign", SignUtils.sign("app/work/delete"))
                .add("uid", JxzlApp.getInstance().getUid())
                .add("type", "5")
                .add("id", ids)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.serverUrl + "app/work/delete")
                .post(formBody)
                .build();
        // Every path through the callback dismisses this loading dialog.
        activity.showLoading();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> {
                    activity.dismissLoading();
                    showMessage("删除失败");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                String resultJson = TextUtils.isEmpty(result) ? null : ResponseDecoder.decode(result);
                BaseBean bean = null;
                try {
                    bean = TextUtils.isEmpty(resultJson) ? null : new Gson().fromJson(resultJson, BaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BaseBean reply = bean;
                activity.runOnUiThread(() -> {
                    activity.dismissLoading();
                    if (reply == null) {
                        showMessage("删除失败");
                    } else if (reply.isSuccess() && reply.getStatusCode() == 1) {
                        showMessage("删除成功");
                        // Unchecking runs the checkbox listener with false, which clears the
                        // adapter's selection while rows remain.
                        cbCheckAll.setChecked(false);
                        page = 1;
                        // Reloads from page 1 so the deleted rows disappear.
                        requestList(page);
                    } else if (reply.getStatusCode() == -103) {
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        // The empty UserBean notifies subscribers; this fragment's onUserBean
                        // reloads only if the user is still logged in.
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
}
