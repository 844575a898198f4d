/*
 * Shows a search box above a tab strip and a pager with one InfoTypeFragment page per type
 * returned by a server request. The type list is requested asynchronously as soon as a base
 * context is attached. On a successful, non-empty reply, setupTabs builds the pages on the UI
 * thread and preselects the tab whose id equals the "m_type_id" extra captured in preInit. Search
 * text goes to whichever page the adapter reports as current, either when the keyboard search key
 * is pressed with non-empty text or when the box becomes empty. Selected tab titles are drawn as
 * bold 18sp black text and unselected ones as bold 15sp dark grey text, by swapping in new
 * TextViews.
 */
package com.fenvorix.jxzl.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.MyPagerAdapter;
import com.fenvorix.jxzl.bean.HomeTypeBean;
import com.fenvorix.jxzl.ui.fragment.InfoTypeFragment;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.widget.tab.TabLayout;


import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InfoActivity extends BaseActivity {
    @BindView(R.id.search)
    EditText rtSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.slide_tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * One InfoTypeFragment per type, in the same order as the tab titles; replaced on every
     * setupTabs call.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Id of the type to open first; stays null when the intent has no extras, and then no tab
     * matches and the first tab is shown.
     */
    private String typeId;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The request starts at the earliest point of the activity's life, and its result reaches
        // the views only through runOnUiThread.
        loadTypeList();
    }

    private void loadTypeList() {
        FormBody.Builder builder = new FormBody.Builder();
        // Posts the form field showTag=all to the wtypeList endpoint under AppConfig.serverUrl.
        builder.add("showTag", "all");
        final FormBody body = builder.build();

        final Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/work/u/wtypeList");
        request.post(body);

        // A new client is made per call; enqueue runs the request off the main thread, so the
        // callbacks hop back to the UI thread before touching views.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as a string; an empty body ends here with no tabs built.
                String res = response.body().string();
                if (TextUtils.isEmpty(res)) {
                    runOnUiThread(() -> {
                    });
                    return;
                }

                // The raw body passes through ResponseDecoder.decode before JSON parsing; an empty
                // result likewise stops here without tabs.
                String resJson = ResponseDecoder.decode(res);
                if (TextUtils.isEmpty(resJson)) {
                    runOnUiThread(() -> {
                    });
                    return;
                }

                try {
                    // The TypeToken keeps the generic List<HomeTypeBean> type for Gson, which
                    // erasure would otherwise lose.
                    final BaseBean<List<HomeTypeBean>> baseBean = new com.google.gson.Gson().fromJson(resJson, new com.google.gson.reflect.TypeToken<BaseBean<List<HomeTypeBean>>>() {
                    }.getType());
                    // Tabs are built only when the success flag is set, the status code is 1 and
                    // the list is non-empty; for example, success with statusCode 0, or an empty
                    // list, leaves the pager without an adapter.
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        if (baseBean.getData() != null && baseBean.getData().size() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setupTabs(baseBean.getData());
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Parse errors such as malformed JSON are printed and otherwise swallowed.
                    e.printStackTrace();
                    runOnUiThread(() -> {
                    });
                }
            }
        });
    }

    @Override
    protected void preInit() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key gives "" rather than null, which still matches no tab.
            typeId = bundle.getString("m_type_id", "");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Fills the four view fields through InfoActivity_ViewBinding; this must run before
        // bindSearchEvents touches rtSearch.
        ButterKnife.bind(this);

        bindSearchEvents();
    }

    @Override
    protected void initContent() {

    }

    /**
     * Null until setupTabs runs, so the search handlers check it and do nothing if the user types
     * before the type list arrives.
     */
    private MyPagerAdapter pagerAdapter;

    private void hideKeyboard() {
        //获取InputMethodManager，隐藏软键盘
        InputMethodManager imm = (InputMethodManager) InfoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor has not been created yet; in that case
        // nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void setupTabs(List<HomeTypeBean> beans) {
        // Stays 0 unless a bean id equals typeId; for example, typeId "7" with ids ["3","7","9"]
        // gives 1. If several ids match, the last one wins.
        int currentIndex = 0;
        final String[] tabs = new String[beans.size()];
        fragments = new ArrayList();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = beans.get(i).getName();
            fragments.add(InfoTypeFragment.newInstance(beans.get(i)));

            if (!TextUtils.isEmpty(typeId) && typeId.equals(beans.get(i).getId())) {
                currentIndex = i;
            }
        }
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), tabs, fragments);

        // The indicator width is 24dp converted to pixels by DensityUtils.
        tabLayout.setTabMode(0);
        tabLayout.setIndicatorWidth(DensityUtils.dp2px(24.0F));
        // The adapter and the preselected page are set before the tab strip is linked to the
        // pager.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        tabLayout.setupWithViewPager(viewPager);

        //设置当前粗体字号
        TabLayout.TabItem currentItem = tabLayout.getTabAt(currentIndex);
        // The starting tab is styled here by hand, in the same selected look that onTabSelected
        // applies later.
        currentItem.setCustomView(null);
        TextView textView = new TextView(getCurrentActivity());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(Color.BLACK);
        textView.setText(currentItem.getText());
        currentItem.setCustomView(textView);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.TabItem tab) {
                // The old custom view is cleared before the bold 18sp black replacement is set.
                tab.setCustomView(null);
                TextView textView = new TextView(getCurrentActivity());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTextColor(Color.BLACK);
                textView.setText(tab.getText());
                tab.setCustomView(textView);
            }

            @Override
            public void onTabUnselected(TabLayout.TabItem tab) {
                // Unselected tabs get a fresh bold 15sp dark grey view.
                tab.setCustomView(null);
                TextView textView = new TextView(getCurrentActivity());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTextColor(Color.DKGRAY);
                textView.setText(tab.getText());
                tab.setCustomView(textView);
            }

            @Override
            public void onTabReselected(TabLayout.TabItem tab) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info;
    }

    private void bindSearchEvents() {
        //textwatcher监听文本输入框状态
        rtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the clear icon. Empty text hides it and calls the current
                // page's search with the empty string, so clearing the box is passed on without
                // pressing search.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);

                    if (pagerAdapter != null && pagerAdapter.getCurrentFragment() instanceof InfoTypeFragment) {
                        ((InfoTypeFragment) pagerAdapter.getCurrentFragment()).search(getSearchText());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //软键盘搜索键监听事件
        rtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true, consuming the event, only for IME_ACTION_SEARCH; other editor
                // actions return false and keep their default handling.
                boolean isRuning = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    isRuning = true;
                }
                return isRuning;
            }
        });
    }

    private void performSearch() {
        // Empty or whitespace-only input shows a toast asking for a keyword instead of searching.
        if (!TextUtils.isEmpty(getSearchText())) {
            hideKeyboard();//收起软键盘

            if (pagerAdapter != null && pagerAdapter.getCurrentFragment() instanceof InfoTypeFragment) {
                ((InfoTypeFragment) pagerAdapter.getCurrentFragment()).search(getSearchText());
            }
        } else {
            ToastUtil.show("请输入搜索关键字");
        }
    }


    private String getSearchText() {
        // Trimmed, so "  abc " searches for "abc" and "   " counts as empty.
        return rtSearch.getText().toString().trim();
    }
}
