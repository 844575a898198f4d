/*
 * Search screen: on start it focuses the keyword box and, after a short delay, asks for the soft
 * keyboard. The keyboard's search action and the search button both go through search(), which
 * rejects an empty keyword with a toast and otherwise hides the keyboard and calls performSearch.
 */
package com.fenvorix.jxzl.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.widget.loading_layout.LoadingLayout;

import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.etKey)
    EditText etKey;
    @BindView(R.id.rlSearch)
    RecyclerView rlSearch;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    /**
     * Returns the raw text without trimming, so a keyword of only spaces counts as non-empty.
     */
    private String getKeyword() {
        return etKey.getText().toString();
    }

    private void search() {
        if (!TextUtils.isEmpty(getKeyword())) {
            hideKeyboard();
            performSearch();
        } else {
            ToastUtil.show("请输入搜索关键字");
        }
    }

    private void performSearch() {
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        // The window token comes from the decor view; peekDecorView returns null if the decor does
        // not exist yet, and then nothing is hidden.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getWindow().peekDecorView();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        etKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The box has to be focusable and focused before showSoftInput can attach the keyboard to
        // it.
        etKey.setFocusable(true);
        etKey.setFocusableInTouchMode(true);
        etKey.requestFocus();
        // The keyboard request waits 200 ms and runs on the Timer's own thread, not the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etKey, 0);
            }
        }, 200);

        etKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false leaves other editor actions
                // to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });


    }

    @Override
    protected void initContent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }


    /**
     * The search button follows the same path as the keyboard's search action.
     */
    @OnClick(R.id.btnSearch)
    public void onClick() {
        search();
    }
}
