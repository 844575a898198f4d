/*
 * Fetches the category list from the server and turns each category into a tab whose page lists
 * the user's browse history for it. loadCategories posts the request, then decodes and parses the
 * reply on OkHttp's background thread. It hands the resulting categories to setupTabs on the UI
 * thread; every failure only shows a toast and leaves the pager empty. styleTab restyles a tab's
 * label whenever the selection changes.
 */
package com.fenvorix.jxzl.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.MyPagerAdapter;
import com.fenvorix.jxzl.bean.TypeBean;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 浏览记录：the posts whose phone number the user has looked at, one tab per kind (list type 3).
 */
public class BrowseRecordsActivity extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browse_records;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        loadCategories();
    }

    @Override
    protected void initContent() {
        titleBar.setTitleMainText("浏览记录");
    }

    /**
     * Posts an empty form, so the request carries no user id or sign, and expects a map from
     * category id to name.
     */
    private void loadCategories() {
        Request request = new Request.Builder()
                .url(AppConfig.serverUrl + "app/work/u/CRFType")
                .post(new FormBody.Builder().build())
                .build();
        // OkHttp runs these callbacks off the main thread, so every view change is posted through
        // runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                // An empty body is not decoded, and an empty decoded result also counts as a
                // failure.
                data = TextUtils.isEmpty(data) ? null : ResponseDecoder.decode(data);
                if (TextUtils.isEmpty(data)) {
                    runOnUiThread(() -> showMessage("获取分类失败"));
                    return;
                }
                try {
                    BaseBean<HashMap<Integer, String>> baseBean = new Gson().fromJson(data, new TypeToken<BaseBean<HashMap<Integer, String>>>() {
                    }.getType());
                    // The reply is used only if it succeeded, has status 1 and holds at least one
                    // category. Otherwise the server message is shown, or the generic text when
                    // nothing could be parsed.
                    if (baseBean == null || !baseBean.isSuccess() || baseBean.getStatusCode() != 1
                            || baseBean.getData() == null || baseBean.getData().size() <= 0) {
                        runOnUiThread(() -> showMessage(baseBean == null ? "获取分类失败" : baseBean.getMessage()));
                        return;
                    }
                    // Tabs follow the map's iteration order, which HashMap does not define, while
                    // setupTabs picks each page type by position rather than by id.
                    List<TypeBean> types = new ArrayList<>();
                    for (Map.Entry<Integer, String> entry : baseBean.getData().entrySet()) {
                        types.add(new TypeBean(entry.getKey(), entry.getValue()));
                    }
                    runOnUiThread(() -> setupTabs(types));
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> showMessage("获取分类失败"));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> showMessage("获取分类失败"));
            }
        });
    }

    /**
     * Same page layout as the collection list: kinds 0 to 3 machinery, 4 workers, 5 jobs, 6
     * companies.
     */
    private void setupTabs(List<TypeBean> data) {
        // At most seven tabs are built and any extra categories are dropped. With five categories,
        // positions 0 to 3 get InfoEditFragment and position 4 gets WorkerListFragment.
        int size = Math.min(data.size(), 7);
        String[] titles = new String[size];
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            titles[i] = data.get(i).getName();
            if (i < 4) {
                // The 3 passed to every page asks for the browse history list; in InfoEditFragment
                // it selects the myLookList endpoint.
                fragments.add(InfoEditFragment.newInstance(data.get(i), 3));
            } else if (i == 4) {
                fragments.add(WorkerListFragment.newInstance(data.get(i), 3));
            } else if (i == 5) {
                fragments.add(JobListFragment.newInstance(data.get(i), 3));
            } else {
                fragments.add(CompanyListFragment.newInstance(data.get(i), 3));
            }
        }
        tabLayout.setIndicatorWidth(DensityUtils.dp2px(24f));
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), titles, fragments));
        // Keeps every page alive, so switching tabs does not recreate a page and reload its list.
        viewPager.setOffscreenPageLimit(size);
        tabLayout.setupWithViewPager(viewPager);
        // loadCategories calls this only with at least one category, so tab 0 exists. It is styled
        // here because the selection listener below is added only afterwards.
        styleTab(tabLayout.getTabAt(0), true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.TabItem tab) {
                styleTab(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.TabItem tab) {
                styleTab(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.TabItem tab) {
            }
        });
    }

    /**
     * Replaces the tab's label with a new bold TextView: 18sp in the darker color when selected,
     * 14sp in the lighter color when not.
     */
    private void styleTab(TabLayout.TabItem tab, boolean selected) {
        tab.setCustomView(null);
        TextView tv = new TextView(this);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 18 : 14);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextColor(getResources().getColor(selected ? R.color.color_333333 : R.color.color_666666));
        // The text is read back from the tab, so the titles given to the adapter carry over to the
        // custom label.
        tv.setText(tab.getText());
        tab.setCustomView(tv);
    }
}
