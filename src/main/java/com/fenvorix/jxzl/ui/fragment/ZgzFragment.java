/*
 * Shows a paged list of job posts fetched from the server and lets the user narrow it by area, job
 * category, sort tag and search keyword, and pay points to pin a post. Every filter change funnels
 * into loadJobList, usually through refreshLayout.autoRefresh(), whose refresh listener resets
 * pageNo to 1. The filter values live in shared fields, and the list field pageNo is advanced only
 * after a non-empty page arrives. Each OkHttp request is decoded with ResponseDecoder, parsed with
 * Gson into BaseBean, and handled back on the UI thread. Pinning runs onDeleteClick, then
 * loadScoreConfig if needed, then showScoreDialog, showScoreConfirm and submitScoreOperate.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Parcelable;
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.base.BaseFragment;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.elvelio.xbspubliclibrary.dialog.LoadingDialog;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.JobListAdapter;
import com.fenvorix.jxzl.bean.AreaBean;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.JobInfoBean;
import com.fenvorix.jxzl.bean.JxTypeBean;
import com.fenvorix.jxzl.bean.ScoreConfigBean;
import com.fenvorix.jxzl.bean.TypeBean;
import com.fenvorix.jxzl.event.ChangeScoreBean;
import com.fenvorix.jxzl.ui.activity.FindWorkDesActivity;
import com.fenvorix.jxzl.ui.activity.GetPointsActivity;
import com.fenvorix.jxzl.ui.activity.MainActivity;
import com.fenvorix.jxzl.ui.dialog.JxTypeListOneDialog;
import com.fenvorix.jxzl.ui.dialog.TopDaysDialog;
import com.fenvorix.jxzl.ui.dialog.TwoTextDialog;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.SpanUtils;
import com.fenvorix.jxzl.widget.loading_layout.LoadingLayout;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZgzFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * ButterKnife routes clicks from the four listed view ids here. Clearing the search text also
     * fires the TextWatcher, whose empty branch refreshes the list without a keyword.
     */
    @OnClick({R.id.iv_clear, R.id.ll_old, R.id.ll_jx, R.id.ll_addr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear://删除关闭
                rtSearch.setText("");
                break;

            case R.id.ll_jx://选择工种
                showJxTypeDialog();
                break;
            case R.id.ll_addr:
                showAreaPicker();
                break;
            case R.id.ll_old:
                // The sort popup is only offered once typeList holds entries; with a null or empty
                // list the click does nothing.
                if (typeList != null && typeList.size() > 0) {
                    // The popup takes plain strings, so the TypeBean names are copied in the same
                    // order as typeList. That lets the selected position index straight back into
                    // typeList.
                    String[] str = new String[typeList.size()];
                    for (int i = 0; i < typeList.size(); i++) {
                        str[i] = typeList.get(i).getName();
                    }
                    com.lxj.xpopup.XPopup.Builder popup = new com.lxj.xpopup.XPopup.Builder(getContext());
                    popup.atView(view);
                    popup.asAttachList(str, new int[typeList.size()], new com.lxj.xpopup.interfaces.OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            // The chosen type id becomes sortTag, which loadJobList sends as
                            // descTag. autoRefresh then goes through onRefresh, so paging restarts
                            // at page 1.
                            sortTag = "" + typeList.get(position).getId();
                            refreshLayout.autoRefresh();
                        }
                    }).show();
                }
                break;
        }
    }

    Unbinder unbinder;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    @BindView(R.id.tv_zx)
    TextView tvZx;
    @BindView(R.id.tv_jx)
    TextView tvJx;
    @BindView(R.id.tv_addr)
    TextView tvAddr;

    @BindView(R.id.rt_search)
    EditText rtSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;

    private LoadingDialog loadingDialog;

    /**
     * Next page to request. loadJobList sets it to the requested page plus one after a non-empty
     * result, and refresh paths reset it to 1. For example, a first load of page 1 that returns
     * items leaves it at 2, and the next pull-up requests page 2.
     */
    private int pageNo = 1;
    /**
     * Sent unchanged as the type form field on every job list request.
     */
    private String jobType = "5";
    /**
     * Set true whenever the first page fails or comes back empty, and false after a non-empty
     * page. setUserVisibleHint reads it to decide whether to reload when the fragment becomes
     * visible again.
     */
    private boolean needsReload = false;
    /**
     * Filter for the areaId request field. It starts from JxzlApp's saved area in loadData and is
     * replaced by picker choices and area events, so it must be non-null before loadJobList runs.
     */
    private AreaBean selectedArea;
    private List<TypeBean> typeList;
    /**
     * Sort value sent as descTag; it starts at "0" and is replaced by the id picked in the ll_old
     * popup.
     */
    private String sortTag = "0";
    /**
     * Id of the job whose pin action was tapped. submitScoreOperate posts it later, after the user
     * has gone through the days and confirmation dialogs.
     */
    private String selectedJobId = "";



    /**
     * Filled only by a successful loadJxTypes, with a "所有工种" entry inserted at index 0. Until then
     * showJxTypeDialog returns without showing anything.
     */
    private List<JxTypeBean> jxTypes; // 存储从服务器获取的工种数据
    private JxTypeBean selectedJxType; // 当前选中的工种，null 表示全部工种


    /**
     * These three lists are parallel, indexed by province, then city, then district, and form the
     * columns of the three-level picker. They are filled lazily the first time showAreaPicker
     * runs.
     */
    private ArrayList<String> provinceNames = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<>();

    private OptionsPickerView areaPicker;
    private JxTypeListOneDialog jxTypeDialog;

    // Adapter and data for the RecyclerView
    private JobListAdapter jobListAdapter;
    /**
     * The same list instance is handed to JobListAdapter, so loadJobList and onChangeScore change
     * it in place and then notify the adapter instead of replacing it.
     */
    private List<JobInfoBean> jobList;

    /**
     * 初始化搜索监听器
     */
    private void setupSearchListeners() {
        // The listener only toggles the clear icon and reacts to the box becoming empty. The
        // keyword itself is read again by getSearchKeyword on every load, so any refresh uses the
        // current text.
        rtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 不需要处理
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 根据输入内容显示或隐藏清除按钮
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    // When the text becomes empty, as after tapping iv_clear, the list reloads
                    // from page 1 with an empty searchName.
                    ivClear.setVisibility(View.GONE);
                    // 当搜索框为空时，自动刷新列表显示所有数据
                    refreshLayout.autoRefresh();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 不需要处理
            }
        });

        // 设置回车键搜索
        rtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Returning false for other actions
                // leaves their default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 执行搜索操作
     */
    private void performSearch() {
        String keyword = getSearchKeyword();
        // A blank keyword after trimming shows a toast and does not refresh. Only a non-empty
        // keyword hides the keyboard and reloads page 1 through autoRefresh.
        if (!TextUtils.isEmpty(keyword)) {
            // 隐藏键盘
            hideKeyboard();
            // 刷新列表，加入搜索关键字参数进行筛选
            refreshLayout.autoRefresh();
        } else {
            ToastUtil.show("请输入搜索关键字");
        }
    }
    // 显示地址选择器，三级联动
    private void showAreaPicker() {
        // The column lists are rebuilt only if any of them is empty, so after the first successful
        // build later calls reuse them. A partial build is cleared first so that the indices stay
        // aligned.
        if (provinceNames.size() == 0 || cityNames.size() == 0 || districtNames.size() == 0) {
            provinceNames.clear();
            cityNames.clear();
            districtNames.clear();
            for (AreaBean provinceBean : JxzlApp.getInstance().getAreaList()) {
                provinceNames.add(provinceBean.getName());
                ArrayList<String> cities = new ArrayList<>();
                ArrayList<ArrayList<String>> districts = new ArrayList<>();
                for (AreaBean cityBean : provinceBean.getChild()) {
                    cities.add(cityBean.getName());
                    ArrayList<String> districtList = new ArrayList<>();
                    // A city with no districts gets a single "-" entry, so the third column still
                    // has one row per city and the indices line up. The select handler checks for
                    // "-" to show the city name instead.
                    if (cityBean.getChild() != null && cityBean.getChild().size() > 0) {
                        for (AreaBean districtBean : cityBean.getChild()) {
                            districtList.add(districtBean.getName());
                        }
                    } else {
                        districtList.add("-");
                    }
                    districts.add(districtList);
                }
                cityNames.add(cities);
                districtNames.add(districts);
            }
        }
        // If JxzlApp's area list was empty, the lists stay empty and a message is shown instead of
        // opening an empty picker.
        if (provinceNames.size() > 0 && cityNames.size() > 0 && districtNames.size() > 0) {
            initAreaPicker();
        } else {
            showMessage("地址数据有误");
        }
    }

    /**
     * Builds the cost confirmation for pinning a post for the given number of days. It needs the
     * cached score config, which loadScoreConfig or an earlier call must have stored.
     */
    private void showScoreConfirm(int days) {

        // An empty config id means no usable score config is cached, so the flow stops here with a
        // message.
        if (TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())) {
            showMessage("积分数据出错，请退出APP重试~");
            return;
        }
        TwoTextDialog twoTextDialog = new TwoTextDialog(getContext(), R.style.CustomDialog, new TwoTextDialog.DialogListener() {
            @Override
            public void onConfirm() {
                //调用接口
                if (JxzlApp.getInstance().getScoreConfig().getLookTelAdvertis() > JxzlApp.getInstance().getPendingCount()) {
                    showAlertDialog("温馨提示", "您的积分不足，是否去获取积分？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.openActivity(GetPointsActivity.class);
                        }
                    }, "确定", null, "取消");
                } else {
                    submitScoreOperate(days);
                }
            }
            @Override
            public void onCancel() {
                getBaseActivity().openActivity(GetPointsActivity.class);
            }
        });
        twoTextDialog.show();
        // The shown cost is getLookTelAdvertis() times days; for example, a configured 10 and 3
        // days displays 30. Converting the span with toString() keeps only the text, so the colour
        // set on the number does not reach setTexts.
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append("置顶信息需扣");
        spanUtils.append("" + JxzlApp.getInstance().getScoreConfig().getLookTelAdvertis() * days);
        spanUtils.setForegroundColor(getResources().getColor(R.color.read_color));
        spanUtils.append("个积分哦");
        twoTextDialog.setTexts(spanUtils.create().toString(), "当前账户还有" + JxzlApp.getInstance().getPendingCount() + "积分");
    }

    /**
     * Posts the pin request: tag "2", type "4", num set to the chosen days, and id set to the job
     * stored in selectedJobId. The sign field is computed by SignUtils from the endpoint path.
     */
    private void submitScoreOperate(int days) {
        showLoading();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("sign", SignUtils.sign("app/score/scoreOperate"));
        formBuilder.add("uid", JxzlApp.getInstance().getUid());
        formBuilder.add("tag", "2");
        formBuilder.add("num", days + "");
        formBuilder.add("type", "4");
        formBuilder.add("id", selectedJobId);
        formBuilder.add("topScore", "");
        FormBody requestBody = formBuilder.build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder request2Builder = new Request.Builder();
        request2Builder.url(AppConfig.serverUrl + "app/score/scoreOperate");
        request2Builder.post(requestBody);
        client.newCall(request2Builder.build()).enqueue(new okhttp3.Callback(){
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The loading dialog is dismissed as soon as any response arrives, before the body
                // is read. Every later branch therefore only needs to show its outcome.
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        hideLoading();
                    });
                }
                // OkHttp delivers onResponse on a background thread, so every UI call below is
                // posted through runOnUiThread.
                String res = response.body().string();
                if (TextUtils.isEmpty(res)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            showMessage("操作失败");
                        });
                    }
                    return;
                }
                String decryptedData = ResponseDecoder.decode(res);
                if (TextUtils.isEmpty(decryptedData)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            showMessage("操作失败");
                        });
                    }
                    return;
                }
                try {
                    Type type = new com.google.gson.reflect.TypeToken<BaseBean<String>>() {
                    }.getType();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    BaseBean<String> baseBean = gson.fromJson(decryptedData, type);
                    // A success flag with status 1 means the pin went through. autoRefresh reloads
                    // the list from page 1, so the pinned post shows in its new place.
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                showMessage("操作成功！");
                                refreshLayout.autoRefresh();
                            });
                        }

                    }   else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                showMessage("登录超时");
                                activity.openActivity(WxLoginActivity.class);
                            });
                        }
                    }else if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 2) {
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                showAlertDialog("温馨提示", "您的积分不足，是否去获取积分？", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.openActivity(GetPointsActivity.class);
                                    }
                                }, "确定", null, "取消");
                            });
                        }
                    }else {
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                showMessage(baseBean != null ? baseBean.getMessage() : "操作失败");
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            showMessage("操作失败");
                        });
                    }
                }
            }
            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        hideLoading();
                        showMessage("操作失败");
                    });
                }
            }
        });

    }

    /**
     * On later calls the existing picker is reused and only re-positioned to the saved slot
     * values. The column data it was built with is not reset.
     */
    private void initAreaPicker() {
        if (areaPicker != null) {
            areaPicker.setSelectOptions(JxzlApp.getInstance().getSlotValues()[0], JxzlApp.getInstance().getSlotValues()[1], JxzlApp.getInstance().getSlotValues()[2]);//省，市，区县
            areaPicker.show();
            return;
        }
        com.bigkoo.pickerview.builder.OptionsPickerBuilder builder = new  com.bigkoo.pickerview.builder.OptionsPickerBuilder(getBaseActivity(), new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The first two picker indices always pick a province and city from JxzlApp's area
                // list. The third index goes one level deeper only when that city has children;
                // otherwise the city itself is the selected area.
                selectedArea = JxzlApp.getInstance().getAreaList().get(options1).getChild().get(options2);
                if (selectedArea.getChild() != null && selectedArea.getChild().size() > 0) {
                    selectedArea = selectedArea.getChild().get(options3);
                }
                // The chosen indices are stored on the area and saved, then also stored as slot
                // values 0 to 2. Reopening the picker starts at the last choice.
                selectedArea.setAreap(options1, options2, options3);
                JxzlApp.getInstance().saveArea(selectedArea);
                // The area is posted on the default EventBus; onAreaEvent in this class takes
                // AreaBean events and reloads page 1 with the saved area.
                EventBus.getDefault().post(selectedArea);
                if (activity != null) {
                    ((MainActivity) activity).refreshHomeFragment();
                }
                JxzlApp.getInstance().setSlotValue(options1, 0);
                JxzlApp.getInstance().setSlotValue(options2, 1);
                JxzlApp.getInstance().setSlotValue(options3, 2);
                // The "-" placeholder from showAreaPicker marks a city without districts, so the
                // label falls back to the city name.
                if ("-".equals(districtNames.get(options1).get(options2).get(options3))) {
                    tvAddr.setText(cityNames.get(options1).get(options2));
                } else {
                    tvAddr.setText(districtNames.get(options1).get(options2) != null && districtNames.get(options1).get(options2).size() > 0 ? districtNames.get(options1).get(options2).get(options3) : cityNames.get(options1).get(options2));
                }
            }
        });
        builder.setTitleText("选择区域");//标题
        builder.setDividerColor(0xfff1f1f1);
        builder.setSelectOptions(0, 0);
        builder.setTitleBgColor(0xfff1f1f1);
        builder.setContentTextSize(15);
        builder.setSubCalSize(15);
        builder.setTitleSize(Gravity.CENTER);
        builder.setTitleColor(Color.BLACK);
        builder.setCancelColor(0xff636363);
        builder.setSubmitColor(0xff3882f4);
        builder.setBgColor(Color.WHITE);
        builder.setLineSpacingMultiplier(2.0f);
        builder.setTextColorCenter(0xff636363);
        builder.isRestoreItem(false);
        builder.isCenterLabel(false);

        builder.setLabels("", "", "");
        builder.setBackgroundId(0x03000000);
        areaPicker = builder.build();

        // The three lists are passed as the linked data, so each column's rows depend on the index
        // chosen in the column before it.
        areaPicker.setPicker(provinceNames, cityNames, districtNames);
        areaPicker.setSelectOptions(JxzlApp.getInstance().getSlotValues()[0], JxzlApp.getInstance().getSlotValues()[1], JxzlApp.getInstance().getSlotValues()[2]);//省，市，区县
        areaPicker.show();
    }

    /**
     * 显示工种选择弹窗
     */
    private void showJxTypeDialog() {
        // Nothing is shown until loadJxTypes has filled jxTypes.
        if (jxTypes == null || jxTypes.size() <= 0) return;
        // 如果弹窗未初始化，则创建
        if (jxTypeDialog == null) {
            // The dialog is built once with the jxTypes list and kept until onDestroyView clears
            // it.
            jxTypeDialog = new JxTypeListOneDialog(getContext(), R.style.CustomDialog, jxTypes, new JxTypeListOneDialog.OnTypeSelectedListener() {
                @Override
                public void onTypeSelected(JxTypeBean selectedType) {
                    // 当用户选择了一个工种后，更新状态并刷新列表
                    selectedJxType = selectedType;
                    tvJx.setText(selectedJxType.getName());
                    // This path calls loadJobList directly instead of autoRefresh, so pageNo has
                    // to be reset here to make the response replace the list.
                    pageNo = 1; // 重置页码以加载新工种的数据
                    loadJobList(jobType, pageNo);
                }
            });
        }
        jxTypeDialog.show();
    }
    /**
     * 获取当前选中的工种ID。
     *
     * @return 如果选中了特定工种，则返回其ID；如果选中了"全部工种"，则返回空字符串 ""。
     */
    private String getSelectedJxTypeId() {
        // The "所有工种" entry built in loadJxTypes has an empty id, so choosing it sends an empty
        // workId just like having no selection.
        return selectedJxType != null ? selectedJxType.getId() : "";
    }

    /**
     * 获取搜索关键字
     */
    private String getSearchKeyword() {
        // Trimmed, so input made only of spaces counts as empty in performSearch and is sent as an
        // empty searchName.
        return rtSearch.getText().toString().trim();
    }

    // 加载职位列表
    private void loadJobList(String type,int pageNo) {

        FormBody.Builder formBuilder = new FormBody.Builder();
        // selectedArea is read directly, so callers must have set it first; loadData does so
        // before its first load.
        formBuilder.add("areaId", TextUtils.isEmpty(selectedArea.getId())?"": selectedArea.getId());
        formBuilder.add("workId", getSelectedJxTypeId());
        formBuilder.add("uid", JxzlApp.getInstance().getUid());
        formBuilder.add("descTag", sortTag);
        formBuilder.add("type", type);
        formBuilder.add("searchName", getSearchKeyword());
        formBuilder.add("pageNo", pageNo + "");
        // The page size is fixed at 10; pageNo counts pages, not items.
        formBuilder.add("pageSize", "10");
        FormBody requestBody = formBuilder.build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder request2Builder = new Request.Builder();
        request2Builder.url(AppConfig.serverUrl + "app/work/u/workList");
        request2Builder.post(requestBody);

        client.newCall(request2Builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Each failure path below does the same cleanup: it ends any running refresh or
                // load-more. When the field pageNo is still 1, it fills the loading layout with an
                // error text and sets needsReload; otherwise it shows only a toast.
                String res = response.body().string();
                if (TextUtils.isEmpty(res)) {
                    activity.runOnUiThread(() -> {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout != null && refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }
                        if (loadingLayout != null && ZgzFragment.this.pageNo == 1) {
                            needsReload = true;
                            loadingLayout.setStatus(2);
                            loadingLayout.setErrorText("数据获取失败");
                        } else {
                            showMessage("数据获取失败");
                        }
                    });
                    return;
                }
                String decryptedData = ResponseDecoder.decode(res);
                if (TextUtils.isEmpty(decryptedData)) {
                    activity.runOnUiThread(() -> {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout != null && refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }
                        if (loadingLayout != null && ZgzFragment.this.pageNo == 1) {
                            needsReload = true;
                            loadingLayout.setStatus(2);
                            loadingLayout.setErrorText("数据获取失败");
                        } else {
                            showMessage("数据获取失败");
                        }
                    });
                    return;
                }

                try {
                    Type type = new com.google.gson.reflect.TypeToken<BaseBean<BasePage<JobInfoBean>>>() {
                    }.getType();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    BaseBean<BasePage<JobInfoBean>> baseBean = gson.fromJson(decryptedData, type);
                    // Returns quietly if the fragment is no longer attached, so no UI work is
                    // posted.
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
                        if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                            // 成功获取数据后隐藏loading
                            if (baseBean.getData() != null && baseBean.getData().getList() != null && baseBean.getData().getList().size() > 0) {
                                if (loadingLayout != null) {
                                    loadingLayout.setStatus(0);
                                }
                                needsReload = false;
                                // Inside the lambda, pageNo is the requested page passed as the
                                // method parameter, not the field. Only a page-1 response clears
                                // the list, while later pages are appended.
                                if (pageNo == 1) {
                                    jobList.clear();
                                }
                                jobList.addAll(baseBean.getData().getList());
                                jobListAdapter.notifyDataSetChanged();
                                // The field becomes the requested page plus one; for example, a
                                // non-empty page 3 sets it to 4. Empty or failed pages leave it
                                // unchanged, so the next load-more asks for the same page again.
                                ZgzFragment.this.pageNo = pageNo + 1;
                            } else {
                                // An empty first page shows the empty text and marks needsReload.
                                // An empty later page only toasts, and the rows already loaded
                                // stay.
                                if (loadingLayout != null && ZgzFragment.this.pageNo == 1) {
                                    needsReload = true;
                                    loadingLayout.setStatus(1);
                                    loadingLayout.setEmptyText("暂无数据");
                                } else {
                                    showMessage("暂无数据");
                                }
                            }
                        } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                            CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                            EventBus.getDefault().post(new UserBean());
                            showMessage("登录超时");
                            if (loadingLayout != null && ZgzFragment.this.pageNo == 1) {
                                needsReload = true;
                                loadingLayout.setStatus(2);
                                loadingLayout.setErrorText(baseBean.getMessage());
                            }
                            if (activity != null) {
                                activity.openActivity(WxLoginActivity.class);
                            }
                        } else {
                            if (loadingLayout != null && ZgzFragment.this.pageNo == 1) {
                                needsReload = true;
                                loadingLayout.setStatus(2);
                                loadingLayout.setErrorText(baseBean != null ? baseBean.getMessage() : "数据获取失败");
                            } else {
                                showMessage(baseBean != null ? baseBean.getMessage() : "数据获取失败");
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(() -> {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout != null && refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }
                        if (loadingLayout != null && ZgzFragment.this.pageNo == 1) {
                            needsReload = true;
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
                activity.runOnUiThread(() -> {
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh();
                    }
                    if (refreshLayout != null && refreshLayout.isLoading()) {
                        refreshLayout.finishLoadMore();
                    }
                    if (loadingLayout != null && ZgzFragment.this.pageNo == 1) {
                        needsReload = true;
                        loadingLayout.setStatus(2);
                        loadingLayout.setErrorText("链接失败");
                    } else {
                        showMessage("链接失败");
                    }
                });
            }
        });
    }

    // 获取积分设置
    private void loadScoreConfig() {
        // The loading dialog covers the config request and is dismissed on the first response or
        // failure.
        showLoading();
        // 使用表单编码 (form) 而不是 JSON
        FormBody formBody = new FormBody.Builder().build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder()
                .url(AppConfig.serverUrl + "app/score/u/scoreConfig")
                .post(formBody);
        client.newCall(requestBuilder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        hideLoading();
                    });
                }

                String res = response.body().string();
                if (TextUtils.isEmpty(res)) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            showMessage("数据获取失败");
                        });
                    }
                    return;
                }
                String decryptedData = ResponseDecoder.decode(res);
                if (TextUtils.isEmpty(decryptedData)) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            showMessage("数据获取失败");
                        });
                    }
                    return;
                }

                try {
                    Type type = new com.google.gson.reflect.TypeToken<BaseBean<ScoreConfigBean>>() {
                    }.getType();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    BaseBean<ScoreConfigBean> baseBean = gson.fromJson(decryptedData, type);
                    // The config is accepted only with a success flag, status 1 and non-null data.
                    // It is cached in JxzlApp, which lets onDeleteClick skip this request next
                    // time and lets showScoreDialog pass its id check.
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1 && baseBean.getData() != null) {
                        // 缓存积分配置
                        JxzlApp.getInstance().setScoreConfig(baseBean.getData());
                        // 显示积分弹窗（需在主线程创建弹窗）
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                showScoreDialog();
                            });
                        }
                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                showMessage("数据获取失败");
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            showMessage("数据获取失败");
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        hideLoading();
                        showMessage("链接失败");
                    });
                }
            }
        });
    }

    // 加载工种列表
    private void loadJxTypes() {
        FormBody formBody = new FormBody.Builder().build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder()
                .url(AppConfig.serverUrl + "app/work/u/workTypeList")
                .post(formBody);

        client.newCall(requestBuilder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This request has no user-facing error handling: empty, undecodable or
                // unsuccessful responses just leave jxTypes unset.
                String res = response.body().string();
                if (TextUtils.isEmpty(res)) {
                    return;
                }
                String decryptedData = ResponseDecoder.decode(res);
                if (TextUtils.isEmpty(decryptedData)) {
                    return;
                }

                try {
                    Type type = new com.google.gson.reflect.TypeToken<BaseBean<List<JxTypeBean>>>() {}.getType();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    BaseBean<List<JxTypeBean>> baseBean = gson.fromJson(decryptedData, type);
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        if (baseBean.getData() != null) {
                            if (baseBean.getData() != null && baseBean.getData().size() > 0) {
                                if (getActivity() == null) {
                                    return;
                                }
                                // jxTypes is assigned on the UI thread, the same thread
                                // showJxTypeDialog reads it on.
                                getActivity().runOnUiThread(() -> {
                                    // 获取数据并预处理
                                    jxTypes = baseBean.getData();
                                    // 在列表顶部插入一个“所有工种”选项
                                    jxTypes.add(0, new JxTypeBean("", "所有工种"));
                                    // 设置默认选中的工种为“全部”
                                    selectedJxType = jxTypes.get(0);
                                    if (tvJx != null) {
                                        tvJx.setText(selectedJxType.getName());
                                    }
                                });
                            }
                        }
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
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        if (rtSearch == null) {
            return;
        }
        // The keyboard is hidden using the search box's window token, so the box must still be
        // attached.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    private void showScoreDialog() {
        // Same guard as showScoreConfirm. After loadScoreConfig, this check passes only if the
        // cached config carries a non-empty id.
        if (TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())) {
            showMessage("积分数据出错，请退出APP重试~");
            return;
        }
        // The days chosen in TopDaysDialog flow on to showScoreConfirm, which shows their cost
        // before anything is sent.
        TopDaysDialog dialog = new TopDaysDialog(getContext(), R.style.CustomDialog, new TopDaysDialog.TopDaysListener() {
            @Override
            public void onDaysSelected(int days) {
                showScoreConfirm(days);
            }
        });
        dialog.show();
    }


    // 初始化RecyclerView
    private void initRecyclerView() {
        jobList = new ArrayList<>();
        // The adapter shares jobList by reference, so later clear and addAll calls need only a
        // notify to redraw.
        jobListAdapter = new JobListAdapter(jobList, 0);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        final int spacing = DensityUtils.dp2px(2.0F);

        // A single-column spacing decoration adds the 2dp gap between rows of the linear list.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, spacing, false));

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(jobListAdapter);

        // 设置Adapter的监听器来处理UI事件
        jobListAdapter.setOnItemActionListener(new JobListAdapter.OnJobActionListener() {
            @Override
            public void onItemClick(int position) {
                BaseActivity baseActivity = getBaseActivity();
                ParamsBuilder paramsBuilder = new ParamsBuilder();
                // The JobInfoBean is cast to Parcelable to go into the bundle under "job_info" for
                // FindWorkDesActivity.
                paramsBuilder.putParcelable("job_info", (Parcelable) jobList.get(position));
                baseActivity.openActivityWithBundle(FindWorkDesActivity.class, paramsBuilder.build());
            }

            @Override
            public void onDeleteClick(int position) {
                // The job id is stored before any dialog opens, because the pin request reads it
                // only after the user confirms.
                selectedJobId = jobList.get(position).getId();
                // An empty cached config id means the config still has to be fetched;
                // loadScoreConfig opens the days dialog itself once it succeeds.
                if (TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())) {
                    //调用积分设置接口
                    loadScoreConfig();
                }else {
                    showScoreDialog();
                }
            }

            @Override
            public void onSelectAllChanged(boolean allSelected) {
            }
        });
    }

    // 初始化刷新布局
    private void initRefreshLayout() {
        // 下拉刷新
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Pull-down always restarts at page 1. autoRefresh calls from search, sort, reload
                // and a successful pin all come through here.
                pageNo = 1;
                loadJobList(jobType, pageNo);
            }
        });

        // 上拉加载
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Pull-up requests the field pageNo, which the last non-empty response already
                // advanced to the next page.
                loadJobList(jobType, pageNo);
            }
        });

        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // A reload from the loading layout goes through autoRefresh, so it also resets to
                // page 1.
                refreshLayout.autoRefresh();
            }
        });

        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        // Load-more stays enabled even when the rows don't fill the screen, so a short first page
        // can still be followed by page 2.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    /**
     * 显示确认对话框
     *
     * @param title           对话框标题
     * @param message         对话框消息内容
     * @param confirmAction   确认操作
     * @param confirmButtonText 确认按钮文本
     */
    protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener confirmAction, String confirmButtonText, DialogInterface.OnClickListener cancelAction, String cancelButtonText) {
        // The negative button uses cancelAction; callers here pass null, so that button only
        // closes the dialog.
        AlertDialog.Builder confirmationDialog = new AlertDialog.Builder(getBaseActivity());

        confirmationDialog.setTitle(title);
        confirmationDialog.setMessage(message);
        confirmationDialog.setPositiveButton(confirmButtonText, confirmAction);
        confirmationDialog.setNegativeButton(cancelButtonText, cancelAction);

        // 显示对话框
        confirmationDialog.show();
    }

    public void showLoading() {
        showLoadingWithText("");
    }

    /**
     * Does nothing until loadData has created loadingDialog.
     */
    public void showLoadingWithText(String loadingText) {
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setMessage(loadingText);
            loadingDialog.showLoading();

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zgz;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Binding must come first: every step below touches bound views.
        unbinder = ButterKnife.bind(this, rootView);
        loadingDialog = new LoadingDialog(getContext());

        // The refresh listeners are attached before the search listener, since an emptied search
        // box calls refreshLayout.autoRefresh().
        initRefreshLayout();
        // --- 初始化搜索监听器 ---
        setupSearchListeners();
        // jobList and the adapter must exist before the first loadJobList response tries to add
        // rows.
        initRecyclerView(); // 初始化RecyclerView
        // The saved area is set before loadJobList, which reads selectedArea.getId() to build the
        // request.
        selectedArea = JxzlApp.getInstance().getAreaBean();
        tvAddr.setText(selectedArea.getName());
        tvJx.setText("所有工种");
        loadJxTypes();
        // The first load runs with pageNo 1, an empty category id and sortTag "0". loadJxTypes
        // runs in parallel and only sets up the category choices.
        loadJobList(jobType, pageNo);
    }

    @Subscribe
    public void onAreaEvent(AreaBean data) {
        // The event payload is ignored; the area is re-read from JxzlApp, where the picker saved
        // it before posting.
        pageNo = 1;
        selectedArea = JxzlApp.getInstance().getAreaBean();
        tvAddr.setText(selectedArea.getName());
        loadJobList(jobType, pageNo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
    }

    /**
     * 监听积分变更，更新对应职位的电话
     */
    @Subscribe
    public void onChangeScore(ChangeScoreBean event) {
        // Only events of type 5 are handled. The first job whose id equals getMid() gets the new
        // phone number, and only that row is redrawn.
        if (event.getType() == 5) {
            for (int i = 0; i < jobList.size(); i++) {
                if (jobList.get(i).getId().equals(event.getMid())) {
                    jobList.get(i).setTel(event.getPhone());
                    jobListAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the dialogs are cancelled and nulled so the next show builds new ones
        // for the new view.
        unbinder.unbind();
        // 释放弹窗引用，帮助GC回收
        if (jxTypeDialog != null) {
            jxTypeDialog.cancel();
            jxTypeDialog = null;
        }
        if (areaPicker != null) {
            areaPicker.dismiss();
            areaPicker = null;
        }
    }


    public void hideLoading() {
        if (loadingDialog != null) {
            // dismissLoading runs before dismiss, the reverse of the order used in
            // showLoadingWithText.
            loadingDialog.dismissLoading();
            loadingDialog.dismiss();
        }
    }
    @Subscribe
    public void onJxBean(JobInfoBean data) {
        // Posting any JobInfoBean reloads the first page; the event's content is not used.
        pageNo = 1;
        loadJobList(jobType, 1);
    }
    @Subscribe
    public void onUserBean(UserBean data) {
        pageNo = 1;
        loadJobList(jobType, 1);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads page 1 only when the fragment becomes visible while needsReload is true, that
        // is, after an empty or failed first page.
        if (getUserVisibleHint() && needsReload) {
            pageNo = 1;
            loadJobList(jobType, 1);
            // needsReload 会在 loadJobList 成功时或失败时根据 loadingLayout 状态重置
        }
    }

}
