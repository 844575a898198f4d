/*
 * Shows a pull-to-refresh, paged list of worker entries loaded from the "app/work/u/workList"
 * endpoint. Each request is filtered by the chosen area, work type, sort tag and trimmed search
 * keyword. loadData binds the views, sets up the list and its listeners, then starts loadJxTypes
 * and the first loadWorkerList call; pageNo is the state shared by every reload path and always
 * points at the next page to fetch. Tapping an item's top button runs a chain: score config
 * (fetched if absent), then TopDaysDialog, then TwoTextDialog, then the "app/score/scoreOperate"
 * request. EventBus subscribers at the end reload the list or patch a single row.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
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
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.elvelio.xbspubliclibrary.dialog.LoadingDialog;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.RecruitListAdapter;
import com.fenvorix.jxzl.bean.AreaBean;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.JxTypeBean;
import com.fenvorix.jxzl.bean.ScoreConfigBean;
import com.fenvorix.jxzl.bean.TypeBean;
import com.fenvorix.jxzl.bean.WorkerBean;
import com.fenvorix.jxzl.event.ChangeScoreBean;
import com.fenvorix.jxzl.ui.activity.GetPointsActivity;
import com.fenvorix.jxzl.ui.activity.MainActivity;
import com.fenvorix.jxzl.ui.activity.ZgrDesActivity;
import com.fenvorix.jxzl.ui.dialog.JxTypeListOneDialog;
import com.fenvorix.jxzl.ui.dialog.TopDaysDialog;
import com.fenvorix.jxzl.ui.dialog.TwoTextDialog;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.SpanUtils;
import com.fenvorix.jxzl.widget.loading_layout.LoadingLayout;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 招工人
 */
public class ZgrFragment extends BaseFragment {
    /**
     * loadWorkerList sets status 2 together with an error text, 1 together with an empty text, and
     * 0 when rows arrive.
     */
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_jx)
    TextView tvJx;
    @BindView(R.id.tv_zx)
    TextView tvZx;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.rt_search)
    EditText rtSearch;
    /**
     * Set by ButterKnife.bind in loadData and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Stays null until loadData runs, so showLoading and dismissLoading do nothing before then.
     */
    private LoadingDialog loadingDialog;
    /**
     * Next page to request, starting at 1. Refresh, filter changes and events reset it to 1, and
     * it only advances after a successful non-empty page. Example: page 1 returns rows, so it
     * becomes 2; a pull-up then requests 2 and, on rows, sets 3.
     */
    private int pageNo = 1;

    /**
     * Sent as "type" on every list request. The same "4" is the type sent to scoreOperate and the
     * type onChangeScore matches.
     */
    private String workType = "4";
    /**
     * Sent as "descTag". The tv_zx menu replaces it with the chosen typeList entry's id.
     */
    private String sortTag = "0";
    /**
     * Id of the row whose top button was tapped last. requestScoreOperate sends it as "id"; it is
     * empty before any tap.
     */
    private String selectedWorkerId = "";

    /**
     * Source of the tv_zx popup menu, which only opens when this list holds entries.
     */
    private List<TypeBean> typeList;
    /**
     * loadWorkerList reads its id as "areaId", so it must be set before the first load. The area
     * picker and onAreaEvent replace it.
     */
    private AreaBean selectedArea;
    /**
     * Null until loadJxTypes succeeds, so showJxTypeDialog does nothing until then. Once loaded,
     * index 0 is the inserted "所有工种" entry with an empty id.
     */
    private List<JxTypeBean> jxTypeList;
    /**
     * Null sends an empty "workId"; the inserted index-0 entry also sends an empty id.
     */
    private JxTypeBean selectedJxType;
    /**
     * The same list instance is handed to recruitAdapter, so it is cleared and appended in place
     * and then notified, never replaced.
     */
    private List<WorkerBean> workerList;
    private RecruitListAdapter recruitAdapter;
    private boolean loadFailed;//页面是否加载失败
    //地址选择相关参数
    private ArrayList<String> provinceNames = new ArrayList<>();//一级
    /**
     * The three lists are index-aligned: cityNames.get(i) holds the cities of
     * provinceNames.get(i), and districtNames.get(i).get(j) holds the districts of city j in
     * province i.
     */
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();//二级
    private ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<>();//三级

    /**
     * Built once with the jxTypeList of that moment, and cancelled and nulled in onDestroyView.
     */
    private JxTypeListOneDialog jxTypeDialog;


    /**
     * Wires pull-down, pull-up and the LoadingLayout retry to loadWorkerList.
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting first makes the request ask for page 1. The success handler then
                // clears the list instead of appending to it.
                pageNo = 1;
                loadWorkerList(workType, pageNo);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset here: pageNo already holds the page after the last one loaded.
                loadWorkerList(workType, pageNo);
            }
        });

        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View view) {
                // Retry goes through autoRefresh, so onRefresh resets pageNo to 1 before
                // reloading.
                refreshLayout.autoRefresh();
            }
        });

        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);//是否在列表不满一页时候开启上拉加载功能
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);//是否在全部加载结束之后Footer跟随内容
    }

    /**
     * Trimmed, so a keyword of only spaces is sent as "" and counts as empty in doSearch.
     */
    private String getSearchKeyword() {
        return rtSearch.getText().toString().trim();
    }

    /**
     * Shows or hides the clear icon as the user types, and runs a search from the keyboard's
     * search action.
     */
    private void initSearch() {
        rtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box, by typing or through iv_clear, reloads the unfiltered list.
                // Non-empty text only shows the clear icon; searching waits for the IME search
                // action.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.GONE);
                    refreshLayout.autoRefresh();
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed by returning true; any other action is left
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * An empty trimmed keyword shows a toast and sends nothing. Otherwise the keyboard is hidden
     * and the refresh resends the list request with searchName filled in.
     */
    private void doSearch() {
        if (!TextUtils.isEmpty(getSearchKeyword())) {
            hideKeyboard();
            refreshLayout.autoRefresh();
        } else {
            ToastUtil.show("请输入搜索关键字");
        }
    }

    /**
     * Builds the three picker lists from JxzlApp's area tree only when one of them is empty, so
     * later calls reuse the lists built the first time.
     */
    private void prepareAreaPicker() {
        if (provinceNames.size() == 0 || cityNames.size() == 0 || districtNames.size() == 0) {
            provinceNames.clear();
            cityNames.clear();
            districtNames.clear();
            for (AreaBean p : JxzlApp.getInstance().getAreaList()) {
                provinceNames.add(p.getName());
                ArrayList<String> ss = new ArrayList<>();
                ArrayList<ArrayList<String>> dd = new ArrayList<>();
                for (AreaBean child : p.getChild()) {
                    ss.add(child.getName());
                    ArrayList<String> desList = new ArrayList<>();
                    // A city with no child areas gets a single "-" entry. This keeps the third
                    // column non-empty and aligned with the city index, and the select handler
                    // checks for "-".
                    if (child.getChild() != null && child.getChild().size() > 0) {
                        for (AreaBean dChild : child.getChild()) {
                            desList.add(dChild.getName());
                        }
                    } else {
                        desList.add("-");
                    }
                    dd.add(desList);
                }
                cityNames.add((ArrayList<String>) ss);
                districtNames.add((ArrayList<ArrayList<String>>) dd);
            }
        }
        // The lists stay empty if the area tree is empty; in that case a message is shown instead
        // of the picker.
        if (provinceNames.size() > 0 && cityNames.size() > 0 && districtNames.size() > 0) {
            showAreaPicker();
        } else {
            showMessage("地址数据有误");
        }
    }

    /**
     * Cached after the first build, so it keeps the lists it was given at that time until
     * onDestroyView clears it.
     */
    private OptionsPickerView pickerView;

    /**
     * Opens the three-column area picker, restoring the indices saved in JxzlApp slot values.
     */
    private void showAreaPicker() {
        if (pickerView != null) {
            // On reopening, only the saved selection is restored before showing; the builder is
            // skipped.
            pickerView.setSelectOptions(JxzlApp.getInstance().getSlotValues()[0], JxzlApp.getInstance().getSlotValues()[1], JxzlApp.getInstance().getSlotValues()[2]);
            pickerView.show();
            return;
        }
        com.bigkoo.pickerview.builder.OptionsPickerBuilder builder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(getBaseActivity(), new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Maps the column indices back to AreaBean objects: province options1, then city
                // options2. It descends to district options3 only when the city has children;
                // otherwise the city itself is kept, because that column held the "-" placeholder.
                selectedArea = JxzlApp.getInstance().getAreaList().get(options1).getChild().get(options2);
                if (selectedArea.getChild() != null && selectedArea.getChild().size() > 0) {
                    selectedArea = selectedArea.getChild().get(options3);
                }
                // Saves the area in JxzlApp and posts it on EventBus, where onAreaEvent in this
                // fragment also receives it when registered.
                selectedArea.setAreap(options1, options2, options3);
                //设置当前选择的区域地址
                JxzlApp.getInstance().saveArea(selectedArea);
                EventBus.getDefault().post(selectedArea);
                if (activity != null) {
                    ((MainActivity) activity).refreshHomeFragment();
                }
                //保存选中地址
                JxzlApp.getInstance().setSlotValue(options1, 0);
                JxzlApp.getInstance().setSlotValue(options2, 1);
                JxzlApp.getInstance().setSlotValue(options3, 2);
                // 将选中的地址显示在tvAddr上
                if ("-".equals(districtNames.get(options1).get(options2).get(options3))) {
                    tvAddr.setText(cityNames.get(options1).get(options2));
                } else {
                    tvAddr.setText(districtNames.get(options1).get(options2) == null || districtNames.get(options1).get(options2).size() <= 0 ? cityNames.get(options1).get(options2) : districtNames.get(options1).get(options2).get(options3));
                }
            }
        });
        builder.setTitleText("选择区域")
                .setDividerColor(0xFFF1F1F1)
                .setSelectOptions(0, 0)
                .setTitleBgColor(0xFFF1F1F1)
                .setContentTextSize(15)
                .setSubCalSize(15)
                .setTitleSize(Gravity.CENTER)
                .setTitleColor(0xFF000000)
                .setCancelColor(0xFF636363)
                .setSubmitColor(0xFF3882F4)
                .setBgColor(0xFFFFFFFF)
                .setLineSpacingMultiplier(2.0f)
                .setTextColorCenter(0xFF636363)
                .isRestoreItem(false)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setBackgroundId(0x03000000);

        pickerView = builder.build();
        // All three columns come from the parallel lists built in prepareAreaPicker.
        pickerView.setPicker(provinceNames, cityNames, districtNames);
        pickerView.setSelectOptions(JxzlApp.getInstance().getSlotValues()[0], JxzlApp.getInstance().getSlotValues()[1], JxzlApp.getInstance().getSlotValues()[2]);//默认选中项
        pickerView.show();
    }

    /**
     * Fetches the score config, stores it in JxzlApp, then opens TopDaysDialog. onTopClick calls
     * this only when the stored config has an empty id.
     */
    private void loadScoreConfig() {
        showLoading();
        FormBody formBody = new FormBody.Builder().build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requestBuild = new Request.Builder();
        requestBuild.url(AppConfig.serverUrl + "app/score/u/scoreConfig").post(formBody);
        okHttpClient.newCall(requestBuild.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The spinner is hidden before the body is checked, so every response outcome
                // leaves it dismissed.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> dismissLoading());
                }
                // Runs on OkHttp's background thread, so all UI work below is posted with
                // runOnUiThread and skipped when the fragment has no activity.
                String json = response.body().string();
                if (TextUtils.isEmpty(json)) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showMessage("数据获取失败"));
                    }
                    return;
                }
                // The raw body is passed through ResponseDecoder. An empty result is treated like
                // an empty body.
                String responseJson = ResponseDecoder.decode(json);

                if (TextUtils.isEmpty(responseJson)) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showMessage("数据获取失败"));
                    }
                    return;
                }
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<ScoreConfigBean>>() {
                    }.getType();
                    BaseBean<ScoreConfigBean> bean = gson.fromJson(responseJson, type);
                    // Success needs isSuccess, status code 1 and non-null data together; any other
                    // combination only shows the failure toast.
                    if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1 && bean.getData() != null) {
                        JxzlApp.getInstance().setScoreConfig(bean.getData());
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

            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> dismissLoading());
                    getActivity().runOnUiThread(() -> showMessage("链接失败"));
                }
            }
        });
    }

    /**
     * The points value comes from TopDaysDialog. The dialog shows a cost of getLookTelAdvertis()
     * times points and the balance from getPendingCount(). Example: 5 per unit and points 3 show
     * "15".
     */
    private void showTopDialog(int points) {
        // A config with an empty id means no config was loaded, so the dialog is not shown.
        if (TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())) {
            showMessage("积分数据出错，请退出APP重试~");
            return;
        }

        TwoTextDialog topDialog = new TwoTextDialog(getContext(), R.style.custom_dialog, new TwoTextDialog.DialogListener() {
            @Override
            public void onConfirm() {
                //判断是否满足点击需求
                boolean haveScore = JxzlApp.getInstance().getScoreConfig().getLookTelAdvertis() > JxzlApp.getInstance().getPendingCount();
                if (haveScore) {
                    //去获取积分
                    showConfirmDialog("温馨提示", "您的积分不足，是否去获取积分？", (dialog, which) -> activity.openActivity(GetPointsActivity.class), "确定", null, "取消");
                } else {
                    requestScoreOperate(points);
                }
            }

            @Override
            public void onCancel() {
                // Cancelling the dialog opens GetPointsActivity rather than only closing.
                getBaseActivity().openActivity(GetPointsActivity.class);
            }
        });
        // The texts are set after show(), replacing whatever TwoTextDialog displays first.
        topDialog.show();

        //修改显示信息
        SpanUtils topSpan = new SpanUtils();
        topSpan.append("置顶信息需扣");
        topSpan.append((JxzlApp.getInstance().getScoreConfig().getLookTelAdvertis() * points) + "");
        topSpan.setForegroundColor(getResources().getColor(R.color.red)).append("个积分哦");
        topDialog.setTexts(topSpan.create().toString(), "当前账户还有" + JxzlApp.getInstance().getPendingCount() + "积分");
    }

    /**
     * Posts the top request for selectedWorkerId with a SignUtils signature, tag 2, type 4, an
     * empty topScore and num set to the points chosen in TopDaysDialog.
     */
    private void requestScoreOperate(int points) {
        showLoading();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("sign", SignUtils.sign("app/score/scoreOperate"));
        bodyBuilder.add("uid", JxzlApp.getInstance().getUid());
        bodyBuilder.add("tag", 2 + "");
        bodyBuilder.add("num", points + "");
        bodyBuilder.add("type", "4");
        bodyBuilder.add("id", selectedWorkerId);
        bodyBuilder.add("topScore", "");
        FormBody formBody = bodyBuilder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requestBuild = new Request.Builder();
        requestBuild.url(AppConfig.serverUrl + "app/score/scoreOperate").post(formBody);
        okHttpClient.newCall(requestBuild.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Here the activity field is used, while loadScoreConfig checks getActivity();
                // every UI post is skipped when it is null.
                if (activity != null) {
                    activity.runOnUiThread(() -> dismissLoading());
                }
                String json = response.body().string();
                if (TextUtils.isEmpty(json)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> showMessage("操作失败"));
                    }
                    return;
                }
                String responseJson = ResponseDecoder.decode(json);
                if (TextUtils.isEmpty(responseJson)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> showMessage("操作失败"));
                    }
                    return;
                }
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<String>>() {
                    }.getType();
                    BaseBean<String> bean = gson.fromJson(responseJson, type);
                    // Status 1 toasts and reloads the list. Status -103 without success clears the
                    // stored user data, posts a UserBean and opens the login screen. Status 2 with
                    // success offers GetPointsActivity. Anything else shows the server message or
                    // "操作失败".
                    if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                        //操作成功
                        if (activity != null) {
                            activity.runOnUiThread(() -> showMessage("操作成功！"));
                            activity.runOnUiThread(() -> refreshLayout.autoRefresh());
                        }
                    } else if (bean != null && !bean.isSuccess() && bean.getStatusCode() == -103) {
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        // The empty UserBean reaches onUserBean below as well, which reloads page
                        // 1 when this fragment is registered.
                        EventBus.getDefault().post(new UserBean());
                        if (activity != null) {
                            activity.runOnUiThread(() -> showMessage("登录超时"));
                            activity.runOnUiThread(() -> activity.openActivity(WxLoginActivity.class));
                        }
                    } else if (bean != null && bean.isSuccess() && bean.getStatusCode() == 2) {
                        if (activity != null) {
                            activity.runOnUiThread(() -> showConfirmDialog("温馨提示", "您的积分不足，是否去获取积分？", (dialog, which) -> activity.openActivity(GetPointsActivity.class), "确定", null, "取消"));
                        }
                    } else {
                        if (activity != null) {
                            activity.runOnUiThread(() -> showMessage(bean != null ? bean.getMessage() : "操作失败"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> showMessage("操作失败"));
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> dismissLoading());
                    activity.runOnUiThread(() -> showMessage("操作失败"));
                }
            }
        });
    }


    /**
     * Opens TopDaysDialog, whose chosen points feed showTopDialog. It first checks that a score
     * config with an id is stored.
     */
    private void showScoreDialog() {
        if (TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())) {
            showMessage("积分数据出错，请退出APP重试~");
            return;
        }
        TopDaysDialog topDaysDialog = new TopDaysDialog(getContext(), R.style.custom_dialog, new TopDaysDialog.TopDaysListener() {
            @Override
            public void onDaysSelected(int points) {
                showTopDialog(points);
            }
        });
        topDaysDialog.show();
    }

    /**
     * Sets up a single-column list with 2 dp item spacing. The adapter reads workerList directly.
     */
    private void initRecyclerView() {
        workerList = new ArrayList<>();
        recruitAdapter = new RecruitListAdapter(workerList, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dp2px(2.0F), false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(recruitAdapter);
        recruitAdapter.setListener(new RecruitListAdapter.RecruitListener() {
            // position indexes workerList, the same list the adapter draws, and that WorkerBean is
            // passed as the Parcelable "worker_info" to ZgrDesActivity.
            @Override
            public void onItemClick(int position) {
                //跳转详情页面
                activity.openActivityWithBundle(ZgrDesActivity.class, new ParamsBuilder().putParcelable("worker_info", workerList.get(position)).build());
            }

            @Override
            public void onSelectAllChanged(boolean isSelected) {

            }

            @Override
            public void onTopClick(int position) {
                // The id is stored first because requestScoreOperate reads the field later.
                // Without a loaded config, loadScoreConfig fetches it before showScoreDialog runs;
                // otherwise the dialog opens at once.
                selectedWorkerId = workerList.get(position).getId();
                // 打开置顶弹框（内部请求打开）
                if (TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())) {
                    //先请求积分信息
                    loadScoreConfig();
                } else {
                    showScoreDialog();
                }
            }
        });
    }

    /**
     * A null listener on either button just closes the dialog when that button is pressed.
     */
    protected void showConfirmDialog(String title, String msg, DialogInterface.OnClickListener okListener, String okText, DialogInterface.OnClickListener cancelListener, String cancelText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(okText, okListener);
        builder.setNegativeButton(cancelText, cancelListener);
        builder.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zgr;
    }

    public void showLoading() {
        showLoadingMessage("");
    }

    /**
     * Does nothing before loadData creates the dialog; showLoading passes an empty message.
     */
    public void showLoadingMessage(String message) {
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setMessage(message);
            loadingDialog.showLoading();
        }
    }

    /**
     * Also called from onDestroy, so it must tolerate a dialog that was never created.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
            loadingDialog.dismiss();
        }
    }

    /**
     * The order matters: views are bound first, then the listeners and adapter that use them are
     * set up, and selectedArea is filled before loadWorkerList reads its id.
     */
    @Override
    protected void loadData() {
        super.loadData();
        unbinder = ButterKnife.bind(this, rootView);
        loadingDialog = new LoadingDialog(getContext());
        initRefresh();
        initSearch();
        initRecyclerView();
        selectedArea = JxzlApp.getInstance().getAreaBean();
        tvAddr.setText(selectedArea.getName());
        // This label matches the entry loadJxTypes inserts at index 0. When that request succeeds
        // it calls autoRefresh, so a second page-1 load follows the one started here.
        tvJx.setText("所有工种");
        //加载工种
        loadJxTypes();
        //加载数据
        loadWorkerList(workType, pageNo);

    }

    /**
     * A null selection and the "所有工种" entry both give an empty id.
     */
    private String getSelectedJxTypeId() {
        return selectedJxType != null ? selectedJxType.getId() : "";
    }

    /**
     * Loads the work-type list. Failures, empty bodies and empty lists change nothing and show no
     * message, so jxTypeList stays null and the type dialog stays closed.
     */
    private void loadJxTypes() {
        FormBody formBody = new FormBody.Builder().build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requestBuild = new Request.Builder();
        requestBuild.url(AppConfig.serverUrl + "app/work/u/workTypeList").post(formBody);
        okHttpClient.newCall(requestBuild.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                String responseJson = ResponseDecoder.decode(json);

                if (TextUtils.isEmpty(responseJson)) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<List<JxTypeBean>>>() {
                    }.getType();
                    BaseBean<List<JxTypeBean>> bean = gson.fromJson(responseJson, type);

                    if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1
                            && bean.getData() != null && bean.getData().size() > 0) {
                        if (getActivity() == null) {
                            return;
                        }
                        // Changes are made on the UI thread. The view checks cover a response that
                        // arrives after onDestroyView has unbound the views.
                        getActivity().runOnUiThread(() -> {
                            jxTypeList = bean.getData();
                            // The inserted entry has an empty id and goes into the list returned
                            // by the server, so the dialog and getSelectedJxTypeId both see it.
                            jxTypeList.add(0, new JxTypeBean("", "所有工种"));
                            selectedJxType = jxTypeList.get(0);
                            if (tvJx != null && refreshLayout != null) {
                                tvJx.setText(selectedJxType.getName());
                                refreshLayout.autoRefresh();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivity().runOnUiThread(() -> {
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                getActivity().runOnUiThread(() -> {
                });
            }
        });
    }

    /**
     * The parameter pageNo is the page being requested and shadows the field; the callbacks use
     * ZgrFragment.this.pageNo where they mean the field.
     */
    private void loadWorkerList(String type, int pageNo) {
        FormBody.Builder formBody = new FormBody.Builder();
        // An area with an empty id is sent as an empty areaId.
        formBody.add("areaId", TextUtils.isEmpty(selectedArea.getId()) ? "" : selectedArea.getId());
        formBody.add("workId", getSelectedJxTypeId());
        formBody.add("uid", JxzlApp.getInstance().getUid());
        formBody.add("descTag", sortTag);
        formBody.add("type", type);
        formBody.add("searchName", getSearchKeyword());
        formBody.add("pageNo", pageNo + "");
        // The page size is fixed at 10. Whatever rows come back are appended, and only an empty
        // page ends paging.
        formBody.add("pageSize", "10");
        FormBody build = formBody.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requestBuild = new Request.Builder();
        requestBuild.url(AppConfig.serverUrl + "app/work/u/workList").post(build);
        okHttpClient.newCall(requestBuild.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Each failure path first stops the refresh or load-more animation. When the field
                // pageNo is still 1, meaning nothing has loaded since the last reset, the whole
                // list area shows an error; otherwise a toast appears and the loaded rows stay.
                String json = response.body().string();
                if (TextUtils.isEmpty(json)) {
                    activity.runOnUiThread(() -> {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout != null && refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }
                        if (loadingLayout != null && ZgrFragment.this.pageNo == 1) {
                            // Marking the load failed lets setUserVisibleHint reload when the
                            // fragment becomes visible again.
                            loadFailed = true;
                            loadingLayout.setStatus(2);
                            loadingLayout.setErrorText("数据获取失败");
                        } else {
                            showMessage("数据获取失败");
                        }
                    });
                    return;
                }
                String responseJson = ResponseDecoder.decode(json);
                if (TextUtils.isEmpty(responseJson)) {
                    activity.runOnUiThread(() -> {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout != null && refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }
                        if (loadingLayout != null && ZgrFragment.this.pageNo == 1) {
                            loadFailed = true;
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
                    Type type = new TypeToken<BaseBean<BasePage<WorkerBean>>>() {
                    }.getType();
                    BaseBean<BasePage<WorkerBean>> bean = gson.fromJson(responseJson, type);

                    // If the fragment is detached the result is dropped, and the refresh animation
                    // is not stopped here.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(() -> {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout != null && refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }
                        if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                            //成功获取数据
                            if (bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                                if (loadingLayout != null) {
                                    loadingLayout.setStatus(0);
                                }
                                loadFailed = false;
                                // Compares the requested page: page 1 replaces the rows, any later
                                // page appends to them.
                                if (pageNo == 1) {
                                    workerList.clear();
                                }
                                workerList.addAll(bean.getData().getList());
                                recruitAdapter.notifyDataSetChanged();
                                // The field becomes the requested page plus one. Example:
                                // requesting 2 with rows sets it to 3.
                                ZgrFragment.this.pageNo = pageNo + 1;
                            } else {
                                // An empty page on a first load shows the empty state. On later
                                // pages only a toast appears and pageNo stays put, so the next
                                // pull-up asks for the same page again.
                                if (loadingLayout != null && ZgrFragment.this.pageNo == 1) {
                                    loadFailed = true;
                                    loadingLayout.setStatus(1);
                                    loadingLayout.setEmptyText("暂无数据");
                                } else {
                                    showMessage("暂无数据");
                                }
                            }
                        } else if (bean != null && !bean.isSuccess() && bean.getStatusCode() == -103) {
                            //没有登录，跳转去登陆
                            CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                            // Status -103 clears the stored user data, posts an empty UserBean and
                            // opens the login screen. On a first load the error layout shows the
                            // server message as well.
                            EventBus.getDefault().post(new UserBean());
                            showMessage("登录超时");
                            if (loadingLayout != null && ZgrFragment.this.pageNo == 1) {
                                loadFailed = true;
                                loadingLayout.setStatus(2);
                                loadingLayout.setErrorText(bean.getMessage());
                            }
                            if (activity != null) {
                                activity.openActivity(WxLoginActivity.class);
                            }
                        } else {
                            // Any other status, or an unparsable body, shows the server message
                            // when present and "数据获取失败" otherwise.
                            if (loadingLayout != null && ZgrFragment.this.pageNo == 1) {
                                loadFailed = true;
                                loadingLayout.setStatus(2);
                                loadingLayout.setErrorText(bean != null ? bean.getMessage() : "数据获取失败");
                            } else {
                                showMessage(bean != null ? bean.getMessage() : "数据获取失败");
                            }
                        }
                    });

                } catch (Exception e) {
                    // Parse errors are handled like an empty body: the animations stop, then the
                    // error layout or a toast appears depending on the field pageNo.
                    e.printStackTrace();
                    activity.runOnUiThread(() -> {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout != null && refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }
                        if (loadingLayout != null && ZgrFragment.this.pageNo == 1) {
                            loadFailed = true;
                            loadingLayout.setStatus(2);
                            loadingLayout.setErrorText("数据获取失败");
                        } else {
                            showMessage("数据获取失败");
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures follow the same split, with the text "链接失败".
                activity.runOnUiThread(() -> {
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh();
                    }
                    if (refreshLayout != null && refreshLayout.isLoading()) {
                        refreshLayout.finishLoadMore();
                    }
                    if (loadingLayout != null && ZgrFragment.this.pageNo == 1) {
                        loadFailed = true;
                        loadingLayout.setStatus(2);
                        loadingLayout.setErrorText("链接失败");
                    } else {
                        showMessage("链接失败");
                    }
                });
            }
        });
    }

    /**
     * Does nothing until jxTypeList has loaded. The dialog is created on first use and reused
     * after that.
     */
    private void showJxTypeDialog() {
        if (jxTypeList != null && jxTypeList.size() > 0) {
            if (jxTypeDialog == null) {
                jxTypeDialog = new JxTypeListOneDialog(getContext(), R.style.custom_dialog, jxTypeList, new JxTypeListOneDialog.OnTypeSelectedListener() {
                    @Override
                    public void onTypeSelected(JxTypeBean selectedJxType1) {
                        // A new type restarts from page 1. Here loadWorkerList is called directly
                        // instead of through autoRefresh, so no pull-down animation plays.
                        selectedJxType = selectedJxType1;
                        tvJx.setText(selectedJxType.getName());
                        pageNo = 1;
                        loadWorkerList(workType, pageNo);
                    }
                });
            }
            jxTypeDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides a loading dialog that may still be showing when the fragment is destroyed.
        dismissLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views. The dialogs are dropped so that the next view creates them
        // again with fresh state.
        unbinder.unbind();
        if (jxTypeDialog != null) {
            jxTypeDialog.cancel();
            jxTypeDialog = null;
        }
        if (pickerView != null) {
            pickerView.dismiss();
            pickerView = null;
        }
    }

    @OnClick({R.id.tv_addr, R.id.tv_jx, R.id.tv_zx, R.id.iv_clear})
    public void onClick(View view) {
        // Click targets are bound by the @OnClick annotation above, after ButterKnife.bind in
        // loadData.
        switch (view.getId()) {
            case R.id.tv_addr:
                prepareAreaPicker();
                break;
            case R.id.tv_jx:
                showJxTypeDialog();
                break;
            case R.id.tv_zx:
                // Builds menu labels from typeList in order, so the selected position maps
                // straight back to typeList.
                if (typeList != null && typeList.size() > 0) {
                    String[] str = new String[typeList.size()];
                    for (int i = 0; i < typeList.size(); i++) {
                        str[i] = typeList.get(i).getName();
                    }
                    com.lxj.xpopup.XPopup.Builder popupMenu = new com.lxj.xpopup.XPopup.Builder(getContext());
                    popupMenu.atView(view);
                    popupMenu.asAttachList(str, new int[typeList.size()], new com.lxj.xpopup.interfaces.OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            // The chosen entry's id becomes descTag, and autoRefresh reloads from
                            // page 1 with it.
                            sortTag = "" + typeList.get(position).getId();
                            refreshLayout.autoRefresh();
                        }
                    }).show();
                }
                break;
            case R.id.iv_clear:
                // Clearing the text fires the TextWatcher, which hides the icon and reloads the
                // unfiltered list.
                rtSearch.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Retries page 1 only when the fragment becomes visible after a load marked as failed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //加载失败后再次可见时重新加载
        if (getUserVisibleHint() && loadFailed) {
            pageNo = 1;
            loadWorkerList(workType, pageNo);
        }
    }

    /**
     * Returns early when the search box is not bound, since its window token is needed.
     */
    private void hideKeyboard() {
        if (rtSearch == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Any posted WorkerBean reloads page 1 directly, without the refresh animation.
     */
    @Subscribe
    public void onZpEvent(WorkerBean workerBean) {
        pageNo = 1;
        loadWorkerList(workType, pageNo);
    }

    /**
     * A posted UserBean, including the empty one sent on -103, reloads page 1.
     */
    @Subscribe
    public void onUserBean(UserBean userBean) {
        pageNo = 1;
        loadWorkerList(workType, pageNo);
    }

    /**
     * The posted bean is not read; the area is taken from JxzlApp, where the picker saved it
     * before posting.
     */
    @Subscribe
    public void onAreaEvent(AreaBean addBean) {
        selectedArea = JxzlApp.getInstance().getAreaBean();
        tvAddr.setText(selectedArea.getName());
        refreshLayout.autoRefresh();
    }

    /**
     * For type 4 only, finds the first row whose id equals the event's mid, replaces its phone,
     * redraws that single row and stops.
     */
    @Subscribe
    public void onChangeScore(ChangeScoreBean changeScoreBean) {
        if (changeScoreBean.getType() == 4) {
            for (int i = 0; i < workerList.size(); i++) {
                if (workerList.get(i).getId().equals(changeScoreBean.getMid())) {
                    workerList.get(i).setTel(changeScoreBean.getPhone());
                    recruitAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }
}
