/*
 * Lets the user pick workmates of one project and take them off that project in a single request.
 * preInit reads the project id from the intent, initData wires the roster list, the horizontal
 * chosen list and a search watcher, then loadProjectFriends fills the roster over HTTP. Ticks in
 * the roster, taps in the chosen strip and the check-all box must keep three pieces of shared
 * state in step: each WorkmatesBean's select flag, the chosenWorkers list and the allChecked flag.
 * The remove button asks for confirmation, then posts the chosen workers' ids joined by commas; on
 * success it posts a WorkmatesBean event and finishes.
 */
package com.fenvorix.jxzl.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aries.ui.view.radius.RadiusEditText;
import com.aries.ui.view.radius.RadiusTextView;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.ChooseWorkersAdapter;
import com.fenvorix.jxzl.adapter.ChoosingWorkersAdapter;
import com.fenvorix.jxzl.bean.WorkmatesBean;
import com.fenvorix.jxzl.widget.WaveSideBarView;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReduceWorkersActivity extends BaseActivity {
    @BindView(R.id.ret_input)
    RadiusEditText retInput;
    @BindView(R.id.side_view)
    WaveSideBarView sideView;
    @BindView(R.id.ett_men)
    RecyclerView rvMen;
    @BindView(R.id.ett_choose_men)
    RecyclerView rvChooseMen;
    @BindView(R.id.ett_select_numb)
    TextView tvSelectNumb;
    @BindView(R.id.ett_add)
    RadiusTextView rtAdd;
    @BindView(R.id.ett_check_all)
    CheckBox cbCheckAll;

    //项目ID
    private String projectId;

    /**
     * Filled by loadProjectFriends by appending, and never shrunk by searching, so it stays the
     * source for filtering and for check-all.
     */
    private List<WorkmatesBean> allWorkers;//全部的工友信息
    /**
     * Backing list of workersAdapter, so it is cleared and refilled in place, never reassigned. It
     * holds the same bean objects as allWorkers, so a select flag set through either list shows in
     * both.
     */
    private List<WorkmatesBean> displayedWorkers;
    /**
     * Backing list of chosenAdapter, changed in place for the same reason; its order is the order
     * in which workers were ticked.
     */
    private List<WorkmatesBean> chosenWorkers;//选择的工友信息
    private ChoosingWorkersAdapter workersAdapter;
    private ChooseWorkersAdapter chosenAdapter;
    /**
     * Mirrors the check-all box: set when the chosen count reaches the roster size or check-all is
     * ticked, cleared whenever any worker is unticked.
     */
    private boolean allChecked = false;


    @Override
    protected void preInit() {
        super.preInit();
        // Without extras projectId stays null; the empty default applies only when the bundle
        // exists but lacks the key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            projectId = bundle.getString("pgId", "");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binding must come first, because every setup method below touches the bound views.
        ButterKnife.bind(this);

        allWorkers = new ArrayList<>();

        // setupWorkersList creates displayedWorkers, which the search watcher reads, so it runs
        // before setupSearchWatcher.
        setupWorkersList();
        setupChosenList();
        setupSearchWatcher();

        sideView.setVisibility(View.GONE);
        rtAdd.setVisibility(View.GONE);

        // The loading indicator is dismissed by every branch of the load callback, including
        // failures.
        showLoading();
        loadProjectFriends();
    }

    @Override
    protected void initContent() {
        titleBar.setTitleMainText("项目人员离场");
    }

    private void setupSearchWatcher() {
        retInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A non-empty query rebuilds displayedWorkers from allWorkers, keeping beans whose
                // name or phone starts with the text (case-sensitive prefix). Example: query "13"
                // keeps a worker whose tel is "13800000000" even if the name does not match; the
                // else-if stops a bean matching both from being added twice.
                if (charSequence != null && !TextUtils.isEmpty(charSequence.toString())) {
                    displayedWorkers.clear();
                    for (WorkmatesBean bean : allWorkers) {
                        if (bean.getName().startsWith(charSequence.toString())) {
                            displayedWorkers.add(bean);
                        } else if (bean.getTel().startsWith(charSequence.toString())) {
                            displayedWorkers.add(bean);
                        }
                    }

                    // Check-all is hidden while filtering, because its handler acts on the whole
                    // roster, not the filtered rows.
                    cbCheckAll.setVisibility(View.GONE);
                    workersAdapter.notifyDataSetChanged();
                } else {
                    // An empty query restores the full roster in load order and shows check-all
                    // again.
                    displayedWorkers.clear();
                    displayedWorkers.addAll(allWorkers);
                    workersAdapter.notifyDataSetChanged();
                    cbCheckAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reduce_workers;
    }

    /**
     * 选择工人
     */
    private void setupWorkersList() {
        displayedWorkers = new ArrayList<>();
        workersAdapter = new ChoosingWorkersAdapter(displayedWorkers, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvMen.setLayoutManager(layoutManager);
        rvMen.setHasFixedSize(true);
        rvMen.setAdapter(workersAdapter);

        // The callback reads the bean's select flag as it stands when it fires and updates the
        // chosen list, the roster flag and the count label to match.
        workersAdapter.setOnWorkerActionListener(new ChoosingWorkersAdapter.OnWorkerActionListener() {
            @Override
            public void onWorkerSelected(int position) {
                if (displayedWorkers.get(position).isSelect()) {
                    // Ticked: the bean is appended to the chosen list and its roster entry is
                    // marked selected, matched by id.
                    chosenWorkers.add(displayedWorkers.get(position));
                    chosenAdapter.notifyDataSetChanged();

                    selectInAll(displayedWorkers.get(position).getId());

                    // Only the counts are compared. Example: in a roster of 5, the fifth tick
                    // makes the chosen size 5, so the box becomes checked.
                    if (chosenWorkers.size() >= allWorkers.size()) {
                        allChecked = true;
                        cbCheckAll.setChecked(allChecked);
                    }
                } else {
                    // Unticked: the bean leaves the chosen list and its roster flag is cleared,
                    // both matched by id.
                    removeChosenWorker(displayedWorkers.get(position).getId());
                }

                tvSelectNumb.setText("已选择" + chosenWorkers.size());
            }

            @Override
            public void onWorkerDetailClick(int position) {

            }

            // Marks only the first roster entry whose id matches.
            private void selectInAll(String id) {
                for (int i = 0; i < allWorkers.size(); i++) {
                    if (id.equals(allWorkers.get(i).getId())) {
                        allWorkers.get(i).setSelect(true);
                        break;
                    }
                }
            }

            // Removes the first chosen entry with this id and, if one was found, clears
            // allChecked; the roster flag is cleared in the second loop whether or not the id was
            // in the chosen list.
            private void removeChosenWorker(String id) {
                for (int i = 0; i < chosenWorkers.size(); i++) {
                    if (id.equals(chosenWorkers.get(i).getId())) {
                        chosenWorkers.remove(i);
                        chosenAdapter.notifyDataSetChanged();

                        if (allChecked) {
                            allChecked = false;
                            cbCheckAll.setChecked(allChecked);
                        }

                        break;
                    }
                }

                for (int i = 0; i < allWorkers.size(); i++) {
                    if (id.equals(allWorkers.get(i).getId())) {
                        allWorkers.get(i).setSelect(false);
                        break;
                    }
                }
            }
        });

    }

    /**
     * 显示选择工友列表
     */
    private void setupChosenList() {
        chosenWorkers = new ArrayList<>();
        chosenAdapter = new ChooseWorkersAdapter(chosenWorkers);
        // Chosen workers scroll horizontally as a strip.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvChooseMen.setLayoutManager(layoutManager);
        rvChooseMen.setHasFixedSize(true);
        rvChooseMen.setAdapter(chosenAdapter);

        chosenAdapter.setOnWorkerSelectedListener(new ChooseWorkersAdapter.OnWorkerSelectedListener() {
            @Override
            public void onWorkerSelected(int position) {
                // Unticks the worker in the roster before removing it. The position is only
                // valid until the remove call below.
                deselectInRoster(chosenWorkers.get(position).getId());

                // Removing any chosen worker means not all are chosen, so the box is unchecked.
                if (allChecked) {
                    allChecked = false;
                    cbCheckAll.setChecked(allChecked);
                }

                // Removal goes by position, so the id is read before this line.
                chosenWorkers.remove(position);
                chosenAdapter.notifyDataSetChanged();
                tvSelectNumb.setText("已选择" + chosenWorkers.size());

            }

            // Notifies workersAdapter so the tick disappears from the roster; because the beans
            // are shared, a visible filtered row updates too.
            private void deselectInRoster(String id) {
                for (int i = 0; i < allWorkers.size(); i++) {
                    if (id.equals(allWorkers.get(i).getId())) {
                        allWorkers.get(i).setSelect(false);
                        workersAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
    }

    /* 加载项目下工友列表 */
    private void loadProjectFriends() {
        showLoadingMessage("...");

        FormBody.Builder builder = new FormBody.Builder();
        // The form carries the user id, a signature built over the endpoint path and the project
        // id; the same path is used for the URL.
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("sign", SignUtils.sign("app/book/projectFriendList"));
        builder.add("pgId", projectId);
        FormBody formBody = builder.build();
        Request.Builder builder2 = new Request.Builder();
        builder2.url(AppConfig.SERVER_URL + "app/book/projectFriendList");
        builder2.post(formBody);
        Request request = builder2.build();

        // A new client is built for each request.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // enqueue runs the callbacks off the UI thread, so every view or dialog change below goes
        // through runOnUiThread.
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();

                // An empty body and an empty decoded text both end in the same failure message
                // without parsing.
                if (TextUtils.isEmpty(result)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("获取信息失败");
                    });
                    return;
                }

                // The raw body goes through ResponseDecoder before JSON parsing; only its output
                // is parsed.
                String decoded = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(decoded)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("获取信息失败");
                    });
                    return;
                }

                try {
                    // The TypeToken keeps the generic type, so data parses as a list of
                    // WorkmatesBean and not as untyped maps.
                    BaseBean<List<WorkmatesBean>> returnBean = new com.google.gson.Gson().fromJson(decoded
                            , new com.google.gson.reflect.TypeToken<BaseBean<List<WorkmatesBean>>>() {
                            }.getType());

                    runOnUiThread(() -> {
                        // Success needs both isSuccess and status 1; with empty data only the
                        // loader is dismissed and the list stays empty.
                        if (returnBean != null && returnBean.isSuccess() && returnBean.getStatusCode() == 1) {
                            if (returnBean.getData() != null && returnBean.getData().size() > 0) {
                                dismissLoading();

                                // displayedWorkers is refilled in place for its adapter, and
                                // allWorkers is appended to; it is filled only from this call,
                                // which runs only from initData.
                                displayedWorkers.clear();
                                displayedWorkers.addAll(returnBean.getData());
                                allWorkers.addAll(displayedWorkers);

                                workersAdapter.notifyDataSetChanged();

                            } else {
                                dismissLoading();
                            }
                        } else if (returnBean != null && !returnBean.isSuccess() && returnBean.getStatusCode() == -103) {
                            CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                            org.greenrobot.eventbus.EventBus.getDefault().post(new UserBean());
                            dismissLoading();
                            showMessage("登录超时");
                            openActivity(WxLoginActivity.class);
                        } else {
                            dismissLoading();
                            showMessage(returnBean != null ? returnBean.getMessage() : "获取信息失败");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("获取信息失败");
                    });
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("链接失败");
                });
            }
        });
    }

    /**
     * btText1 labels the positive button and btText2 the negative one; a null listener only closes
     * the dialog.
     */
    protected void showConfirmDialog(String title, String message, DialogInterface.OnClickListener doSomething,
                                     String btText1, DialogInterface.OnClickListener cancel, String btText2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(btText1, doSomething);
        builder.setNegativeButton(btText2, cancel);
        builder.show();
    }

    @OnClick({R.id.ett_check_all, R.id.ett_remove})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ett_check_all:
                // Toggles on allChecked: when set, empties the chosen list and unticks everyone;
                // otherwise copies the whole roster into the chosen list and ticks everyone.
                if (allChecked) {
                    allChecked = false;

                    chosenWorkers.clear();
                    chosenAdapter.notifyDataSetChanged();

                    // setAllSelected reads allChecked, so the flag has to be updated before this
                    // call.
                    setAllSelected();

                    workersAdapter.notifyDataSetChanged();
                } else {
                    allChecked = true;

                    chosenWorkers.clear();
                    chosenWorkers.addAll(allWorkers);
                    chosenAdapter.notifyDataSetChanged();

                    setAllSelected();

                    workersAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ett_remove:
                // An empty selection shows a toast and no dialog.
                if (chosenWorkers.size() <= 0) {
                    ToastUtil.show("请选择要离场的工友");
                    return;
                }
                showConfirmDialog("温馨提示", "确定要让这些工人离场吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is sent only from the positive button; the negative one has
                        // no listener.
                        removeWorkersFromProject();
                    }
                }, "确定", null, "取消");
                break;
        }
    }

    /**
     * Writes allChecked into each bean through both lists; as they share beans, the second loop
     * also covers rows hidden by a filter.
     */
    private void setAllSelected() {
        for (int i = 0; i < displayedWorkers.size(); i++) {
            displayedWorkers.get(i).setSelect(allChecked);
        }

        for (int i = 0; i < allWorkers.size(); i++) {
            allWorkers.get(i).setSelect(allChecked);
        }
    }

    /**
     * Joins workersId, not getId, with commas and no trailing comma. Example: workersIds 7, 9 and
     * 12 give "7,9,12"; an empty list gives "".
     */
    private String joinChosenWorkerIds() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < chosenWorkers.size(); i++) {
            stringBuilder.append(chosenWorkers.get(i).getWorkersId());
            if (i != chosenWorkers.size() - 1) {
                stringBuilder.append(",");
            }
        }

        return stringBuilder.toString();
    }

    /* 移除项目下工友列表 */
    private void removeWorkersFromProject() {
        showLoading();

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("sign", SignUtils.sign("app/book/outWorkersToProject"));
        builder.add("pgId", projectId);
        // The chosen list is read when the request is built, after the dialog is confirmed.
        builder.add("workersIds", joinChosenWorkerIds());
        FormBody formBody = builder.build();
        Request.Builder builder2 = new Request.Builder();
        builder2.url(AppConfig.SERVER_URL + "app/book/outWorkersToProject");
        builder2.post(formBody);
        Request request = builder2.build();

        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();

                if (TextUtils.isEmpty(result)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("工友离场失败");
                    });
                    return;
                }

                String decoded = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(decoded)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("工友离场失败");
                    });
                    return;
                }

                try {
                    // Parsed as a raw BaseBean; only the status fields are used, not the data.
                    BaseBean returnBean = new com.google.gson.Gson().fromJson(decoded, new com.google.gson.reflect.TypeToken<BaseBean>() {
                    }.getType());

                    runOnUiThread(() -> {
                        // On success a new WorkmatesBean is posted on the default EventBus before
                        // the screen closes, so subscribers can react to the change.
                        if (returnBean != null && returnBean.isSuccess() && returnBean.getStatusCode() == 1) {
                            dismissLoading();
                            showMessage("操作成功");
                            org.greenrobot.eventbus.EventBus.getDefault().post(new WorkmatesBean());
                            finish();

                        } else if (returnBean != null && !returnBean.isSuccess() && returnBean.getStatusCode() == -103) {
                            CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                            org.greenrobot.eventbus.EventBus.getDefault().post(new UserBean());
                            dismissLoading();
                            showMessage("登录超时");
                            openActivity(WxLoginActivity.class);
                        } else {
                            dismissLoading();
                            showMessage(returnBean != null ? returnBean.getMessage() : "工友离场失败");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("工友离场失败");
                    });
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("链接失败");
                });
            }
        });
    }
}
