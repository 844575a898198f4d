/*
 * Sets up a project search screen on the same layout as SearchManhourActivity, with the same
 * keyboard handling and list setup. A search runs through search and then loadProjects, triggered
 * from the button, the keyboard's search action, the reload view, or initData. loadProjects only
 * dismisses the loading indicator, so no rows are fetched and the list stays empty.
 * Pull-to-refresh and load-more are switched off, leaving those paths as the only ways to reach
 * loadProjects.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.MyRecordAdapter;
import com.fenvorix.jxzl.bean.RecordBean;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.widget.loading_layout.LoadingLayout;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchProjectActivity extends BaseActivity {
    @BindView(R.id.etKey)
    EditText etKey;
    @BindView(R.id.rlSearch)
    RecyclerView rlSearch;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    private MyRecordAdapter adapter;
    /**
     * records is the same list object the adapter displays, created in initRecyclerView.
     */
    private List<RecordBean> records;

    private void setupSearchInput() {
        etKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Runs 200 ms after setup on the Timer's background thread and asks the input method to
        // show the keyboard for etKey.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ((InputMethodManager) getSystemService("input_method")).showSoftInput(SearchProjectActivity.this.etKey, 0);
            }
        }, 200);
        etKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Action id 3 is EditorInfo.IME_ACTION_SEARCH. Returning true consumes it, so the
                // keyboard's search key runs search.
                if (i == 3) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void initRecyclerView() {
        // One list is shared between records and the adapter, so changes to records show after a
        // notify call.
        ArrayList arrayList = new ArrayList();
        this.records = arrayList;
        this.adapter = new MyRecordAdapter(arrayList,this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rlSearch.setLayoutManager(linearLayoutManager);
        rlSearch.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dp2px(15.0f), true));
        rlSearch.setHasFixedSize(true);
        rlSearch.setAdapter(adapter);
        adapter.setListener(new MyRecordAdapter.OnRecordActionListener() {
            @Override
            public void onRecordAction(int i, int i2) {
            }
        });
    }

    private void initRefreshLayout() {
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View view) {
                showLoadingMessage("加载中...");
                loadProjects();
            }
        });
        // With refresh and load-more off, the refresh layout takes no pull gestures, and reload is
        // handled only through loadingLayout.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    private void search() {
        // An empty keyword shows a prompt and skips loadProjects, so the loading indicator is not
        // touched.
        if (!TextUtils.isEmpty(getKeyword())) {
            hideKeyboard();
            loadProjects();
        } else {
            ToastUtil.show("请输入搜索关键字");
        }
    }

    private String getKeyword() {
        return etKey.getText().toString();
    }

    private void loadProjects() {
        // Its whole effect is to hide the indicator that showLoading or showLoadingMessage put up.
        dismissLoading();
    }

    @OnClick(R.id.btnSearch)
    public void onClick() {
        search();
    }

    protected void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
        View peekDecorView = getWindow().peekDecorView();
        // peekDecorView returns null when the window has no decor view yet, and then the keyboard
        // is left as it is.
        if (peekDecorView != null) {
            inputMethodManager.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        // Binding must happen before the setup calls below, since each one uses the bound views.
        ButterKnife.bind(this);
        setupSearchInput();
        initRefreshLayout();
        initRecyclerView();
        // showLoading is followed at once by loadProjects, which dismisses it again.
        showLoading();
        loadProjects();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_search;
    }

    @Override
    protected void initContent() {
        titleBar.setTitle("搜索项目");
    }
}
