/*
 * Shows a paged list of worker entries from the server, filtered by the current area, an optional
 * work type and fixed type and sort tags. initData binds the views, wires the pull-to-refresh,
 * load-more, reload and search listeners, creates the list and its backing list, reads the app's
 * current area, then requests the type tree and the first page. Refresh, reload, the area picker,
 * the type dialog and a WorkerBean event all set pageNo back to 1 and call loadList, while
 * load-more sends the current pageNo. Replies are read and parsed on OkHttp's thread and applied
 * on the UI thread, where a non-empty page replaces (page 1) or extends the list and advances
 * pageNo.
 */
package com.fenvorix.jxzl.ui.activity;

import android.content.Context;
import android.os.Bundle;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.RecruitListAdapter;
import com.fenvorix.jxzl.bean.AreaBean;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.JxTypeBean;
import com.fenvorix.jxzl.bean.JxTypeListBean;
import com.fenvorix.jxzl.bean.WorkerBean;
import com.fenvorix.jxzl.ui.dialog.JxTypeListOneDialog;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.widget.loading_layout.LoadingLayout;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/*招工*/
public class RecruitActivity extends BaseActivity {

    @BindView(R.id.rtSearch)
    EditText rtSearch;
    @BindView(R.id.ivClear)
    ImageView ivClear;

    @BindView(R.id.tvAddr)
    TextView tvAddr;
    @BindView(R.id.tvJx)
    TextView tvJx;
    @BindView(R.id.tvZx)
    TextView tvZx;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    /**
     * Built in initRecyclerView over workerList; loadList changes workerList in place and then
     * calls notifyDataSetChanged on this adapter.
     */
    private RecruitListAdapter adapter;

    /**
     * Number of the next page to request. It starts at 1 and is only incremented after a page with
     * at least one entry arrives, so after pages 1 and 2 load it holds 3 and load-more asks for
     * page 3.
     */
    private int pageNo = 1;
    /**
     * Sent as the "type" form field; loadList takes it as a parameter and every caller passes this
     * field.
     */
    private String typeId = "4";
    /**
     * Sent as "descTag" on every list request; nothing in this class changes it.
     */
    private String descTag = "0";

    /**
     * Area filter whose id becomes "areaId". It starts as the app's stored area and is replaced by
     * the picked city, or by the picked district when that city has districts.
     */
    private AreaBean area;
    /**
     * Picker column cache filled by showAreaPicker. The three lists are index-aligned:
     * provinceNames[i], cityNames[i][j] and districtNames[i][j][k] name the same branch of the
     * app's area tree.
     */
    private ArrayList<String> provinceNames = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<>();
    private OptionsPickerView areaPicker;

    private List<JxTypeBean> jxTypes;
    /**
     * Null means no work type is chosen; getWorkId then sends an empty workId, matching the
     * initial label set in initData.
     */
    private JxTypeBean selectedJxType;
    /**
     * Created on first use and reused afterwards; onDestroy cancels it.
     */
    private JxTypeListOneDialog jxTypeDialog;
    /**
     * Backing list shared with the adapter; it is cleared only when a first page with entries
     * arrives.
     */
    private List<WorkerBean> workerList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recruit;
    }

    @Override
    protected void initData(Bundle bundle) {
        // ButterKnife.bind must run first, because the init methods below and the area label use
        // the bound view fields, which are null before it.
        ButterKnife.bind(this);
        initRefreshLayout();
        initSearchListeners();
        // initRecyclerView has to precede loadList, because the reply handler adds to workerList
        // and notifies the adapter, both created there.
        initRecyclerView();

        // area must be set before loadList, which reads area.getId() when it builds the request.
        area = JxzlApp.getInstance().getAreaBean();
        tvAddr.setText(area.getName());
        tvJx.setText("所有工种");
        loadTypeTree();
        loadList(typeId, pageNo);
    }

    @Override
    protected void initContent() {

    }

    /**
     * The last three ids are the area, work-type and sort views. They must stay in step with
     * the ids used in RecruitActivity_ViewBinding.
     */
    @OnClick({R.id.ivClear, R.id.fl_area, R.id.fl_jx_type, R.id.fl_sort})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClear:
                //清空
                rtSearch.setText("");
                break;
            case R.id.fl_area:
                //所在地区
                showAreaPicker();
                break;
            case R.id.fl_jx_type:
                //工种
                showJxTypeDialog();
                break;
            case R.id.fl_sort:
                //默认
                com.lxj.xpopup.XPopup.Builder popup = new com.lxj.xpopup.XPopup.Builder(this);
                popup.atView(view);
                popup.asAttachList(new String[]{"默认", "最新", "推荐"},
                                new int[]{0, 0, 0},
                                new com.lxj.xpopup.interfaces.OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                    }
                                }).
                        show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog and the picker were both created with this activity as their context, so they
        // are closed and dropped here.
        if (jxTypeDialog != null) {
            jxTypeDialog.cancel();
            jxTypeDialog = null;
        }
        if (areaPicker != null) {
            areaPicker.dismiss();
            areaPicker = null;
        }
    }

    /**
     * EventBus subscriber: any posted WorkerBean makes the list restart from page 1 with the
     * current filters; the event's contents are not read.
     */
    @Subscribe
    public void onZpEvent(WorkerBean bge) {
        pageNo = 1;
        loadList(typeId, pageNo);
    }

    private String getSearchText() {
        return rtSearch.getText().toString().trim();
    }

    /**
     * Posts the filter form to app/work/u/list and fills the list asynchronously. The typeId and
     * pageNo parameters shadow the fields of the same name, so the handlers below use
     * RecruitActivity.this.pageNo to read the field as it is when the reply arrives.
     */
    private void loadList(String typeId, int pageNo) {
        FormBody body = new FormBody.Builder()
                .add("areaId", TextUtils.isEmpty(area.getId()) ? "" : area.getId())
                .add("workId", getWorkId())
                .add("descTag", descTag)
                .add("type", typeId)
                .add("pageNo", pageNo + "")
                .add("pageSize", "10")
                .build();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(AppConfig.serverUrl + "app/work/u/list")
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread, so the body is read, decoded and parsed here
                // and only the results reach the views, through runOnUiThread. Each failure path
                // has its own handler below.
                String respContent = response.body().string();
                if (TextUtils.isEmpty(respContent)) {
                    runOnUiThread(() -> onInvalidResponse());
                    return;
                }
                // An empty decode result goes to onParseFailed rather than onInvalidResponse; both
                // show the same text.
                String data = ResponseDecoder.decode(respContent);
                if (TextUtils.isEmpty(data)) {
                    runOnUiThread(() -> onParseFailed());
                    return;
                }
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    // The TypeToken keeps the nested generic type so Gson builds the page and
                    // WorkerBean objects instead of plain maps.
                    Type type = new com.google.gson.reflect.TypeToken<BaseBean<BasePage<WorkerBean>>>() {
                    }.getType();
                    BaseBean<BasePage<WorkerBean>> bean = gson.fromJson(data, type);
                    runOnUiThread(() -> onResponse(bean));
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> onFetchFailed());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> onLinkFailed());
            }

            // The four failure handlers share one pattern: stop whichever indicator is running,
            // then show the error in loadingLayout with status 2 if pageNo is 1 at that time, or
            // as a toast otherwise, so a failed load-more keeps the rows already shown.
            // onLinkFailed differs only in its text.
            private void onInvalidResponse() {
                // The null checks cover a reply that arrives after the binding's unbind has
                // cleared these view fields.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (refreshLayout != null && refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
                if (loadingLayout != null && RecruitActivity.this.pageNo == 1) {
                    loadingLayout.setStatus(2);
                    loadingLayout.setErrorText("数据获取失败");
                } else {
                    showMessage("数据获取失败");
                }
            }

            private void onParseFailed() {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (refreshLayout != null && refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
                if (loadingLayout != null && RecruitActivity.this.pageNo == 1) {
                    loadingLayout.setStatus(2);
                    loadingLayout.setErrorText("数据获取失败");
                } else {
                    showMessage("数据获取失败");
                }
            }

            private void onFetchFailed() {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (refreshLayout != null && refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
                if (loadingLayout != null && RecruitActivity.this.pageNo == 1) {
                    loadingLayout.setStatus(2);
                    loadingLayout.setErrorText("数据获取失败");
                } else {
                    showMessage("数据获取失败");
                }
            }

            private void onLinkFailed() {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (refreshLayout != null && refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
                if (loadingLayout != null && RecruitActivity.this.pageNo == 1) {
                    loadingLayout.setStatus(2);
                    loadingLayout.setErrorText("链接失败");
                } else {
                    showMessage("链接失败");
                }
            }

            private void onResponse(BaseBean<BasePage<WorkerBean>> bean) {
                // Both indicators are stopped first, so whichever of refresh or load-more started
                // this request ends whatever the reply holds.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (refreshLayout != null && refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
                // A reply counts as successful only when isSuccess() is true and the status code
                // is 1; anything else goes to the error branch below.
                if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                    if (bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                        if (loadingLayout != null) {
                            loadingLayout.setStatus(0);
                        }
                        // Page 1 replaces the list, so on refresh or a filter change the old rows
                        // are dropped only once new ones have arrived; later pages append.
                        if (RecruitActivity.this.pageNo == 1) {
                            workerList.clear();
                        }
                        workerList.addAll(bean.getData().getList());
                        adapter.notifyDataSetChanged();
                        // pageNo moves forward only here, so an empty or failed page leaves it
                        // unchanged and the next load-more asks for the same page again.
                        RecruitActivity.this.pageNo++;
                    } else {
                        // Empty page: on page 1 loadingLayout shows status 1 with the empty text;
                        // on later pages only a toast is shown and the existing rows stay.
                        if (loadingLayout != null && RecruitActivity.this.pageNo == 1) {
                            loadingLayout.setStatus(1);
                            loadingLayout.setEmptyText("暂无数据");
                        } else {
                            showMessage("暂无数据");
                        }
                    }
                } else {
                    // The server's message is shown on a failed result. A null parse result shows
                    // the generic failure text instead.
                    if (loadingLayout != null && RecruitActivity.this.pageNo == 1) {
                        loadingLayout.setStatus(2);
                        loadingLayout.setErrorText(bean != null ? bean.getMessage() : "数据获取失败");
                    } else {
                        showMessage(bean != null ? bean.getMessage() : "数据获取失败");
                    }
                }
            }
        });
    }

    /**
     * Returns the selected type's id, or an empty string when none is selected, so the workId
     * field is sent on every request.
     */
    private String getWorkId() {
        String wid = "";
        if (selectedJxType != null) {
            wid = selectedJxType.getId();
        }
        return wid;
    }

    /**
     * Posts type 0 to app/work/u/typeTree and parses the reply as BaseBean<JxTypeListBean> on
     * OkHttp's thread. Empty bodies, empty decodes and parse errors return without changing the
     * UI.
     */
    private void loadTypeTree() {
        FormBody body = new FormBody.Builder()
                .add("type", "0")
                .build();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(AppConfig.serverUrl + "app/work/u/typeTree")
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(() -> {

                });
                String respContent = response.body().string();
                if (TextUtils.isEmpty(respContent)) {
                    return;
                }
                String data = ResponseDecoder.decode(respContent);
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    Type type = new com.google.gson.reflect.TypeToken<BaseBean<JxTypeListBean>>() {
                    }.getType();
                    BaseBean<JxTypeListBean> bean = gson.fromJson(data, type);
                    if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {

                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {

                });
            }
        });
    }

    /**
     * peekDecorView returns null when the window has no decor view yet; then there is no window
     * token and nothing to hide.
     */
    private void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void initRecyclerView() {
        workerList = new ArrayList<>();
        adapter = new RecruitListAdapter(workerList, 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // One column with 2 dp spacing between rows; dp2px converts the spacing to pixels for the
        // screen density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dp2px(2.0F), false));
        // Tells RecyclerView its own size does not depend on the adapter contents, so content
        // changes need no re-measure of the list itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Three triggers drive loadList. Pull-to-refresh and the loading layout's reload both reset
     * pageNo to 1, while load-more reuses pageNo, which already points past the last loaded page.
     */
    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                RecruitActivity.this.pageNo = 1;
                loadList(typeId, RecruitActivity.this.pageNo);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                loadList(typeId, RecruitActivity.this.pageNo);
            }
        });
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View view) {
                RecruitActivity.this.pageNo = 1;
                loadList(typeId, RecruitActivity.this.pageNo);
            }
        });
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        // Load-more is allowed even when the rows do not fill the screen, so a short first page
        // can still be followed by a request for page 2.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    private void initSearchListeners() {
        rtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the box has text; tapping it empties the box,
                // which hides the icon again through this watcher.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning true consumes it, while
                // other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * With a keyword that is non-blank after trimming, the keyboard is closed; an empty or
     * spaces-only entry shows a toast instead.
     */
    private void search() {
        if (!TextUtils.isEmpty(getSearchText())) {
            //关闭键盘
            hideKeyboard();
        } else {
            ToastUtil.show("请输入搜索关键字");
        }
    }

    /**
     * Builds the picker columns from the app's area tree on first use, and again whenever any of
     * the three lists is empty. Example: a province with cities A (districts a1, a2) and B (no
     * districts) adds [A, B] to cityNames and [[a1, a2], [""]] to districtNames.
     */
    private void showAreaPicker() {
        if (provinceNames.size() == 0 || cityNames.size() == 0 || districtNames.size() == 0) {
            provinceNames.clear();
            cityNames.clear();
            districtNames.clear();

            for (AreaBean bean : JxzlApp.getInstance().getAreaList()) {
                provinceNames.add(bean.getName());

                ArrayList<String> cityName = new ArrayList<>();
                ArrayList<ArrayList<String>> districtName = new ArrayList<>();

                for (AreaBean cityBean : bean.getChild()) {
                    cityName.add(cityBean.getName());

                    ArrayList<String> district = new ArrayList<>();
                    if (cityBean.getChild() != null && cityBean.getChild().size() > 0) {
                        for (AreaBean temp : cityBean.getChild()) {
                            district.add(temp.getName());
                        }
                    } else {
                        // A city with no districts still gets one "" entry, so its third column
                        // has an index 0 for the select callback to receive.
                        district.add("");
                    }
                    districtName.add(district);
                }

                cityNames.add(cityName);
                districtNames.add(districtName);
            }
        }

        // An empty area list from the app leaves all three lists empty and shows an error toast
        // instead of opening the picker.
        if (provinceNames.size() > 0 && cityNames.size() > 0 && districtNames.size() > 0) {
            buildAreaPicker();
        } else {
            showMessage("地址数据有误");
        }
    }

    private void buildAreaPicker() {
        // The picker is built once; later taps reopen it with the columns given at build time,
        // since the cache lists are not rebuilt while they are non-empty.
        if (areaPicker != null) {
            areaPicker.show();
            return;
        }
        com.bigkoo.pickerview.builder.OptionsPickerBuilder buildPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The picked indexes address the same area tree the columns were built from:
                // options1 picks the province and options2 the city; options3 is applied only when
                // the city has districts, because otherwise it points at the "" placeholder.
                area = JxzlApp.getInstance().getAreaList().get(options1).getChild().get(options2);
                if (area.getChild() != null && area.getChild().size() > 0) {
                    area = area.getChild().get(options3);
                }

                // The label comes from the district column. For a city with no districts this is
                // the "" placeholder, so the city name is used instead.
                String addr = !TextUtils.isEmpty(districtNames.get(options1).get(options2).get(options3)) ? districtNames.get(options1).get(options2).get(options3) : cityNames.get(options1).get(options2);
                tvAddr.setText(addr);
                // A new area changes the areaId filter, so the list restarts from page 1.
                pageNo = 1;
                loadList(typeId, pageNo);
            }
        });
        buildPicker.setTitleText("选择区域");
        buildPicker.setDividerColor(0xFFF1F1F1);
        buildPicker.setSelectOptions(0, 0);
        buildPicker.setTitleBgColor(0xFFF1F1F1);
        buildPicker.setContentTextSize(15);
        buildPicker.setSubCalSize(15);
        buildPicker.setTitleSize(Gravity.CENTER);
        buildPicker.setTitleColor(0xFF000000);
        buildPicker.setCancelColor(0xFF636363);
        buildPicker.setSubmitColor(0xFF3882F4);
        buildPicker.setBgColor(0xFFFFFFFF);
        buildPicker.setLineSpacingMultiplier(2f);
        buildPicker.setTextColorCenter(0xFF636363);
        buildPicker.isRestoreItem(false);
        buildPicker.isCenterLabel(false);
        buildPicker.setLabels("", "", "");
        buildPicker.setBackgroundId(0x03000000);

        areaPicker = buildPicker.build();
        areaPicker.setPicker(provinceNames, cityNames, districtNames);
        // After build, the initial column positions are set from the app's first three slot
        // values, one per column.
        areaPicker.setSelectOptions(JxzlApp.getInstance().getSlotValues()[0], JxzlApp.getInstance().getSlotValues()[1], JxzlApp.getInstance().getSlotValues()[2]);
        areaPicker.show();
    }

    /**
     * Does nothing until jxTypes holds at least one type. The dialog is created once; choosing a
     * type stores it for getWorkId, shows its name and reloads from page 1.
     */
    private void showJxTypeDialog() {
        if (jxTypes != null && jxTypes.size() > 0) {
            if (jxTypeDialog == null) {
                jxTypeDialog = new JxTypeListOneDialog(this, R.style.custom_dialog, jxTypes, new JxTypeListOneDialog.OnTypeSelectedListener() {
                    @Override
                    public void onTypeSelected(JxTypeBean type) {
                        selectedJxType = type;
                        tvJx.setText(selectedJxType.getName());
                        pageNo = 1;
                        loadList(typeId, pageNo);
                    }
                });
            }
            jxTypeDialog.show();
        }
    }

}
