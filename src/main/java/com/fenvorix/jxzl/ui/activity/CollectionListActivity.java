/*
 * Shows the user's saved items as a row of tabs over a ViewPager, with the tabs built from
 * categories fetched from the server. initData binds the views and starts loadCategories. That
 * call posts to the server, decodes and parses the reply off the main thread, turns the id-to-name
 * map into TypeBean entries, and hands them to setupTabs on the UI thread. setupTabs picks a
 * fragment type by tab position and restyles whichever tab is selected. The title bar's right-hand
 * text switches manageMode and broadcasts each change as a ManageEvent over the default EventBus.
 */
package com.fenvorix.jxzl.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.MyPagerAdapter;
import com.fenvorix.jxzl.bean.TypeBean;
import com.fenvorix.jxzl.event.ManageEvent;
import com.fenvorix.jxzl.ui.fragment.CompanyListFragment;
import com.fenvorix.jxzl.ui.fragment.InfoEditFragment;
import com.fenvorix.jxzl.ui.fragment.JobListFragment;
import com.fenvorix.jxzl.ui.fragment.WorkerListFragment;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.widget.tab.TabLayout;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionListActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Whether the page is in manage mode. It starts false and is flipped only by the title-bar
     * click handler, which posts every new value as a ManageEvent.
     */
    private boolean manageMode = false;

    /**
     * Fetches the category map asynchronously. Every outcome is routed through the inner helpers.
     * Success ends in setupTabs, and each failure path ends in a toast.
     */
    private void loadCategories() {
        // The request carries an empty form body, so the server gets a POST with no fields.
        FormBody headers = new FormBody.Builder()
                .build();

        // A new OkHttpClient is built for each call, so nothing is shared between fetches.
        OkHttpClient okHttpClient = new OkHttpClient();

        Request.Builder builder = new Request.Builder();
        Request request = builder.url(AppConfig.serverUrl + "app/work/u/CRFType")
                .post(headers)
                .build();

        okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The loading indicator is dismissed on the UI thread as soon as any
                        // response arrives, before the body is checked.
                        runOnUiThread(() -> dismissProgress());

                        // OkHttp lets a body be read only once, so the text is kept in data and
                        // replaced in place by the decoded form below.
                        String data = response.body().string();
                        if (TextUtils.isEmpty(data)) {
                            showMessage("获取分类失败");
                            return;
                        }

                        // decode the raw response text before parsing it
                        data = ResponseDecoder.decode(data);
                        // The decoded text is checked again, because the decoder can return empty
                        // text even when the raw body was not empty.
                        if (TextUtils.isEmpty(data)) {
                            showMessage("获取分类失败");
                            return;
                        }

                        try {
                            // Gson parses the reply into a BaseBean whose payload is a HashMap
                            // from integer id to category name.
                            BaseBean<HashMap<Integer, String>> baseBean = new Gson().fromJson(data, new TypeToken<BaseBean<HashMap<Integer, String>>>() {
                            }.getType());
                            // The reply counts as success only if it parsed, isSuccess is true and
                            // the status code is exactly 1. Failing any one of these shows the
                            // server's message.
                            if (baseBean == null || !baseBean.isSuccess() || baseBean.getStatusCode() != 1) {
                                runOnUiThread(() -> showServerError(baseBean));
                                return;
                            }

                            // A successful reply with a null or empty map is also shown as a
                            // server error, so no tabs are built.
                            if (baseBean.getData() != null && baseBean.getData().size() > 0) {
                                List<TypeBean> types = new ArrayList<>();

                                Set<Map.Entry<Integer, String>> entries = baseBean.getData().entrySet();
                                // Each map entry becomes one TypeBean, and the tabs follow the
                                // HashMap's iteration order.
                                for (Map.Entry<Integer, String> entry : entries) {
                                    types.add(new TypeBean(entry.getKey(), entry.getValue()));
                                }

                                if (types.size() > 0) {
                                    runOnUiThread(() -> showCategories(types));
                                }
                            } else {
                                runOnUiThread(() -> showServerError(baseBean));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while parsing or building the list, including
                            // malformed JSON, ends in the generic failure toast and no tabs.
                            runOnUiThread(() -> showLoadError());
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network-level failure shows the failure toast and also dismisses the
                        // loading indicator.
                        runOnUiThread(() -> handleFailure());
                    }

                    private void handleFailure() {
                        showMessage("获取分类失败");
                        dismissLoading();
                    }

                    private void dismissProgress() {
                        dismissLoading();
                    }

                    private void showCategories(List<TypeBean> types) {
                        setupTabs(types);
                    }

                    // Uses the server's message when a bean was parsed, and the fixed failure text
                    // when parsing returned null.
                    private void showServerError(BaseBean<HashMap<Integer, String>> baseBean) {
                        showMessage(baseBean != null ? baseBean.getMessage() : "获取分类失败");
                    }

                    private void showLoadError() {
                        showMessage("获取分类失败");
                    }
                });
    }

    /**
     * Builds one title per category and then chooses a fragment by position. Positions 0–3 get
     * InfoEditFragment, position 4 WorkerListFragment, 5 JobListFragment and 6
     * CompanyListFragment, and no fragment is added from position 7 on. For example, 6 categories
     * give 4 edit pages, one worker list and one job list.
     */
    private void setupTabs(List<TypeBean> data) {
        int size = data.size();
        String[] titles = new String[size];
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            titles[i] = data.get(i).getName();
            // create fragments
            if (i < 4) {
                fragments.add(InfoEditFragment.newInstance(data.get(i), 2));
            } else if (i == 4) {
                fragments.add(WorkerListFragment.newInstance(data.get(i), 2));
            } else if (i == 5) {
                fragments.add(JobListFragment.newInstance(data.get(i), 2));
            } else if (i == 6) {
                fragments.add(CompanyListFragment.newInstance(data.get(i), 2));
            }
        }
        // Titles and fragments are passed as two parallel collections, so index i of each must
        // describe the same tab.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), titles, fragments);

        tabLayout.setIndicatorWidth(DensityUtils.dp2px(24f));

        viewPager.setAdapter(adapter);
        // Setting the limit to the page count keeps every page's fragment alive, instead of
        // destroying it when it scrolls out of the default one-page window.
        viewPager.setOffscreenPageLimit(size);

        tabLayout.getTabAt(0);
        // The tabs are linked to the pager before styling, because getTabAt(0) below needs the tab
        // items this call creates.
        tabLayout.setupWithViewPager(viewPager);

        // The selected-tab listener is added only after this call, so it never fires for the first
        // tab. That tab is styled here by hand instead.
        applySelectedTabStyle(tabLayout.getTabAt(0));

        // Each selection change swaps the tab's custom view for a freshly built TextView, giving
        // the newly selected tab a large dark label and the old one a smaller grey label.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.TabItem tab) {
                // The old custom view is removed first so that the new TextView replaces it.
                tab.setCustomView(null);
                TextView tabTextView = new TextView(activity);
                // applyDimension with the PX unit returns the value unchanged, so 18f stays 18,
                // and setTextSize then reads it as 18sp.
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18f, getResources().getDisplayMetrics()));
                tabTextView.setTypeface(Typeface.DEFAULT_BOLD);
                tabTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                tabTextView.setTextColor(getResources().getColor(R.color.color_333333));
                tabTextView.setText(tab.getText());
                tab.setCustomView(tabTextView);
            }

            @Override
            public void onTabUnselected(TabLayout.TabItem tab) {
                // Mirrors onTabSelected but uses 14sp and a lighter colour, so only the font size
                // and colour tell selected and unselected tabs apart.
                tab.setCustomView(null);
                TextView tabTextView = new TextView(activity);
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 14f, getResources().getDisplayMetrics()));
                tabTextView.setTypeface(Typeface.DEFAULT_BOLD);
                tabTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                tabTextView.setTextColor(getResources().getColor(R.color.color_666666));
                tabTextView.setText(tab.getText());
                tab.setCustomView(tabTextView);
            }

            @Override
            public void onTabReselected(TabLayout.TabItem tab) {
            }
        });
    }

    /**
     * Gives a tab the same selected look that onTabSelected uses: bold, centred, 18sp and the
     * darker colour. It is used for the initial tab, which no selection event reaches.
     */
    private void applySelectedTabStyle(TabLayout.TabItem tabItem) {
        tabItem.setCustomView(null);
        TextView tabTextView = new TextView(this);
        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18f, getResources().getDisplayMetrics()));
        tabTextView.setTypeface(Typeface.DEFAULT_BOLD);
        tabTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        tabTextView.setTextColor(getResources().getColor(R.color.color_333333));
        tabTextView.setText(tabItem.getText());
        tabItem.setCustomView(tabTextView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The views must be bound here, before the fetch starts, because setupTabs uses tabLayout
        // and viewPager when the reply arrives.
        ButterKnife.bind(this);

        loadCategories();
    }

    @Override
    protected void initContent() {
        titleBar.setTitleMainText("我的收藏");
        titleBar.setRightText("管理");
        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips manageMode, sets the button label to the next action, and posts
                // the new state. Listeners therefore receive true, false, true and so on in click
                // order.
                if (!manageMode) {
                    manageMode = true;
                    titleBar.setRightText("完成");
                    EventBus.getDefault().post(new ManageEvent(manageMode));
                } else {
                    manageMode = false;
                    titleBar.setRightText("管理");
                    EventBus.getDefault().post(new ManageEvent(manageMode));
                }
            }
        });
    }
}
