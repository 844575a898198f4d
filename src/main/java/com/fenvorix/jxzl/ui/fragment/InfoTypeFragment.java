/*
 * Shows a filtered, paged list of information entries for one home category, which arrives as a
 * parcelable argument. Loading is a chain: onStart requests the category list, its success
 * requests the tag and message-type dictionaries, and that success triggers a pull-to-refresh that
 * fetches page one of the list. The area, category, tag and message-type selectors and the search
 * entry point change shared selection fields and then refresh, so every list request is built from
 * those fields. All network callbacks run off the main thread and route view work through the
 * hosting activity's UI thread.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aries.ui.view.radius.RadiusFrameLayout;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseFragment;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.dialog.LoadingDialog;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.InfoListAdapter;
import com.fenvorix.jxzl.bean.AreaBean;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.HomeTypeBean;
import com.fenvorix.jxzl.bean.JxTypeBean;
import com.fenvorix.jxzl.bean.JxTypeListBean;
import com.fenvorix.jxzl.bean.MechanicsInfoBean;
import com.fenvorix.jxzl.bean.TypeBean;
import com.fenvorix.jxzl.ui.activity.AskingRentInfoActivity;
import com.fenvorix.jxzl.ui.dialog.JxTypeListOneDialog;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InfoTypeFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_effect)
    TextView tvEffect;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_zx)
    TextView tvZx;
    @BindView(R.id.fl_addr)
    RadiusFrameLayout flAddr;
    @BindView(R.id.fl_type)
    RadiusFrameLayout flType;
    @BindView(R.id.fl_zx)
    RadiusFrameLayout flZx;
    @BindView(R.id.fl_effect)
    RadiusFrameLayout flEffect;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    /**
     * Current area filter: read from the application in loadData, replaced when the area picker is
     * confirmed, and its id is sent as areaId with each list request.
     */
    private AreaBean area;
    /**
     * Category passed in by newInstance; its valueKey is sent with both the category request and
     * every list request, and a null value makes loadData close the activity.
     */
    private HomeTypeBean homeType;
    /**
     * Holds the next page to request: refresh and search reset it to 1, and the list callback
     * advances it only after a non-empty page arrives.
     */
    private int pageNo = 1; //列表加载页码
    private String searchName = ""; //搜索关键字
    private LoadingDialog loadingDialog;
    /**
     * Rebuilt by loadTypeList from the server reply with one extra entry in front, then handed to
     * the category dialog.
     */
    private List<JxTypeBean> typeList;
    /**
     * Both dictionaries are created empty in loadData and refilled by loadTypeTree; their first
     * entry becomes the default selection and the selected id is sent as descTag or msgType.
     */
    private List<TypeBean> descTypes;
    private List<TypeBean> msgTypes;
    /**
     * These three selections stay null until defaults arrive; loadInfoList sends "0" for any that
     * is still null.
     */
    private JxTypeBean selectedType;
    private TypeBean selectedDescType;
    /**
     * Built on first use by showTypeDialog and dropped in onDestroyView, so the next view builds a
     * new one.
     */
    private JxTypeListOneDialog typeDialog;
    private TypeBean selectedMsgType;
    /**
     * Set only by updateTitle and passed to the detail screen as its title.
     */
    private String title;
    /**
     * The three lists form a parallel index tree for the area picker, so cityNames.get(p) holds
     * the cities of province p and districtNames.get(p).get(c) holds the districts of that city;
     * they are built once and reused.
     */
    private final ArrayList<String> provinceNames = new ArrayList<>(); //省列表
    private final ArrayList<ArrayList<String>> cityNames = new ArrayList<>(); //市列表
    private final ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<>(); //县列表
    /**
     * Owned jointly with the adapter, which receives this same list object, so loadInfoList
     * changes it in place rather than replacing it.
     */
    private List<MechanicsInfoBean> infoList;
    private InfoListAdapter adapter;

    @Override
    protected void preInitView() {
        super.preInitView();
        // Reads the bean under the same key that newInstance writes; without arguments homeType
        // stays null.
        Bundle args = getArguments();
        if (args != null) {
            homeType = args.getParcelable("ae_type_bean");
        }
    }

    /**
     * First step of the loading chain: posts the category valueKey, and only a successful,
     * non-empty reply continues to loadTypeTree, while every other outcome just closes the loading
     * dialog.
     */
    private void loadTypeList() {
        //构造请求
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("valueKey", homeType.getValueKey());
        FormBody body = builder.build();  // 表单参数
        // A new client is built for each request, and enqueue runs the callbacks on an OkHttp
        // worker thread, so every view change below goes through runOnUiThread and is skipped when
        // the fragment has no activity.
        OkHttpClient client = new OkHttpClient();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/work/u/wmachineryTypeList");
        request.post(body);

        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // 请求失败（网络错误/服务器不响应等）
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        //这里如果有弹动画就执行关闭
                        hideLoading();
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // 成功接收到服务器回应
                String origin = response.body().string();
                // An empty body ends the chain here, with the dialog closed and no list request.
                if (TextUtils.isEmpty(origin)) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            //这里如果有弹动画就执行关闭
                            hideLoading();
                        });
                    }
                    return;
                }
                //解码响应内容
                String data = ResponseDecoder.decode(origin);
                // The decoded text is empty when decoding yields nothing usable, which is treated
                // the same as an empty body.
                if (TextUtils.isEmpty(data)) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            //这里如果有弹动画就执行关闭
                            hideLoading();
                        });
                    }
                    return;
                }
                //根据情况处理
                try {
                    Gson gson = new Gson();
                    //解析结果
                    BaseBean<List<JxTypeBean>> result = gson.fromJson(data, new TypeToken<BaseBean<List<JxTypeBean>>>() {
                    }.getType());
                    // All five checks must pass; for example a reply with success true, status 1
                    // and an empty data array takes the else branch and stops the chain.
                    if ((result != null) && result.isSuccess() && (result.getStatusCode() == 1) && result.getData() != null && result.getData().size() > 0) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The list is replaced on the UI thread; the loading dialog is
                                    // left open here because loadTypeTree closes it when it
                                    // finishes.
                                    typeList = result.getData();
                                    // The inserted entry has an empty id, so choosing it sends an
                                    // empty machineryId; after insertion index 0 refers to this
                                    // entry, so the default below comes from it or from its first
                                    // child.
                                    typeList.add(0, new JxTypeBean("", "全部分类"));
                                    //设置当前的类型
                                    if (typeList.get(0).getChild() != null && (typeList.get(0).getChild().size() > 0)) {
                                        //默认显示二级分类内容
                                        selectedType = typeList.get(0).getChild().get(0);
                                        if (tvType != null)
                                            tvType.setText(selectedType.getName());
                                    } else {
                                        //默认显示一级分类内容
                                        selectedType = typeList.get(0);
                                        if (tvType != null)
                                            tvType.setText(selectedType.getName());
                                    }
                                    //继续请求下面的数据
                                    loadTypeTree();
                                }
                            });
                        }
                    } else {
                        // Failed or unsuccessful category replies stop the chain, so the list is
                        // not loaded until the next onStart.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                //这里如果有弹动画就执行关闭
                                hideLoading();
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            //这里如果有弹动画就执行关闭
                            hideLoading();
                        });
                    }
                }
            }
        });
    }

    /**
     * Second step of the chain: fetches the tag and message-type dictionaries and, on success,
     * starts the list refresh.
     */
    private void loadTypeTree() {
        //构造请求
        FormBody.Builder builder = new FormBody.Builder();
        // The form body is empty; this request carries no parameters.
        FormBody body = builder.build();  // 表单参数
        OkHttpClient client = new OkHttpClient();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/work/u/publicTypeTree");
        request.post(body);

        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // 请求失败（网络错误/服务器不响应等）
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        //这里如果有弹动画就执行关闭
                        hideLoading();
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // 成功接收到服务器回应
                String origin = response.body().string();
                if (TextUtils.isEmpty(origin)) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            //这里如果有弹动画就执行关闭
                            hideLoading();
                        });
                    }
                    return;
                }
                //解码响应内容
                String data = ResponseDecoder.decode(origin);
                if (TextUtils.isEmpty(data)) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            //这里如果有弹动画就执行关闭
                            hideLoading();
                        });
                    }
                    return;
                }
                //根据情况处理
                try {
                    Gson gson = new Gson();
                    //解析结果
                    BaseBean<JxTypeListBean> result = gson.fromJson(data, new TypeToken<BaseBean<JxTypeListBean>>() {
                    }.getType());
                    // The dialog is closed before the result is checked, so it closes on success,
                    // on server failure and on any parse outcome that reaches this point.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            //这里如果有弹动画就执行关闭
                            hideLoading();
                        });
                    }
                    // Only a successful reply reaches autoRefresh below; any other reply leaves
                    // the list unloaded.
                    if ((result != null) && result.isSuccess() && (result.getStatusCode() == 1)) {
                        //去获取其他参数
                        if (result.getData().getDescTag() != null && result.getData().getDescTag().size() > 0) {
                            // Each map key becomes a TypeBean id and each value its label, added
                            // in the map's iteration order, which also sets the popup order and
                            // the default.
                            Map<Integer, String> d1 = result.getData().getDescTag();
                            //重新加载时不重复添加
                            descTypes.clear();
                            for (Map.Entry<Integer, String> entry : d1.entrySet()) {
                                // The lists are refilled on the callback thread, while the default
                                // label and selection are set on the UI thread afterwards.
                                descTypes.add(new TypeBean(entry.getKey(), entry.getValue()));
                            }
                            //设置默认值
                            if (descTypes != null && descTypes.size() > 0) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //设置默认值
                                            if (tvZx != null)
                                                tvZx.setText(descTypes.get(0).getName());
                                            // Because this runs on every reload, each onStart
                                            // resets the tag choice to the first entry even if the
                                            // user picked another.
                                            selectedDescType = descTypes.get(0);
                                        }
                                    });
                                }
                            }
                        }
                        if (result.getData().getMsgType() != null && result.getData().getMsgType().size() > 0) {
                            Map<Integer, String> d2 = result.getData().getMsgType();
                            //重新加载时不重复添加
                            msgTypes.clear();
                            for (Map.Entry<Integer, String> entry : d2.entrySet()) {
                                msgTypes.add(new TypeBean(entry.getKey(), entry.getValue()));
                            }
                            //设置默认值
                            if (msgTypes != null && msgTypes.size() > 0) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (tvEffect != null)
                                                tvEffect.setText(msgTypes.get(0).getName());
                                            selectedMsgType = msgTypes.get(0);
                                        }
                                    });
                                }
                            }
                        }
                        //完成加载
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // autoRefresh triggers the refresh listener, which resets
                                    // pageNo to 1 and calls loadInfoList, so the list only loads
                                    // after both dictionary requests succeed.
                                    if (refreshLayout != null)
                                        refreshLayout.autoRefresh();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            //这里如果有弹动画就执行关闭
                            hideLoading();
                        });
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type;
    }

    /**
     * Stores the category under the key that preInitView reads, so the fragment can be rebuilt
     * from its arguments.
     */
    public static InfoTypeFragment newInstance(HomeTypeBean bean) {
        Bundle args = new Bundle();
        args.putParcelable("ae_type_bean", bean);
        InfoTypeFragment fragment = new InfoTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets up views and state once the base class has the root view; the network chain is started
     * separately from onStart.
     */
    @Override
    protected void loadData() {
        super.loadData();
        // Without a category no request can be built, so the hosting activity is closed and
        // nothing is bound.
        if (homeType == null) {
            activity.finish();
            return;
        }
        // Binding must come before any bound view is used below, and the returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        loadingDialog = new LoadingDialog(getContext());
        // The area name is shown at once, before any list request uses the area's id.
        area = JxzlApp.getInstance().getAreaBean();
        tvAddr.setText(area.getName());

        // The lists exist before any callback can clear or fill them, and typeList is replaced
        // later by loadTypeList.
        typeList = new ArrayList<>();
        descTypes = new ArrayList<>();
        msgTypes = new ArrayList<>();

        setupListeners();
        setupRecyclerView();
        // No message type is selected yet, so the title starts from the id 0 branch.
        updateTitle();
    }

    /**
     * Each selector opens its chooser; the tag and message-type selectors do nothing until
     * loadTypeTree has filled their lists.
     */
    @OnClick({R.id.fl_addr, R.id.fl_type, R.id.fl_zx, R.id.fl_effect})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_addr:
                prepareAreaData();
                break;
            case R.id.fl_type:
                showTypeDialog();
                break;
            case R.id.fl_zx:
                // The popup labels are copied in list order, so the position passed to onSelect
                // indexes descTypes directly.
                if (descTypes != null && descTypes.size() > 0) {
                    String[] items = new String[descTypes.size()];
                    for (int i = 0; i < descTypes.size(); i++) {
                        items[i] = descTypes.get(i).getName();
                    }
                    new XPopup.Builder(getContext())
                            .atView(v)
                            .asAttachList(items, new int[descTypes.size()], new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    tvZx.setText(descTypes.get(position).getName());
                                    selectedDescType = descTypes.get(position);
                                    // Refreshing restarts from page 1 with the new tag, replacing
                                    // the shown list.
                                    refreshLayout.autoRefresh();
                                }
                            }).show();
                }
                break;
            case R.id.fl_effect:
                // Same pattern as the tag selector, applied to the message-type list and its
                // label.
                if (msgTypes != null && msgTypes.size() > 0) {
                    String[] items = new String[msgTypes.size()];
                    for (int i = 0; i < msgTypes.size(); i++) {
                        items[i] = msgTypes.get(i).getName();
                    }
                    new XPopup.Builder(getContext())
                            .atView(v)
                            .asAttachList(items, new int[msgTypes.size()], new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    tvEffect.setText(msgTypes.get(position).getName());
                                    selectedMsgType = msgTypes.get(position);
                                    // The new message type also changes the title that updateTitle
                                    // picks when an entry is opened.
                                    refreshLayout.autoRefresh();
                                }
                            }).show();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding, which clears the bound view fields; the null checks on
        // views in network callbacks guard callbacks that arrive after this.
        unbinder.unbind();
        // Cancelling closes the dialog if it is showing, and clearing the field makes
        // showTypeDialog build a new one for the next view.
        if (typeDialog != null) {
            typeDialog.cancel();
            typeDialog = null;
        }
    }

    /**
     * Called by EventBus for posted MechanicsInfoBean events while this object is registered, and
     * reloads the list from page 1.
     */
    @Subscribe
    public void onJxBean(MechanicsInfoBean bean) {
        //刷新界面
        refreshLayout.autoRefresh();
    }

    /**
     * Each start reruns the whole chain, which ends in a refresh and resets the tag and
     * message-type choices to their first entries.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadTypeList();
    }

    /**
     * The parameter shadows the field; the request uses the parameter, while the callbacks read
     * and advance the field through InfoTypeFragment.this.
     */
    private void loadInfoList(int pageNo) {
        //构造请求
        FormBody.Builder builder = new FormBody.Builder();
        // For example area id "12", the synthetic category, no tag choice and an empty search send
        // areaId "12", machineryId "", descTag "0", msgType "0" and searchName "".
        builder.add("areaId", TextUtils.isEmpty(area.getId()) ? "" : area.getId());
        builder.add("machineryId", selectedType != null ? selectedType.getId() : "0");
        builder.add("descTag", selectedDescType != null ? selectedDescType.getId() + "" : "0");
        builder.add("msgType", selectedMsgType != null ? selectedMsgType.getId() + "" : "0");
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("valueKey", homeType.getValueKey());
        builder.add("searchName", searchName);
        builder.add("pageNo", pageNo + "");
        // Pages are fixed at 10 entries, so load-more after two full pages sends pageNo 3.
        builder.add("pageSize", "10");
        FormBody body = builder.build();  // 表单参数
        OkHttpClient client = new OkHttpClient();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/work/u/msgList");
        request.post(body);

        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // 请求失败（网络错误/服务器不响应等）
                if (getActivity() != null) {
                    // Every failure path ends whichever of refresh or load-more is active; on page
                    // 1 the error goes into the loading layout with status 2, on later pages it is
                    // shown as a message so the rows already loaded stay visible.
                    getActivity().runOnUiThread(() -> {
                        //这里如果有弹动画就执行关闭
                        hideLoading();
                        if (refreshLayout != null && refreshLayout.isRefreshing())
                            refreshLayout.finishRefresh();
                        if (refreshLayout != null && refreshLayout.isLoading())
                            refreshLayout.finishLoadMore();
                        if (loadingLayout != null && InfoTypeFragment.this.pageNo == 1) {
                            loadingLayout.setStatus(2);
                            loadingLayout.setErrorText("链接失败");
                        } else {
                            showMessage("链接失败");
                        }
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // 成功接收到服务器回应
                String origin = response.body().string();
                // An empty body is reported as a data failure in the same page-dependent way as a
                // network failure.
                if (TextUtils.isEmpty(origin)) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            //这里如果有弹动画就执行关闭
                            hideLoading();
                            if (refreshLayout != null && refreshLayout.isRefreshing())
                                refreshLayout.finishRefresh();
                            if (refreshLayout != null && refreshLayout.isLoading())
                                refreshLayout.finishLoadMore();
                            if (loadingLayout != null && InfoTypeFragment.this.pageNo == 1) {
                                loadingLayout.setStatus(2);
                                loadingLayout.setErrorText("数据获取失败");
                            } else {
                                showMessage("数据获取失败");
                            }
                        });
                    }
                    return;
                }
                //解码响应内容
                String data = ResponseDecoder.decode(origin);
                if (TextUtils.isEmpty(data)) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            //这里如果有弹动画就执行关闭
                            hideLoading();
                            if (refreshLayout != null && refreshLayout.isRefreshing())
                                refreshLayout.finishRefresh();
                            if (refreshLayout != null && refreshLayout.isLoading())
                                refreshLayout.finishLoadMore();
                            if (loadingLayout != null && InfoTypeFragment.this.pageNo == 1) {
                                loadingLayout.setStatus(2);
                                loadingLayout.setErrorText("数据获取失败");
                            } else {
                                showMessage("数据获取失败");
                            }
                        });
                    }
                    return;
                }
                //根据情况处理
                try {
                    Gson gson = new Gson();
                    //解析结果
                    BaseBean<BasePage<MechanicsInfoBean>> result = gson.fromJson(data, new TypeToken<BaseBean<BasePage<MechanicsInfoBean>>>() {
                    }.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            //这里如果有弹动画就执行关闭
                            hideLoading();
                            if (refreshLayout != null && refreshLayout.isRefreshing())
                                refreshLayout.finishRefresh();
                            if (refreshLayout != null && refreshLayout.isLoading())
                                refreshLayout.finishLoadMore();
                            // The same checks as the other requests decide success, and only a
                            // non-empty list counts as data.
                            if ((result != null) && result.isSuccess() && (result.getStatusCode() == 1)) {
                                if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                                    if (loadingLayout != null) {
                                        loadingLayout.setStatus(0);
                                    }
                                    //第一页时清空旧数据
                                    if (InfoTypeFragment.this.pageNo == 1)
                                        infoList.clear();
                                    // On page 1 the old rows are cleared first; for example a
                                    // refresh that returns 10 rows shows exactly those 10, and the
                                    // next load-more appends after them.
                                    infoList.addAll(result.getData().getList());
                                    adapter.notifyDataSetChanged();
                                    // The page advances only here, so an empty or failed load-more
                                    // leaves pageNo unchanged and retries the same page next time.
                                    InfoTypeFragment.this.pageNo++;
                                } else {
                                    // An empty page 1 puts the loading layout into status 1 with
                                    // an empty text; an empty later page leaves the rows and only
                                    // shows a message.
                                    if (loadingLayout != null && InfoTypeFragment.this.pageNo == 1) {
                                        loadingLayout.setStatus(1);
                                        loadingLayout.setEmptyText("暂无数据");
                                    } else {
                                        showMessage("暂无数据");
                                    }
                                }
                            } else {
                                if (loadingLayout != null && InfoTypeFragment.this.pageNo == 1) {
                                    loadingLayout.setStatus(2);
                                    // This branch is also reached when result is null, and then
                                    // a fixed message is shown instead of the server message.
                                    loadingLayout.setErrorText(result != null ? result.getMessage() : "数据获取失败");
                                } else {
                                    showMessage(result != null ? result.getMessage() : "数据获取失败");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            //这里如果有弹动画就执行关闭
                            hideLoading();
                            if (refreshLayout != null && refreshLayout.isRefreshing())
                                refreshLayout.finishRefresh();
                            if (refreshLayout != null && refreshLayout.isLoading())
                                refreshLayout.finishLoadMore();
                            if (loadingLayout != null && InfoTypeFragment.this.pageNo == 1) {
                                loadingLayout.setStatus(2);
                                loadingLayout.setErrorText("数据获取失败");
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
     * Connects the shared infoList to the adapter and opens the detail screen when an entry is
     * clicked; the select-all and delete callbacks do nothing here.
     */
    private void setupRecyclerView() {
        infoList = new ArrayList<>();
        adapter = new InfoListAdapter(infoList, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // One column with a 2 dp gap between rows.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dp2px(2.0F), false));
        //每个item内部高度统一
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemActionListener(new InfoListAdapter.OnItemActionListener() {
            @Override
            public void onSelectAllChanged(boolean selected) {
            }

            @Override
            public void onDeleteClick(int position) {
            }

            @Override
            public void onItemClick(int position) {
                //打开信息详情界面，标题跟随当前选择的信息类型
                updateTitle();
                // The title is recomputed first so the detail screen gets the one matching the
                // current message type.
                ParamsBuilder params = new ParamsBuilder();
                // The entry is cast, so the bean must implement Parcelable at runtime or the click
                // throws.
                params.putParcelable("jx_info", (Parcelable) infoList.get(position));
                // Sends 0 when no message type has been chosen, matching the default title branch.
                params.putInt("jx_type", selectedMsgType != null ? selectedMsgType.getId() : 0);
                params.putString("param_title", title);
                activity.openActivityWithBundle(AskingRentInfoActivity.class, params.build());
            }
        });

    }

    /**
     * Wires refresh, load-more and reload to loadInfoList, so every list request goes through
     * these paths or through search.
     */
    private void setupListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always starts again from page 1, and the callback clears the old rows
                // when that page arrives.
                pageNo = 1;
                loadInfoList(pageNo);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more sends the field value, which the last non-empty page already advanced.
                loadInfoList(pageNo);
            }
        });
        // The reload action in the loading layout goes through the refresh path, so it also
        // restarts from page 1.
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                //请求网络数据
                refreshLayout.autoRefresh();
            }
        });
        // Also lets load-more run when the list does not fill the screen, so a short first page
        // can still ask for more.
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    /**
     * Builds the picker's three index lists from the application's area tree when any of them is
     * empty, then opens the picker, or shows an error message if the tree gave nothing.
     */
    private void prepareAreaData() {
        if (provinceNames.size() == 0 || cityNames.size() == 0 || districtNames.size() == 0) {
            provinceNames.clear();
            cityNames.clear();
            districtNames.clear();
            List<AreaBean> areaList = JxzlApp.getInstance().getAreaList();
            // For example a province A with city B1 (districts C1, C2) and city B2 (no districts)
            // gives provinceNames [A], cityNames [[B1, B2]] and districtNames [[[C1, C2], [""]]].
            for (AreaBean itemA : areaList) {
                provinceNames.add(itemA.getName());
                ArrayList<String> cname = new ArrayList<>();
                ArrayList<ArrayList<String>> argc = new ArrayList<>();
                for (AreaBean itemB : itemA.getChild()) {
                    cname.add(itemB.getName());
                    //县一级
                    ArrayList<String> argv = new ArrayList<>();
                    // A city without districts gets one empty name so the third wheel still has an
                    // entry at index 0 and the indices stay aligned with the city list.
                    if (itemB.getChild() != null && itemB.getChild().size() > 0) {
                        for (AreaBean itemC : itemB.getChild()) {
                            argv.add(itemC.getName());
                        }
                    } else {
                        //构造一个空数据
                        argv.add("");
                    }
                    argc.add(argv);
                }
                cityNames.add(cname);
                districtNames.add(argc);
            }
        }
        // An empty area tree leaves all three lists empty, so the picker is not shown.
        if (provinceNames.size() > 0 && cityNames.size() > 0 && districtNames.size() > 0) {
            //显示三级联动
            showAreaPicker();
        } else {
            showMessage("地址数据有误");
        }
    }

    /**
     * Maps message type ids 0 to 3 to fixed titles; a null selection counts as id 0, and any other
     * id leaves the previous title in place.
     */
    private void updateTitle() {
        switch (selectedMsgType != null ? selectedMsgType.getId() : 0) {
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
     * Shows a three-level picker over the cached name lists and, on confirm, stores the chosen
     * area, announces it, and reloads the list.
     */
    private void showAreaPicker() {
        OptionsPickerBuilder builder = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The picker indices are mapped back into the application's area tree; the city is
                // used when it has no districts, so the placeholder district index 0 selects the
                // city itself.
                AreaBean bean = JxzlApp.getInstance().getAreaList().get(options1).getChild().get(options2);
                if (bean.getChild() != null && bean.getChild().size() > 0) {
                    bean = bean.getChild().get(options3);
                }
                // The chosen indices are stored on the bean before it is saved and posted.
                bean.setAreap(options1, options2, options3);
                //保存结果
                JxzlApp.getInstance().saveArea(bean);
                // The field is replaced before autoRefresh, so the list request triggered next
                // already sends the new area id.
                area = bean;
                //发送事件通知结果
                EventBus.getDefault().post(bean);
                //开始加载
                refreshLayout.autoRefresh();
                //保存选择的位置，下次显示该项
                JxzlApp.getInstance().setSlotValue(options1, 0);
                // The three indices are saved in slots 0, 1 and 2 and read back by getSlotValues
                // when the picker opens again.
                JxzlApp.getInstance().setSlotValue(options2, 1);
                JxzlApp.getInstance().setSlotValue(options3, 2);
                // The label shows the district name when one exists; the empty placeholder of a
                // city without districts falls back to the city name.
                if (districtNames.get(options1).get(options2) != null && districtNames.get(options1).get(options2).size() > 0
                        && !TextUtils.isEmpty(districtNames.get(options1).get(options2).get(options3))) {
                    tvAddr.setText(districtNames.get(options1).get(options2).get(options3));
                } else {
                    tvAddr.setText(cityNames.get(options1).get(options2));
                }
            }
        });
        //选择器样式
        builder.setTitleText("选择区域");
        builder.setDividerColor(0xfff1f1f1);
        builder.setSelectOptions(0, 0);
        builder.setTitleBgColor(0xfff1f1f1);
        builder.setContentTextSize(15);
        builder.setSubCalSize(15);
        builder.setTitleSize(Gravity.CENTER);
        builder.setTitleColor(Color.BLACK);
        builder.setCancelColor(0xff636363);
        builder.setSubmitColor(0xff3882f4);
        builder.setBgColor(0xffffffff);
        builder.setLineSpacingMultiplier(2.0F);
        builder.setTextColorCenter(0xff636363);
        builder.isRestoreItem(true);
        builder.isCenterLabel(false);
        builder.setLabels("", "", "");
        builder.setBackgroundId(0x03000000);
        OptionsPickerView pickerView = builder.build();
        // The saved slots applied next replace the 0, 0 start selection set on the builder.
        pickerView.setPicker(provinceNames, cityNames, districtNames);
        //自动选中上次选择的位置
        pickerView.setSelectOptions(JxzlApp.getInstance().getSlotValues()[0], JxzlApp.getInstance().getSlotValues()[1], JxzlApp.getInstance().getSlotValues()[2]);
        pickerView.show();
    }

    /**
     * Opens the category dialog only after loadTypeList has filled typeList; otherwise the click
     * does nothing.
     */
    private void showTypeDialog() {
        if (typeList != null && typeList.size() > 0) {
            // The dialog is built once with the typeList object current at that moment and then
            // reused until onDestroyView clears it.
            if (typeDialog == null)
                typeDialog = new JxTypeListOneDialog(getContext(), R.style.MyDialog, typeList, new JxTypeListOneDialog.OnTypeSelectedListener() {
                    @Override
                    public void onTypeSelected(JxTypeBean type) {
                        // A picked category becomes the machineryId filter, and the refresh
                        // reloads from page 1.
                        selectedType = type;
                        tvType.setText(selectedType.getName());
                        refreshLayout.autoRefresh();
                    }
                });
            typeDialog.show();
        }
    }

    //显示加载框
    public void showLoading(String message) {
        // Does nothing before loadData has created the dialog.
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setMessage(message);
            loadingDialog.showLoading();
        }
    }

    //隐藏加载框
    public void hideLoading() {
        // Every outcome of the three requests ends here, so a dialog opened by search is always
        // closed when its request ends.
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
            loadingDialog.dismiss();
        }
    }

    /**
     * The key is kept for all later refresh and load-more requests; unlike the selectors, this
     * calls loadInfoList directly with page 1 and shows the loading dialog instead of the refresh
     * animation.
     */
    public void search(String key) {
        searchName = key;
        showLoading("");
        pageNo = 1;
        loadInfoList(pageNo);
    }
}
