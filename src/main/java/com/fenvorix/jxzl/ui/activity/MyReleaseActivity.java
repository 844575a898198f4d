/*
 * Shows the user's published entries as one tab per category. initData binds the views and
 * requests the category list; the background response is decoded, parsed into TypeBean items and
 * handed to setupTabs on the UI thread. setupTabs builds a fragment for each position and wires
 * the tabs to a ViewPager. The title bar's right text switches a manage mode on and off, and each
 * switch posts the new flag as a ManageEvent on the default EventBus. Tab labels are custom
 * TextViews: selected ones are dark at 18, others pale at 14.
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

import okhttp3.Callback;
import okhttp3.Call;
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

//我发布的信息
public class MyReleaseActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Starts false and is flipped only by the title bar click; the value posted in ManageEvent is
     * always the state after the flip.
     */
    private boolean isManageMode = false;
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binding must happen before loadCategories, because its callback ends in setupTabs, which
        // uses tabLayout and viewPager.
        ButterKnife.bind(this);
        loadCategories();
    }

    @Override
    protected void initContent() {
        // The manage toggle starts as "管理"; the layout gives the title.
        titleBar.setRightText("管理");
        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From false it switches to true, shows "完成" and posts true; from true it switches
                // to false, restores "管理" and posts false.
                if(!isManageMode){
                    isManageMode = true;
                    titleBar.setRightText("完成");
                    EventBus.getDefault().post(new ManageEvent(isManageMode));
                }else{
                    isManageMode = false;
                    titleBar.setRightText("管理");
                    EventBus.getDefault().post(new ManageEvent(isManageMode));
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_release;
    }

    /**
     * Posts an empty form to AppConfig.serverUrl plus the category path. The callbacks run on an
     * OkHttp worker thread, so UI work is passed to runOnUiThread.
     */
    private void loadCategories() {
        FormBody body = new FormBody.Builder().build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(com.elvelio.xbspubliclibrary.AppConfig.serverUrl + "app/work/u/CRFType");
        builder.post(body);
        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(() -> dismissLoading());
                // The body can be read only once; an empty body shows the failure text and stops.
                String decryptedData = response.body().string();
                if (TextUtils.isEmpty(decryptedData)) {
                    showMessage("获取分类失败");
                    return;
                }
                // The raw text goes through ResponseDecoder.decode before JSON parsing; an empty
                // decode result counts as a failure.
                decryptedData = ResponseDecoder.decode(decryptedData);
                if(TextUtils.isEmpty(decryptedData)){
                    showMessage("获取分类失败");
                    return;
                }
                try {
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic type, so Gson fills data as a HashMap with
                    // Integer keys parsed from the JSON object's keys.
                    TypeToken<BaseBean<HashMap<Integer, String>>> tt =
                            new TypeToken<com.elvelio.xbspubliclibrary.bean.BaseBean<HashMap<Integer, String>>>() {
                            };
                    com.elvelio.xbspubliclibrary.bean.BaseBean rb =
                            gson.fromJson(decryptedData, tt.getType());
                    // A response is accepted only when it is non-null, isSuccess() is true and the
                    // status code is exactly 1. Otherwise the server message is shown, or the
                    // generic text when rb is null.
                    if (rb == null || !rb.isSuccess() || rb.getStatusCode() != 1) {
                        runOnUiThread(() -> showMessage(rb == null ? "获取分类失败" : rb.getMessage()));
                        return;
                    }
                    // Missing or empty data shows the server message and builds no tabs.
                    if (rb.getData() == null || ((HashMap) rb.getData()).size() <= 0) {
                        runOnUiThread(() -> showMessage(rb.getMessage()));
                        return;
                    }
                    List<TypeBean> list = new ArrayList<>();
                    // Each entry becomes TypeBean(key, value). Tab order follows the HashMap's
                    // iteration order, which HashMap does not tie to the order in the JSON.
                    for (Map.Entry<Integer, String> entry : ((HashMap<Integer, String>) rb.getData()).entrySet()) {
                        list.add(new TypeBean(entry.getKey(), entry.getValue()));
                    }
                    if (list.size() > 0) {
                        runOnUiThread(() -> setupTabs(list));
                    }
                } catch (Exception e) {
                    // Any parse or cast error ends here with the generic failure text.
                    e.printStackTrace();
                    runOnUiThread(() -> showMessage("获取分类失败"));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures show the message and dismiss loading, both on the UI thread.
                runOnUiThread(() -> {
                    showMessage("获取分类失败");
                    dismissLoading();
                });
            }
        });
    }

    /**
     * Titles come from the category names. Positions 0–3 get InfoEditFragment, 4 gets
     * WorkerListFragment, 5 gets JobListFragment and 6 gets CompanyListFragment, each with its
     * TypeBean and 1.
     */
    private void setupTabs(List<TypeBean> typeList) {
        int size = typeList.size();
        String[] tab = new String[size];
        ArrayList<Fragment> fragmentList = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            tab[i] = typeList.get(i).getName();

            if (i < 4) {
                fragmentList.add(InfoEditFragment.newInstance(typeList.get(i), 1));
            } else if (i == 4) {
                fragmentList.add(WorkerListFragment.newInstance(typeList.get(i), 1));
            } else if (i == 5) {
                fragmentList.add(JobListFragment.newInstance(typeList.get(i), 1));
            } else if (i == 6) {
                fragmentList.add(CompanyListFragment.newInstance(typeList.get(i), 1));
            }
        }

        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), tab, fragmentList);
        tabLayout.setIndicatorWidth(DensityUtils.dp2px(24.0F));
        viewPager.setAdapter(myPagerAdapter);
        // A limit equal to the tab count keeps every page loaded; with 7 categories the limit is
        // 7, so moving between tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(size);
        tabLayout.getTabAt(0);
        tabLayout.setupWithViewPager(viewPager);
        // The first tab is styled only after setupWithViewPager has created the tabs, since
        // getTabAt(0) needs them to exist.
        applySelectedTabStyle(tabLayout.getTabAt(0));
        //配置点击选项
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.TabItem tab) {
                // The old custom view is cleared before its replacement is set.
                tab.setCustomView(null);
                TextView tv = new TextView(activity);
                // applyDimension with COMPLEX_UNIT_PX returns its value unchanged (18 gives 18),
                // so the text size is effectively 18sp.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18, getResources().getDisplayMetrics()));
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setTextColor(getResources().getColor(R.color.color_FF1F1F1F));
                tv.setText(tab.getText());
                tab.setCustomView(tv);
            }

            @Override
            public void onTabUnselected(TabLayout.TabItem tab) {
                // Mirrors onTabSelected, but with 14sp and the pale color.
                tab.setCustomView(null);
                TextView tv = new TextView(activity);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 14, getResources().getDisplayMetrics()));
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setTextColor(getResources().getColor(R.color.color_FFC6C9CE));
                tv.setText(tab.getText());
                tab.setCustomView(tv);
            }

            @Override
            public void onTabReselected(TabLayout.TabItem tab) {

            }
        });
    }

    /**
     * Applies the same style as onTabSelected. It is needed for the first tab because the listener
     * is added only after that tab has already been selected.
     */
    private void applySelectedTabStyle(TabLayout.TabItem tab) {
        tab.setCustomView(null);
        TextView tv = new TextView(this);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18, getResources().getDisplayMetrics()));
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextColor(getResources().getColor(R.color.color_FF1F1F1F));
        tv.setText(tab.getText());
        tab.setCustomView(tv);
    }
}
