/*
 * Shows the user's work-hour records, fetched page by page from the myProjectGroupList endpoint
 * and filtered by a phone-number keyword. initData binds views, sets up listeners and the list,
 * then loads page 1; search, refresh, reload and clearing the text reset pageIndex to 1, while
 * load-more asks for the current pageIndex. Each response is parsed off the main thread, and then
 * the UI is updated with runOnUiThread. The records list is shared with the adapter, so it is
 * changed in place and then notifyDataSetChanged is called. Tapping a row opens
 * MyRecordInfoListActivity with that record's id and a display name.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.MyRecordAdapter;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.RecordBean;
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
import java.util.Timer;
import java.util.TimerTask;

public class SearchManhourActivity extends BaseActivity {
    @BindView(R.id.etKey)
    EditText etKey;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.rlSearch)
    RecyclerView rlSearch;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    /**
     * records is the same list object passed to the adapter, so clear and addAll here change what
     * the adapter shows.
     */
    private MyRecordAdapter adapter;
    private List<RecordBean> records;
    /**
     * Next page to request, starting at 1. It goes up only after a non-empty page is appended, so
     * after page 1 returns 10 rows it is 2 and load-more requests pageNo 2.
     */
    private int pageIndex = 1;
    /**
     * Counts requests made. Each call to loadRecords takes a new value, and the success path uses
     * it to drop responses that are no longer the newest.
     */
    private int requestSeq;

    private String getKeyword() {
        return etKey.getText().toString();
    }

    /**
     * Posts a form request for page i and returns at once. All results are handled in the
     * callback, which ends the refresh or load-more animation and then either updates the list,
     * shows an error state, or redirects to login.
     */
    private void loadRecords(final int i) {
        // Example: if calls with seq 1 and 2 are both pending and 1 finishes last, its parsed page
        // is ignored because requestSeq is already 2.
        final int seq = ++requestSeq;
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("uid", JxzlApp.getInstance().getUid());
        // The signature is built from the same endpoint path that is used in the URL below.
        formBuilder.add("sign", SignUtils.sign("app/book/myProjectGroupList"));
        // Search by the entered keyword, or by the user's own account when it is empty
        formBuilder.add("tel", !TextUtils.isEmpty(getKeyword()) ? getKeyword() : (JxzlApp.getInstance().getUserBean() != null ? JxzlApp.getInstance().getUserBean().getAccount() : ""));
        formBuilder.add("pageNo", i + "");
        // The page size is fixed at 10 rows per request.
        formBuilder.add("pageSize", 10 + "");
        FormBody formBody = formBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.BASE_URL + "app/book/myProjectGroupList");
        requestBuilder.post(formBody);
        // OkHttp runs these callbacks on a background thread, so each UI change below goes through
        // runOnUiThread.
        new OkHttpClient().newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SearchManhourActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SearchManhourActivity.this.dismissLoading();
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout != null && refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }
                        // On page 1 the failure replaces the content with loadingLayout status 2.
                        // On later pages a message is shown, so rows that are already loaded stay
                        // visible.
                        if (loadingLayout != null && pageIndex == 1) {
                            loadingLayout.setStatus(2);
                            loadingLayout.setErrorText("链接失败");
                        } else {
                            SearchManhourActivity.this.showMessage("链接失败");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body consumes the response stream, so it is read once here and
                // reused.
                String body = response.body().string();
                if (TextUtils.isEmpty(body)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                                refreshLayout.finishRefresh();
                            }
                            if (refreshLayout != null && refreshLayout.isLoading()) {
                                refreshLayout.finishLoadMore();
                            }
                            if (loadingLayout != null && pageIndex == 1) {
                                loadingLayout.setStatus(2);
                                loadingLayout.setErrorText("数据获取失败");
                            } else {
                                showMessage("数据获取失败");
                            }
                        }
                    });
                    return;
                }
                // An empty body and an empty decoded result are handled the same way as a failed
                // connection, but with a different message.
                String json = ResponseDecoder.decode(body);
                if (TextUtils.isEmpty(json)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                                refreshLayout.finishRefresh();
                            }
                            if (refreshLayout != null && refreshLayout.isLoading()) {
                                refreshLayout.finishLoadMore();
                            }
                            if (loadingLayout != null && pageIndex == 1) {
                                loadingLayout.setStatus(2);
                                loadingLayout.setErrorText("数据获取失败");
                            } else {
                                showMessage("数据获取失败");
                            }
                        }
                    });
                    return;
                }
                try {
                    // Parses into BaseBean<BasePage<RecordBean>>. Malformed JSON throws and falls
                    // through to the catch block below.
                    final BaseBean baseBean = (BaseBean) new Gson().fromJson(json, new TypeToken<BaseBean<BasePage<RecordBean>>>() {
                    }.getType());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the latest request's page is applied to the list.
                            if (seq != requestSeq) {
                                return;
                            }
                            dismissLoading();
                            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                                refreshLayout.finishRefresh();
                            }
                            if (refreshLayout != null && refreshLayout.isLoading()) {
                                refreshLayout.finishLoadMore();
                            }
                            // A page is applied only when isSuccess is true and the status code is
                            // exactly 1.
                            if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                                if (baseBean.getData() != null && ((BasePage) baseBean.getData()).getList() != null && ((BasePage) baseBean.getData()).getList().size() > 0) {
                                    if (loadingLayout != null) {
                                        loadingLayout.setStatus(0);
                                    }
                                    // Page 1 replaces the list and later pages append to it.
                                    // Without the clear, a refresh would show duplicate rows.
                                    if (pageIndex == 1) {
                                        records.clear();
                                    }
                                    records.addAll(((BasePage) baseBean.getData()).getList());
                                    adapter.notifyDataSetChanged();
                                    // Incremented only after rows are added, so a failed or empty
                                    // load-more retries the same page next time.
                                    pageIndex++;
                                } else if (loadingLayout != null && pageIndex == 1) {
                                    // An empty first page is treated as a valid empty result: the
                                    // status is reset and the list emptied rather than shown as an
                                    // error.
                                    loadingLayout.setStatus(0);
                                    records.clear();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // An empty later page leaves pageIndex unchanged and only
                                    // shows a message.
                                    showMessage("无更多数据");
                                }
                            } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                                // Session expired: clear the cached user and go to login
                                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                                // Posts an empty UserBean on the default EventBus after the stored
                                // user data is blanked.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new UserBean());
                                showMessage("登录超时");
                                if (loadingLayout != null && pageIndex == 1) {
                                    loadingLayout.setStatus(2);
                                    loadingLayout.setErrorText(baseBean.getMessage());
                                } else {
                                    showMessage(baseBean.getMessage());
                                }
                                // The login screen opens after the message or error state is set
                                // on this screen.
                                openActivity(WxLoginActivity.class);
                            } else if (loadingLayout != null && pageIndex == 1) {
                                loadingLayout.setStatus(2);
                                loadingLayout.setErrorText(baseBean != null ? baseBean.getMessage() : "数据获取失败");
                            } else {
                                showMessage(baseBean != null ? baseBean.getMessage() : "数据获取失败");
                            }
                        }
                    });
                } catch (Exception e) {
                    // This catch covers parse errors and anything else thrown while posting the
                    // success runnable.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                                refreshLayout.finishRefresh();
                            }
                            if (refreshLayout != null && refreshLayout.isLoading()) {
                                refreshLayout.finishLoadMore();
                            }
                            if (loadingLayout != null && pageIndex == 1) {
                                loadingLayout.setStatus(2);
                                loadingLayout.setErrorText("数据获取失败");
                            } else {
                                showMessage("数据获取失败");
                            }
                        }
                    });
                }
            }
        });
    }

    private void setupSearchInput() {
        etKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // A non-empty text only shows the clear icon; searching waits for the search
                // action or button. When the text becomes empty, for example after the clear icon,
                // page 1 reloads using the account fallback.
                if (charSequence != null && !TextUtils.isEmpty(charSequence.toString())){
                    ivClear.setVisibility(View.VISIBLE);
                }else {
                    ivClear.setVisibility(View.GONE);
                    showLoadingMessage("加载中...");
                    pageIndex = 1;
                    loadRecords(pageIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Runs 200 ms after setup on the Timer's own background thread and asks the input method
        // to show the keyboard for etKey.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ((InputMethodManager) getSystemService("input_method")).showSoftInput(SearchManhourActivity.this.etKey, 0);
            }
        }, 200);
        etKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Action id 3 is EditorInfo.IME_ACTION_SEARCH. Returning true consumes it, so the
                // keyboard's search key acts like the search button.
                if (i == 3) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void initRecyclerView() {
        // The same list instance is stored in records and given to the adapter, which keeps the
        // two in step.
        ArrayList arrayList = new ArrayList();
        this.records = arrayList;
        this.adapter = new MyRecordAdapter(arrayList,this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rlSearch.setLayoutManager(linearLayoutManager);
        // Adds a 15 dp gap for a single-column list.
        rlSearch.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dp2px(15.0f), true));
        rlSearch.setHasFixedSize(true);
        rlSearch.setAdapter(adapter);
        adapter.setListener(new MyRecordAdapter.OnRecordActionListener() {
            @Override
            public void onRecordAction(int i, int i2) {
                BaseActivity baseActivity = SearchManhourActivity.this;
                ParamsBuilder paramsBuilder = new ParamsBuilder();
                // i is the tapped row's index into records; i2 is not read here.
                paramsBuilder.put("pgId", SearchManhourActivity.this.records.get(i).getId());
                // groupType 0 passes the project name alone, and any other value passes project
                // and group joined by a dash, for example A and B give A-B.
                paramsBuilder.put("pgName", (SearchManhourActivity.this.records.get(i).getGroupType() == 0 ? SearchManhourActivity.this.records.get(i).getProjectName() : (SearchManhourActivity.this.records.get(i).getProjectName()+"-"+SearchManhourActivity.this.records.get(i).getGroupName())));
                baseActivity.openActivityWithBundle(MyRecordInfoListActivity.class, paramsBuilder.build());
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                // Pull-to-refresh always restarts from page 1, and the success handler then clears
                // the old rows.
                pageIndex = 1;
                loadRecords(pageIndex);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                // Load-more does not reset pageIndex, so it requests the page after the last one
                // that returned rows.
                loadRecords(pageIndex);
            }
        });
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View view) {
                showLoadingMessage("加载中...");
                pageIndex = 1;
                loadRecords(pageIndex);
            }
        });
        refreshLayout.setEnableOverScrollDrag(false);
        // Load-more is allowed even when the list is shorter than the screen, so a short first
        // page can still be followed by a request for page 2.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    private void search() {
        // An empty keyword is rejected with a message and no request is sent, unlike the text
        // watcher, which reloads when the text becomes empty.
        if (!TextUtils.isEmpty(getKeyword())) {
            hideKeyboard();
            showLoading();
            pageIndex = 1;
            loadRecords(pageIndex);
        } else {
            ToastUtil.show("请输入搜索关键字");
        }
    }

    @OnClick({R.id.ivClear, R.id.btnSearch})
    public void onClick(View view) {
        int id = view.getId();
        // These ids are the clear icon and search button as bound in the view binding.
        if (id == R.id.ivClear) {
            // Setting empty text triggers the text watcher, which hides this icon and reloads page
            // 1.
            etKey.setText("");
        } else if (id == R.id.btnSearch) {
            search();
        }
    }

    protected void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
        View peekDecorView = getWindow().peekDecorView();
        // peekDecorView returns null if the window has no decor view yet; in that case nothing is
        // hidden.
        if (peekDecorView != null) {
            inputMethodManager.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        // Binding must come first, because every setup step below uses the bound views.
        ButterKnife.bind(this);
        setupSearchInput();
        initRefreshLayout();
        // The list and adapter are created before the first loadRecords, so they exist when its
        // response is applied.
        initRecyclerView();
        showLoading();
        pageIndex = 1;
        loadRecords(pageIndex);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_search;
    }

    @Override
    protected void initContent() {
        titleBar.setTitle("我的工时");
    }
}
