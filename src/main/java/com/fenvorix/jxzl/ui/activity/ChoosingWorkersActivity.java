/*
 * Lets the user pick co-workers for a project group, either several at once to add to the project
 * or a single one that is handed back through EventBus. The full list fetched from the server is
 * kept in allWorkers. displayedWorkers is the adapter's list, refilled from allWorkers by the
 * search box. nonProjectWorkers is the subset not yet in the group, and selectedWorkers backs the
 * horizontal strip of chosen workers. The same bean objects sit in several lists, so a setSelect
 * on one entry is seen through all of them. Network calls run in OkHttp callbacks and switch to
 * the UI thread before touching views or lists; adding or deleting a worker reloads the list on
 * success, and submitting closes the screen.
 */
package com.fenvorix.jxzl.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aries.ui.view.radius.RadiusEditText;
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
import com.fenvorix.jxzl.ui.dialog.AddWorkmateDialog;
import com.fenvorix.jxzl.widget.PinnedHeaderDecoration;
import com.fenvorix.jxzl.widget.WaveSideBarView;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChoosingWorkersActivity extends BaseActivity {

    @BindView(R.id.rv_mens)
    RecyclerView rvMen;
    @BindView(R.id.sideView)
    WaveSideBarView sideView;
    @BindView(R.id.ret_input)
    RadiusEditText retInput;
    @BindView(R.id.cb_checkAll)
    CheckBox cbCheckAll;
    @BindView(R.id.ll_but)
    LinearLayout llBut;
    @BindView(R.id.rv_chooseMen)
    RecyclerView rvChooseMen;
    @BindView(R.id.tv_selectNumb)
    TextView tvSelectNumb;
    @BindView(R.id.ll_selected)
    LinearLayout llSelected;

    /**
     * Drives the main list; every refresh of it in this class is preceded by resetLetterIndex.
     */
    private ChoosingWorkersAdapter workersAdapter;
    /**
     * Backing list of selectedAdapter, the horizontal strip; it is cleared on each successful
     * reload and on unticking check-all.
     */
    private List<WorkmatesBean> selectedWorkers;
    private ChooseWorkersAdapter selectedAdapter;
    private List<WorkmatesBean> allWorkers;
    /**
     * Recomputed from allWorkers after each load; its size is the target that ticks check-all in
     * multi-select mode.
     */
    private List<WorkmatesBean> nonProjectWorkers;
    /**
     * Same list instance the workers adapter was built with, so it is only cleared and refilled,
     * never reassigned.
     */
    private List<WorkmatesBean> displayedWorkers;
    /**
     * Mirrors the check-all box; each place that flips it also calls cbCheckAll.setChecked so the
     * two stay in step.
     */
    private boolean allSelected = false;

    /**
     * Passed unchanged to both the workers adapter and AddWorkmateDialog.
     */
    private String preselectedFirstId;
    private String preselectedSecondId;
    private String projectId;
    /**
     * 0 means multi-select with the selected strip and confirm bar; any other value hides them,
     * and a tapped worker is returned at once.
     */
    private int selectType;
    /**
     * Matched against getWorkersId in applyPreselection to pre-tick one worker in single-select
     * mode.
     */
    private String selectedWorkersId;
    /**
     * Matched against getWorkersId in applyPreselection to flag one worker as already in the
     * project group.
     */
    private String projectWorkersId;



    @Override
    protected int getLayoutId() {
        return R.layout.add_choosing_workers_layout;
    }

    @Override
    protected void preInit() {
        super.preInit();
        // Without extras every String field stays null and selectType stays 0; with extras,
        // missing keys fall back to an empty string or 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            projectId = bundle.getString("pgId", "");
            selectType = bundle.getInt("selectType", 0);
            preselectedFirstId = bundle.getString("selectId0", "");
            preselectedSecondId = bundle.getString("selectId1", "");
            selectedWorkersId = bundle.getString("selectId2", "");
            projectWorkersId = bundle.getString("selectId3", "");
        }

    }

    @Override
    protected void initContent() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views must be bound before the visibility calls and setup methods below use them.
        ButterKnife.bind(this);
        allWorkers = new ArrayList<>();
        nonProjectWorkers = new ArrayList<>();


        // Single-select mode needs no running selection, so the strip and bottom bar are hidden.
        if (selectType != 0) {
            llSelected.setVisibility(View.GONE);
            llBut.setVisibility(View.GONE);
        }
        // Setup creates displayedWorkers and selectedWorkers, which the load callback clears and
        // fills, so the request is started only after all setups have run.
        setupWorkersList();
        setupSelectedAdapter();
        setupSearch();
        setupSideBar();
        showLoading();
        loadWorkFriends();
    }

    @OnClick({R.id.tvDelAll, R.id.cbCheckAll, R.id.tvConfirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDelAll:
                // Passing null opens the dialog with no workmate, so confirming adds a new one and
                // cancelling offers no delete.
                showWorkerDialog(null);
                break;
            case R.id.cbCheckAll:
                // The box toggles from the stored flag rather than from its own checked state.
                if (allSelected) {
                    allSelected = false;
                    selectedWorkers.clear();
                    selectedAdapter.notifyDataSetChanged();
                    setAllItemsSelected();
                    workersAdapter.resetLetterIndex();
                    workersAdapter.notifyDataSetChanged();
                } else {
                    allSelected = true;
                    selectedWorkers.clear();
                    // Only non-project workers go into the strip, so workers already in the group
                    // are never submitted again.
                    selectedWorkers.addAll(nonProjectWorkers);
                    selectedAdapter.notifyDataSetChanged();
                    // Applies the new flag to every loaded worker, both displayed and hidden by
                    // search, including those already in the group.
                    setAllItemsSelected();
                    workersAdapter.resetLetterIndex();
                    workersAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tvConfirm:
                submitProjectWorkers();
                break;
            default:
                break;
        }
    }

    private void setupWorkersList() {
        displayedWorkers = new ArrayList<>();
        workersAdapter = new ChoosingWorkersAdapter(displayedWorkers, preselectedFirstId, preselectedSecondId, selectType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvMen.setLayoutManager(layoutManager);
        rvMen.setHasFixedSize(true);
        rvMen.setAdapter(workersAdapter);
        workersAdapter.setOnWorkerActionListener(new ChoosingWorkersAdapter.OnWorkerActionListener() {
            @Override
            public void onWorkerDetailClick(int position) {
                // The position indexes displayedWorkers, so it refers to the filtered row while a
                // search is active.
                showWorkerDialog(displayedWorkers.get(position));
            }

            @Override
            public void onWorkerSelected(int position) {
                // In single-select mode the chosen worker is handed back to the caller
                if (selectType != 0) {
                    displayedWorkers.get(position).setSelectType(selectType);
                    EventBus.getDefault().post(displayedWorkers.get(position));
                    finish();
                } else {
                    // The branch follows the item's isSelect value at callback time: true adds the
                    // worker to the strip, false takes it out.
                    if (displayedWorkers.get(position).isSelect()) {
                        selectedWorkers.add(displayedWorkers.get(position));
                        selectedAdapter.notifyDataSetChanged();
                        selectWorker(displayedWorkers.get(position).getId());
                        // Example: with 3 non-project workers, the third pick makes the size 3,
                        // which is at least 3, so check-all is ticked.
                        if (selectedWorkers.size() >= nonProjectWorkers.size()) {
                            allSelected = true;
                            cbCheckAll.setChecked(allSelected);
                        }
                    } else {
                        deselectWorker(displayedWorkers.get(position).getId());
                    }
                    // Updated in both branches so the count matches the strip after an add or a
                    // removal.
                    tvSelectNumb.setText("已选择" + selectedWorkers.size());
                }
            }

            // Stops at the first bean in allWorkers with the same id; ids are compared with
            // equals, so a null id would throw.
            private void selectWorker(String id) {
                for (int i = 0; i < allWorkers.size(); i++) {
                    if (id.equals(allWorkers.get(i).getId())) {
                        allWorkers.get(i).setSelect(true);
                        return;
                    }
                }
            }

            // Removes only the first strip entry with this id, unticks check-all if it was on,
            // then clears the flag on the matching bean in allWorkers.
            private void deselectWorker(String id) {
                for (int i = 0; i < selectedWorkers.size(); i++) {
                    if (id.equals(selectedWorkers.get(i).getId())) {
                        selectedWorkers.remove(i);
                        selectedAdapter.notifyDataSetChanged();
                        if (allSelected) {
                            allSelected = false;
                            cbCheckAll.setChecked(allSelected);
                        }
                        break;
                    }
                }
                for (int i = 0; i < allWorkers.size(); i++) {
                    if (id.equals(allWorkers.get(i).getId())) {
                        allWorkers.get(i).setSelect(false);
                        return;
                    }
                }
            }
        });
    }

    private void setupSelectedAdapter() {
        selectedWorkers = new ArrayList<>();
        selectedAdapter = new ChooseWorkersAdapter(selectedWorkers);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        rvChooseMen.setLayoutManager(horizontalLayoutManager);
        rvChooseMen.setHasFixedSize(true);
        rvChooseMen.setAdapter(selectedAdapter);
        selectedAdapter.setOnWorkerSelectedListener(new ChooseWorkersAdapter.OnWorkerSelectedListener() {
            @Override
            public void onWorkerSelected(int position) {
                // The id is read before the remove below, because after removal the position would
                // point at a different worker.
                deselectWorker(selectedWorkers.get(position).getId());

                if (allSelected) {
                    allSelected = false;
                    cbCheckAll.setChecked(allSelected);
                }
                selectedWorkers.remove(position);
                selectedAdapter.notifyDataSetChanged();
                tvSelectNumb.setText("已选择" + selectedWorkers.size());
            }

            private void deselectWorker(String id) {
                // Searches only the rows now displayed, so a worker hidden by the search filter
                // keeps its flag here.
                for (int i = 0; i < displayedWorkers.size(); i++) {
                    if (id.equals(displayedWorkers.get(i).getId())) {
                        displayedWorkers.get(i).setSelect(false);
                        workersAdapter.resetLetterIndex();
                        workersAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        });
    }

    private void setupSearch() {
        retInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty query rebuilds the displayed list from allWorkers; clearing the box
                // restores the full list.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    displayedWorkers.clear();
                    for (WorkmatesBean worker : allWorkers) {
                        // Both matches are case-sensitive prefix tests: typing 13 keeps a worker
                        // whose phone starts with 13 even if the name does not. A worker is added
                        // at most once, because the phone is tested only when the name fails.
                        if (worker.getName().startsWith(s.toString())) {
                            displayedWorkers.add(worker);
                        } else if (worker.getTel().startsWith(s.toString())) {
                            displayedWorkers.add(worker);
                        }
                    }
                    // Check-all is hidden while filtering and shown again when the query is
                    // cleared.
                    cbCheckAll.setVisibility(View.GONE);
                    workersAdapter.resetLetterIndex();
                    workersAdapter.notifyDataSetChanged();
                } else {
                    displayedWorkers.clear();
                    displayedWorkers.addAll(allWorkers);
                    workersAdapter.resetLetterIndex();
                    workersAdapter.notifyDataSetChanged();
                    cbCheckAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setupSideBar() {
        PinnedHeaderDecoration decoration = new PinnedHeaderDecoration();
        // This callback reports every position it is asked about as a header.
        decoration.registerCallback(1, new PinnedHeaderDecoration.PinnedHeaderCallback() {
            @Override
            public boolean isHeaderPosition(RecyclerView recyclerView, int itemPosition) {
                return true;
            }
        });
        rvMen.addItemDecoration(decoration);
        sideView.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // -1 means no row for that letter, and the list does not move.
                int position = workersAdapter.findPositionByAcronym(letter);
                if (position != -1) {
                    rvMen.scrollToPosition(position);
                    LinearLayoutManager mLayoutManager =
                            (LinearLayoutManager) rvMen.getLayoutManager();
                    // An offset of 0 puts the found row at the top edge instead of just bringing
                    // it into view.
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    /**
     * Copies allSelected onto each bean in both lists; beans shared by the lists are simply set
     * twice.
     */
    private void setAllItemsSelected() {
        for (int i = 0; i < displayedWorkers.size(); i++) {
            displayedWorkers.get(i).setSelect(allSelected);
        }
        for (int i = 0; i < allWorkers.size(); i++) {
            allWorkers.get(i).setSelect(allSelected);
        }
    }

    /**
     * Each loop marks only the first worker whose workersId matches. It runs after
     * collectNonProjectWorkers, so the flag set by the second loop does not change
     * nonProjectWorkers.
     */
    private void applyPreselection() {
        for (int i = 0; i < displayedWorkers.size(); i++) {
            if (displayedWorkers.get(i).getWorkersId().equals(selectedWorkersId)) {
                displayedWorkers.get(i).setSelect(true);
                break;
            }
        }
        for (int i = 0; i < displayedWorkers.size(); i++) {
            if (displayedWorkers.get(i).getWorkersId().equals(projectWorkersId)) {
                displayedWorkers.get(i).setIsThisProjectGroup(1);
                break;
            }
        }
    }

    // Workers that are not yet members of this project group
    private void collectNonProjectWorkers() {
        // Cleared first so each reload rebuilds the subset instead of appending to it.
        nonProjectWorkers.clear();
        for (WorkmatesBean worker : allWorkers) {
            if (worker.getIsThisProjectGroup() == 0) {
                nonProjectWorkers.add(worker);
            }
        }
    }

    private void showWorkerDialog(WorkmatesBean worker) {
        // A new listener is made per dialog and holds the worker it was opened for, or null.
        AddWorkmateDialog dialog = new AddWorkmateDialog(this,preselectedFirstId,preselectedSecondId, worker, R.style.loading_dialog,
                new WorkerDialogListener(this,worker));
        dialog.show();
    }

    private void submitProjectWorkers() {
        // The request is sent only when at least one worker is in the strip.
        if (selectedWorkers.size() <= 0) {
            ToastUtil.show("请选择要加入项目的工友");
            return;
        }
        showLoadingMessage("正在提交...");
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", JxzlApp.getInstance().getUid());
        // The sign field is computed from the same path string that is appended to
        // AppConfig.serverUrl; the other requests follow the same pattern.
        builder.add("sign", SignUtils.sign("app/book/addProjectFriend"));
        builder.add("pgId", projectId);
        // Comma-joined workersId values of the strip, in strip order.
        builder.add("ids", buildWorkersIds());
        FormBody formBody = builder.build();
        Request.Builder builder1 = new Request.Builder();
        builder1.url(AppConfig.serverUrl + "app/book/addProjectFriend");
        builder1.post(formBody);
        Request request = builder1.build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // Callbacks run off the main thread, so every UI and list change below goes through
        // runOnUiThread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("链接失败");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An empty raw body, and an empty result after decoding, are both treated as
                // failure before any JSON parsing.
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("添加失败");
                    });
                    return;
                }
                result = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(result)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("添加失败");
                    });
                    return;
                }
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    BaseBean bean = gson.fromJson(result, new com.google.gson.reflect.TypeToken<BaseBean>() {
                    }.getType());
                    runOnUiThread(() -> {
                        // Success needs isSuccess true and status code 1 together; anything else
                        // falls through to the login check or the server's message.
                        if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                            dismissLoading();
                            showMessage("添加成功");
                            // A blank WorkmatesBean is posted to EventBus after a successful add,
                            // before the screen closes.
                            EventBus.getDefault().post(new WorkmatesBean());
                            finish();
                        } else {
                            // -103: login has expired, clear the stored user and log in again
                            if (bean != null && !bean.isSuccess() && bean.getStatusCode() == -103) {
                                dismissLoading();
                                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                                EventBus.getDefault().post(new UserBean());
                                showMessage("登录超时");
                                openActivity(WxLoginActivity.class);
                            } else {
                                dismissLoading();
                                // Reached with bean possibly null if parsing returned null, in
                                // which case the generic failure text is shown.
                                showMessage(bean != null ? bean.getMessage() : "添加失败");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("添加失败");
                    });
                }
            }
        });
    }

    /**
     * Example: strip workers with workersId a, b and c give a,b,c, and a single worker gives a
     * with no comma.
     */
    private String buildWorkersIds() {
        StringBuilder idsBuilder = new StringBuilder();
        for (int i = 0; i < selectedWorkers.size(); i++) {
            String id = selectedWorkers.get(i).getWorkersId();
            idsBuilder.append(id);
            if (i != selectedWorkers.size() - 1) {
                idsBuilder.append(",");
            }
        }
        return idsBuilder.toString();
    }

    /**
     * Package-private so WorkerDialogListener can call it from the dialog callback.
     */
    final void addWorkFriend(String name, String tel, String workersId) {
        showLoadingMessage("正在提交...");
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("sign", SignUtils.sign("app/book/addWorkFriends"));
        builder.add("name", name);
        builder.add("tel", tel);
        // An empty value is sent when the dialog was opened without a workmate.
        builder.add("workersId", workersId);
        FormBody formBody = builder.build();
        Request.Builder builder1 = new Request.Builder();
        builder1.url(AppConfig.serverUrl + "app/book/addWorkFriends");
        builder1.post(formBody);
        Request request = builder1.build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("链接失败");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("提交失败");
                    });
                    return;
                }
                result = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(result)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("提交失败");
                    });
                    return;
                }
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    BaseBean bean = gson.fromJson(result, new com.google.gson.reflect.TypeToken<BaseBean>() {
                    }.getType());
                    runOnUiThread(() -> {
                        if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                            dismissLoading();
                            showMessage("提交成功");
                            // A successful add reloads the list, which also clears the strip and
                            // check-all.
                            loadWorkFriends();
                        } else {
                            if (bean != null && !bean.isSuccess() && bean.getStatusCode() == -103) {
                                dismissLoading();
                                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                                EventBus.getDefault().post(new UserBean());
                                showMessage("登录超时");
                                openActivity(WxLoginActivity.class);
                            } else {
                                dismissLoading();
                                showMessage(bean != null ? bean.getMessage() : "提交失败");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("提交失败");
                    });
                }
            }
        });
    }

    /**
     * Package-private so DeleteConfirmListener can call it; the caller passes the bean's getId
     * value, not its workersId.
     */
    final void deleteWorkFriend(String workersId) {
        showLoadingMessage("正在删除...");
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("sign", SignUtils.sign("app/book/delWorkFriends"));
        builder.add("workFriendsId", workersId);
        FormBody formBody = builder.build();
        Request.Builder builder1 = new Request.Builder();
        builder1.url(AppConfig.serverUrl + "app/book/delWorkFriends");
        builder1.post(formBody);
        Request request = builder1.build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("链接失败");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("提交失败");
                    });
                    return;
                }
                result = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(result)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("删除失败");
                    });
                    return;
                }
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    BaseBean bean = gson.fromJson(result, new com.google.gson.reflect.TypeToken<BaseBean>() {
                    }.getType());
                    runOnUiThread(() -> {
                        if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                            dismissLoading();
                            showMessage("删除成功");
                            // A successful delete reloads the list, which resets the current
                            // selection.
                            loadWorkFriends();
                        } else {
                            if (bean != null && !bean.isSuccess() && bean.getStatusCode() == -103) {
                                dismissLoading();
                                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                                EventBus.getDefault().post(new UserBean());
                                showMessage("登录超时");
                                openActivity(WxLoginActivity.class);
                            } else {
                                dismissLoading();
                                showMessage(bean != null ? bean.getMessage() : "删除失败");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("删除失败");
                    });
                }
            }
        });
    }

    /**
     * Starts no loading indicator of its own; initData shows one before the first call.
     */
    private void loadWorkFriends() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("sign", SignUtils.sign("app/book/workFriendsList"));
        // The project id goes with the request, and the server's isThisProjectGroup flag in the
        // returned list drives nonProjectWorkers.
        builder.add("pgId", projectId);
        FormBody formBody = builder.build();
        Request.Builder builder1 = new Request.Builder();
        builder1.url(AppConfig.serverUrl + "app/book/workFriendsList");
        builder1.post(formBody);
        Request request = builder1.build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("链接失败");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("获取信息失败");
                    });
                    return;
                }
                result = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(result)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("获取信息失败");
                    });
                    return;
                }
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    BaseBean<List<WorkmatesBean>> bean = gson.fromJson(result, new com.google.gson.reflect.TypeToken<BaseBean<List<WorkmatesBean>>>() {
                    }.getType());
                    runOnUiThread(() -> {
                        if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                            // Only a non-empty list replaces the current data, so an empty reply
                            // keeps the old rows and selection.
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                dismissLoading();
                                // A reload resets the strip, the check-all box and the count
                                // before the lists are replaced.
                                selectedWorkers.clear();
                                selectedAdapter.notifyDataSetChanged();
                                allSelected = false;
                                cbCheckAll.setChecked(allSelected);
                                tvSelectNumb.setText("已选择" + selectedWorkers.size());
                                displayedWorkers.clear();
                                displayedWorkers.addAll(bean.getData());
                                allWorkers.clear();
                                // allWorkers is filled from displayedWorkers, so both hold the
                                // same bean objects.
                                allWorkers.addAll(displayedWorkers);
                                collectNonProjectWorkers();
                                // Preselection only applies in single-select mode.
                                if (selectType != 0) {
                                    applyPreselection();
                                }
                                workersAdapter.resetLetterIndex();
                                workersAdapter.notifyDataSetChanged();
                            } else {
                                // An empty list only dismisses loading.
                                dismissLoading();
                            }
                        } else if (bean != null && !bean.isSuccess() && bean.getStatusCode() == -103) {
                            dismissLoading();
                            CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                            EventBus.getDefault().post(new UserBean());
                            showMessage("登录超时");
                            openActivity(WxLoginActivity.class);
                        } else {
                            dismissLoading();
                            showMessage(bean != null ? bean.getMessage() : "获取信息失败");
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
        });
    }

    /**
     * Package-visible helper used by WorkerDialogListener; a null listener on a button just lets
     * that button close the dialog.
     */
    protected void showConfirmDialog(String title, String message, DialogInterface.OnClickListener confirmListener, String confirmText, DialogInterface.OnClickListener cancelListener, String cancelText) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(confirmText, confirmListener);
        alertDialog.setNegativeButton(cancelText, cancelListener);
        alertDialog.show();
    }
}
