/*
 * Runs the home screen: a banner carousel, a grid of home categories, a tab pager with one
 * InfoFragment per message type, a keyword search box and a city label with a three-level area
 * picker. loadData binds the views and wires listeners. onStart then fetches, over OkHttp POST,
 * whichever of banners, home types and the type tree is still empty. Each response body goes
 * through ResponseDecoder to get JSON, which Gson parses into a BaseBean; results are applied on
 * the UI thread because the callbacks run on OkHttp's threads. The area list, the chosen area and
 * the picker slot values live in the JxzlApp singleton and are shared with the rest of the app.
 * Area choices are also posted on EventBus.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.app.Activity;
import android.graphics.Typeface;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aries.ui.view.radius.RadiusTextView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseFragment;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.image.BannerImageLoader;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.elvelio.xbspubliclibrary.dialog.LoadingDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.MyPagerAdapter;
import com.fenvorix.jxzl.adapter.TypeListAdapter;
import com.fenvorix.jxzl.bean.AreaBean;
import com.fenvorix.jxzl.bean.BannerBean;
import com.fenvorix.jxzl.bean.HomeTypeBean;
import com.fenvorix.jxzl.bean.JxTypeListBean;
import com.fenvorix.jxzl.bean.MechanicsInfoBean;
import com.fenvorix.jxzl.bean.TypeBean;
import com.fenvorix.jxzl.ui.activity.InfoActivity;
import com.fenvorix.jxzl.ui.activity.MainActivity;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.widget.tab.TabLayout;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity and rootView fields and showMessage are inherited from BaseFragment. The Butter
 * Knife fields below are null until loadData binds them and again after onDestroyView unbinds
 * them, so late network callbacks check views for null before touching them.
 */
public class HomeFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.llError)
    LinearLayout llError;
    @BindView(R.id.errorReloadBtn)
    RadiusTextView errorReloadBtn;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.rtSearch)
    EditText rtSearch;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.errorText)
    TextView errorText;
    @BindView(R.id.errorImg)
    ImageView errorImg;

    /**
     * Message types from the type tree, one tab each. onStart and locateCity treat an empty list
     * as "not loaded yet" and fetch the tree again.
     */
    private List<TypeBean> typeBeans = new ArrayList<>();
    /**
     * Created in initTypeList and handed to TypeListAdapter by reference, so it is changed in
     * place rather than reassigned; otherwise the adapter would keep showing the old list.
     */
    private List<HomeTypeBean> homeTypes;
    /**
     * Absolute banner image URLs. onStart fetches only while this is empty and otherwise just
     * resumes autoplay.
     */
    private List<String> bannerUrls = new ArrayList<>();

    // 省市区集合
    private ArrayList<String> provinceNames = new ArrayList<>();
    /**
     * Row i holds the city names of province i, in the same order as provinceNames.
     */
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    /**
     * Indexed [province][city][district] in the same order as the two lists above, so the picker's
     * three option indices address all three lists and the JxzlApp area tree alike.
     */
    private ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<>();

    /**
     * One InfoFragment per type, in tab order; the area picker and refreshCityName walk it to
     * refresh every tab.
     */
    private ArrayList<Fragment> infoFragments;
    Unbinder unbinder;
    /**
     * Set by the first successful setupTabs; later calls skip rebuilding the pager and only post
     * an event.
     */
    private boolean tabsReady;

    /**
     * Null until the tabs are built, which is why the search code checks it before asking for the
     * current page.
     */
    private MyPagerAdapter pagerAdapter;
    private TypeListAdapter typeAdapter; // 分类适配器
    private LoadingDialog loadingDialog; // 加载弹窗

    /**
     * 获取地区列表
     */
    private void fetchAreaList() {
        // Posts an empty form to the area list endpoint. A non-empty list is stored in JxzlApp and
        // then passed to locateCity, which places the city label; every other outcome leaves the
        // screen as it is.
        FormBody formBody = new FormBody.Builder().build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/work/u/areaList");
        builder.post(formBody);
        // The callback runs on an OkHttp worker thread, so UI work is posted with runOnUiThread,
        // and getActivity is checked because the fragment may have been detached by the time the
        // response arrives.
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
                // The raw body is encoded text, not JSON. An empty body, or an empty result from
                // ResponseDecoder, ends the call here.
                String base64String = response.body().string();
                if (TextUtils.isEmpty(base64String)) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                    return;
                }
                String jsonString = ResponseDecoder.decode(base64String);
                if (TextUtils.isEmpty(jsonString)) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                    return;
                }
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<List<AreaBean>>>() {
                    }.getType();
                    BaseBean<List<AreaBean>> bean = gson.fromJson(jsonString, type);
                    // Accepted only when isSuccess is true, statusCode equals 1 and the data list
                    // is non-null with at least one entry.
                    if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1 && bean.getData() != null && bean.getData().size() > 0) {
                        // Stored before the UI hop, so locateCity, initAreaData and the picker
                        // callback all read this same list from the singleton.
                        JxzlApp.getInstance().setAreaList(bean.getData());
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setAreas(bean);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        });
    }

    private void setAreas(BaseBean<List<AreaBean>> bean) {
        locateCity(bean.getData());
    }


    /**
     * 获取轮播图列表
     */
    private void fetchBanners() {
        // Posts an empty form to the banner list endpoint and, on success, turns each banner's
        // showImg path into an absolute URL and starts the carousel.
        FormBody formBody = new FormBody.Builder().build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/article/u/bannerList");
        builder.post(formBody);
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String base64String = response.body().string();
                if (TextUtils.isEmpty(base64String)) {
                    return;
                }
                String jsonString = ResponseDecoder.decode(base64String);
                if (TextUtils.isEmpty(jsonString)) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<List<BannerBean>>>() {
                    }.getType();
                    BaseBean<List<BannerBean>> bean = gson.fromJson(jsonString, type);
                    // Unlike the other fetches, this one does not check getData for empty here.
                    if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1 && bean.getData() != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < bean.getData().size(); i++) {
                                    String showImg = bean.getData().get(i).getShowImg();
                                    // The leading slash is stripped because serverUrl is joined
                                    // directly to relative paths, as with the endpoint URLs. For
                                    // example, "/img/b1.png" becomes serverUrl + "img/b1.png",
                                    // while "img/b1.png" is used unchanged.
                                    bannerUrls.add(AppConfig.serverUrl + showImg.replaceFirst("^/", ""));
                                }
                                // 设置轮播图图片
                                if (banner != null) {
                                    // Images go in only after initBanner has set the image loader;
                                    // start applies them and begins playback.
                                    banner.setImages(bannerUrls);
                                    banner.start();
                                }
                            }
                        });
                    } else {
                        // A rejected response shows the server's message; a null bean shows
                        // nothing.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bean != null) {
                                    showMessage(bean.getMessage());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Trimmed, so input made only of spaces counts as no keyword.
     */
    private String getSearchKeyword() {
        return rtSearch.getText().toString().trim();
    }

    /**
     * 获取首页分类列表
     */
    private void fetchHomeTypes() {
        // Same request pattern as the other fetches, but this form carries showTag=home to ask for
        // the types shown on the home grid.
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("showTag", "home");
        FormBody formBody = formBuilder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/work/u/wtypeList");
        builder.post(formBody);
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String base64String = response.body().string();
                if (TextUtils.isEmpty(base64String)) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                    return;
                }
                String jsonString = ResponseDecoder.decode(base64String);
                if (TextUtils.isEmpty(jsonString)) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                    return;
                }
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<List<HomeTypeBean>>>() {
                    }.getType();
                    BaseBean<List<HomeTypeBean>> bean = gson.fromJson(jsonString, type);
                    if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1 && bean.getData() != null && bean.getData().size() > 0) {

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clear and refill the shared list, then notify the adapter,
                                    // so the grid never shows stale and new entries together.
                                    homeTypes.clear();
                                    homeTypes.addAll(bean.getData());

                                    // A fixed extra entry is appended after the server's items, so
                                    // n server types give n + 1 grid cells. Its id is passed on
                                    // click exactly like the others.
                                    homeTypes.add(new HomeTypeBean("111111", "更多", ""));
                                    typeAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取信息类别
     */
    private void fetchTypeTree() {
        // Fetches the message-type tree and builds the tabs from its msgType map. Every failure
        // path dismisses the loading dialog and shows the error panel instead of the pager.
        FormBody formBody = new FormBody.Builder().build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/work/u/publicTypeTree");
        builder.post(formBody);
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The loading dialog is dismissed as soon as any response arrives, before the body
                // is read or parsed.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                        }
                    });
                }
                String base64String = response.body().string();
                if (TextUtils.isEmpty(base64String)) {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showErrorState();
                            }
                        });
                    }
                    return;
                }
                String jsonString = ResponseDecoder.decode(base64String);
                if (TextUtils.isEmpty(jsonString)) {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showErrorState();
                            }
                        });
                    }
                    return;
                }
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<JxTypeListBean>>() {
                    }.getType();
                    BaseBean<JxTypeListBean> bean = gson.fromJson(jsonString, type);
                    // Tabs are built only when the map of type id to type name exists and is
                    // non-empty; anything else falls to the error branch.
                    if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1 && bean.getData() != null && bean.getData().getMsgType() != null && bean.getData().getMsgType().size() > 0) {
                        // A new list is assigned off the UI thread and then handed to setupTabs
                        // through runOnUiThread. Each map entry becomes one TypeBean, built from
                        // the entry's key and value, and tab order follows the map's iteration
                        // order.
                        typeBeans = new ArrayList<>();
                        for (Map.Entry<Integer, String> entry : bean.getData().getMsgType().entrySet()) {
                            TypeBean typeBean = new TypeBean(entry.getKey(), entry.getValue());
                            typeBeans.add(typeBean);
                        }
                        if (typeBeans != null && typeBeans.size() > 0) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setupTabs(typeBeans);
                                }
                            });
                        } else {
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showErrorState();
                                    }
                                });
                            }
                        }


                    } else {
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The fallback message covers a body that parsed to null.
                                    showMessage(bean != null ? bean.getMessage() : "数据获取失败");
                                    showErrorState();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showErrorState();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure gets the same treatment as a bad response: dismiss the
                // loading dialog and show the error panel.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            showErrorState();
                        }
                    });
                }
            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // peekDecorView returns null while the window has no decor view yet; in that case there is
        // no window token and nothing is hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 初始化banner
     */
    private void initBanner() {
        // Must run before fetchBanners calls setImages, because the banner uses this loader to
        // draw each URL. Clicks on slides are ignored.
        banner.setImageLoader(new BannerImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
    }

    /**
     * 初始化重载按钮
     */
    private void initErrorButton() {
        // Retry asks the host MainActivity to reload (the cast assumes that host) and then runs
        // onStart again. That re-runs its empty-data checks, so only what is still missing is
        // fetched.
        errorReloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    ((MainActivity) activity).reloadData();
                }
                onStart();
            }
        });
    }

    /**
     * 设置选项卡
     *
     * @param types 信息类别
     */
    private void setupTabs(List<TypeBean> types) {
        // Undoes showErrorState: the pager is shown and the error panel hidden, even when the tabs
        // already exist.
        if (viewPager != null) {
            viewPager.setVisibility(View.VISIBLE);
        }
        if (llError != null) {
            llError.setVisibility(View.GONE);
        }
        // After the first build, types that arrive again do not rebuild the adapter or fragments;
        // an empty MechanicsInfoBean is posted on EventBus instead.
        if (tabsReady) {
            EventBus.getDefault().post(new MechanicsInfoBean());
            return;
        }
        tabsReady = true;

        // With no saved area, or one without an id, the label falls back to the nationwide text.
        if (JxzlApp.getInstance().getAreaBean() == null ||
                TextUtils.isEmpty(JxzlApp.getInstance().getAreaBean().getId())) {
            if (tvCity != null) {
                tvCity.setText("全国");
            }
        }

        // Titles and fragments are filled in the same loop, so tab i's title always matches
        // fragment i.
        String[] titlesArray = new String[types.size()];
        if (infoFragments == null) {
            infoFragments = new ArrayList<>();
        } else {
            infoFragments.clear();
        }
        for (int i = 0; i < types.size(); i++) {
            titlesArray[i] = types.get(i).getName();
            infoFragments.add(InfoFragment.newInstance(types.get(i)));
        }
        // 加载适配器
        if (infoFragments != null && infoFragments.size() > 0 && isAdded()) {
            pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), titlesArray, infoFragments);
            tabLayout.setTabMode(1);
            tabLayout.setIndicatorWidth(DensityUtils.dp2px(24.0F));
            viewPager.setAdapter(pagerAdapter);
            // The limit equals the number of types, so every tab stays alive. With 5 types, for
            // example, the limit is 5 and switching tabs never recreates an InfoFragment.
            int currentIndex = types.size();
            viewPager.setOffscreenPageLimit(currentIndex); // 设置缓存的页数
            tabLayout.getTabAt(0);
            tabLayout.setupWithViewPager(viewPager);

            // Tab 0 is styled as selected by hand, because the listener added below only fires on
            // later selection changes.
            styleTab(tabLayout.getTabAt(0));

            // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so selected tabs
            // get 18sp bold text in the tag color and unselected tabs get 15sp in the secondary
            // text color. The old custom view is cleared before each new one is set.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.TabItem tab) {
                    tab.setCustomView(null);
                    TextView textView = new TextView(getActivity());
                    // 设置文字大小和选中
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX, 18, getResources().getDisplayMetrics()));
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    //设置居中
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    textView.setTextColor(getResources().getColor(R.color.color_bg_tag));
                    textView.setText(tab.getText());
                    tab.setCustomView(textView);
                }

                @Override
                public void onTabUnselected(TabLayout.TabItem tab) {
                    tab.setCustomView(null);
                    TextView textView = new TextView(getActivity());
                    // 设置文字大小和选中
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics()));
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    //设置居中
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    textView.setTextColor(getResources().getColor(R.color.color_txt_second));
                    textView.setText(tab.getText());
                    tab.setCustomView(textView);
                }

                @Override
                public void onTabReselected(TabLayout.TabItem tab) {

                }
            });
        } else {
            showErrorState();
        }
    }

    /**
     * 初始化搜索框
     */
    private void initSearchBox() {
        // The clear icon tracks whether the box has text. When the text becomes empty, the current
        // tab is searched again with an empty keyword, so clearing the box updates the list
        // without pressing search.
        rtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                    if (pagerAdapter != null && pagerAdapter.getCurrentFragment() instanceof InfoFragment) {
                        ((InfoFragment) pagerAdapter.getCurrentFragment()).search(getSearchKeyword());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 搜索框软件盘的搜索
        rtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for any other
                // action leaves its default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * 执行搜索
     */
    private void performSearch() {
        // A blank keyword only shows a toast. Otherwise the keyboard is hidden and the search is
        // delegated to whichever InfoFragment is on screen, so other tabs keep their results.
        if (!TextUtils.isEmpty(getSearchKeyword())) {
            hideKeyboard();
            if (pagerAdapter != null && pagerAdapter.getCurrentFragment() instanceof InfoFragment) {
                ((InfoFragment) pagerAdapter.getCurrentFragment()).search(getSearchKeyword());
            }
        } else {
            ToastUtil.show("请输入搜索关键字");
        }

    }

    /**
     * 初始化地区的数据
     */
    private void initAreaData() {
        // The name lists are built from JxzlApp's area list once and rebuilt only when any of them
        // is empty, so repeated taps reuse them.
        if (provinceNames.size() == 0 || cityNames.size() == 0 || districtNames.size() == 0) {
            provinceNames.clear();
            cityNames.clear();
            districtNames.clear();

            for (AreaBean areaOneBean : JxzlApp.getInstance().getAreaList()) {
                provinceNames.add(areaOneBean.getName());
                ArrayList<String> cityNameList = new ArrayList<>();// 该省的城市名称列表
                //循环添加市
                ArrayList<ArrayList<String>> districtNameListlist = new ArrayList<>();// 该省各城市的区列表
                // Each province contributes one city-name row and one row of district lists. Both
                // are appended per city, so the indices stay aligned with the area tree.
                for (AreaBean areaTwoBean : areaOneBean.getChild()) {
                    cityNameList.add(areaTwoBean.getName());// 城市名称
                    ArrayList<String> districtNameList = new ArrayList<>();
                    if (areaTwoBean.getChild() != null && areaTwoBean.getChild().size() > 0) {
                        for (AreaBean areaThreeBean : areaTwoBean.getChild()) {
                            districtNameList.add(areaThreeBean.getName());// 该市的区列表
                        }
                    } else {
                        // A city without districts gets a single "-" entry, so the picker's third
                        // column is never empty. The picker callback maps "-" back to the city
                        // name.
                        districtNameList.add("-");
                    }


                    districtNameListlist.add(districtNameList);
                }
                //市
                cityNames.add(cityNameList);
                //区
                districtNames.add(districtNameListlist);
            }
        }
        // An area list that produced no names shows an error message instead of opening an empty
        // picker.
        if (provinceNames.size() > 0 && cityNames.size() > 0 && districtNames.size() > 0) {
            showAreaPicker();
        } else {
            showMessage("地址数据有误");
        }
    }

    /**
     * 初始化信息类别
     */
    private void initTypeList() {
        // The list starts empty and is filled later by fetchHomeTypes; the adapter shares this
        // same instance.
        homeTypes = new ArrayList<>();
        typeAdapter = new TypeListAdapter(homeTypes, getContext());
        typeAdapter.setListener(new TypeListAdapter.TypeListener() {
            @Override
            public void onItemClick(int position) {
                ParamsBuilder paramsBuilder = new ParamsBuilder();
                // The click position indexes homeTypes directly, so the adapter must list items in
                // the same order. The chosen type's id travels to InfoActivity as m_type_id.
                paramsBuilder.put("m_type_id", homeTypes.get(position).getId());
                activity.openActivityWithBundle(InfoActivity.class, paramsBuilder.build());
            }
        });
        // Spacing is computed for 4 columns with a 20dp gap. Setting fixed size is possible
        // because item changes do not resize the RecyclerView itself.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dp2px(20.0F), true));   //设置间隔
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(typeAdapter);
    }

    /**
     * Gives one tab the same look onTabSelected applies: 18sp, bold, centered, tag color. A null
     * tab, as when there are no tabs, is ignored.
     */
    private void styleTab(TabLayout.TabItem tabItem) {
        if (tabItem == null) {
            return;
        }

        tabItem.setCustomView(null);
        TextView textView = new TextView(getActivity());
        // 设置文字大小和选中
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, 18, getResources().getDisplayMetrics()));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        //设置居中
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(getResources().getColor(R.color.color_bg_tag));
        textView.setText(tabItem.getText());
        tabItem.setCustomView(textView);
    }

    /**
     * 定位已选城市
     */
    private void locateCity(List<AreaBean> firsts) {
        // Needs a non-empty area tree and an attached activity. The work is posted to the UI
        // thread because it is also reached from the network callback.
        if (firsts != null && firsts.size() > 0 && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With no extra text but a saved area that has an id, the saved area's name is
                    // shown and matching is skipped; the tabs are then built or refreshed.
                    String area = JxzlApp.getInstance().getExtraText();
                    if (TextUtils.isEmpty(area) && JxzlApp.getInstance().getAreaBean() != null &&
                            !TextUtils.isEmpty(JxzlApp.getInstance().getAreaBean().getId())) {
                        if (tvCity != null) {
                            tvCity.setText(JxzlApp.getInstance().getAreaBean().getName());
                        }

                        if (typeBeans == null || typeBeans.size() <= 0) {
                            fetchTypeTree();
                        } else {
                            setupTabs(typeBeans);
                        }
                        return;
                    }

                    // Matches by substring at each level and records picker slots. For example, a
                    // text containing province 2's name, city 5's name within it and district 1's
                    // name within that sets slots (2,0), (5,1) and (1,2), stores areap(2,5,1) and
                    // saves and posts that district. The first matching district ends the search.
                    // If no province name is contained in the text, nothing is saved and the tabs
                    // are left alone.
                    for (int i = 0; i < firsts.size(); i++) {
                        // 判断省
                        if (area.contains(firsts.get(i).getName())) {
                            JxzlApp.getInstance().setSlotValue(i, 0);
                            // 判断市
                            for (int i1 = 0; i1 < firsts.get(i).getChild().size(); i1++) {
                                if (area.contains(firsts.get(i).getChild().get(i1).getName())) {
                                    JxzlApp.getInstance().setSlotValue(i1, 1);

                                    // 判断区
                                    if (firsts.get(i).getChild().get(i1).getChild() != null && firsts.get(i).getChild().get(i1).getChild().size() > 0) {
                                        //区
                                        for (int i2 = 0; i2 < firsts.get(i).getChild().get(i1).getChild().size(); i2++) {
                                            if (area.contains(firsts.get(i).getChild().get(i1).getChild().get(i2).getName())) {
                                                JxzlApp.getInstance().setSlotValue(i2, 2);
                                                if (tvCity != null) {
                                                    tvCity.setText(firsts.get(i).getChild().get(i1).getChild().get(i2).getName());
                                                }
                                                firsts.get(i).getChild().get(i1).getChild().get(i2).setAreap(i, i1, i2);
                                                JxzlApp.getInstance().saveArea(firsts.get(i).getChild().get(i1).getChild().get(i2));
                                                EventBus.getDefault().post(firsts.get(i).getChild().get(i1).getChild().get(i2));
                                                if (typeBeans == null || typeBeans.size() <= 0) {
                                                    fetchTypeTree();
                                                } else {
                                                    setupTabs(typeBeans);
                                                }
                                                return;
                                            }
                                        }
                                    } else {
                                        // For a matched city without districts, the city itself is
                                        // saved with district index 0, shown on the label and
                                        // posted.
                                        if (tvCity != null) {
                                            tvCity.setText(firsts.get(i).getChild().get(i1).getName());
                                        }
                                        firsts.get(i).getChild().get(i1).setAreap(i, i1, 0);
                                        JxzlApp.getInstance().saveArea(firsts.get(i).getChild().get(i1));
                                        EventBus.getDefault().post(firsts.get(i).getChild().get(i1));
                                        if (typeBeans == null || typeBeans.size() <= 0) {
                                            fetchTypeTree();
                                        } else {
                                            setupTabs(typeBeans);
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            });
        }
    }

    /**
     * 选择区域弹窗
     */
    private void showAreaPicker() {
        // The picker's three indices follow the name lists, which mirror JxzlApp's area tree. The
        // city is looked up first and replaced by its district only when it has districts, so for
        // a "-" column option3 is ignored when choosing the area.
        OptionsPickerBuilder universityCityPickerView = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                AreaBean currentArea = JxzlApp.getInstance().getAreaList().get(options1).getChild().get(options2);
                if (currentArea.getChild() != null && currentArea.getChild().size() > 0){
                    currentArea = JxzlApp.getInstance().getAreaList().get(options1).getChild().get(options2).getChild().get(options3);
                }
                currentArea.setAreap(options1, options2, options3);
                // mposi 1 marks the area as picked here; onAreaEvent skips such areas because this
                // callback already updates the label and refreshes the tabs.
                currentArea.setMposi(1);
                JxzlApp.getInstance().saveArea(currentArea);
                EventBus.getDefault().post(currentArea);

                // Every tab reloads its data for the new area, not only the visible one.
                if (infoFragments != null && infoFragments.size() > 0) {
                    for (int i = 0; i < infoFragments.size(); i++) {
                        ((InfoFragment) infoFragments.get(i)).refreshData();
                    }
                }

                // The indices are kept in JxzlApp so the next opening of the picker starts at this
                // choice.
                JxzlApp.getInstance().setSlotValue(options1, 0);
                JxzlApp.getInstance().setSlotValue(options2, 1);
                JxzlApp.getInstance().setSlotValue(options3, 2);
                // 返回的分别是三个级别的选中位置
                if (districtNames.get(options1).get(options2) != null && districtNames.get(options1).get(options2).size() > 0 && !TextUtils.isEmpty(districtNames.get(options1).get(options2).get(options3))) {
                    if ("-".equals(districtNames.get(options1).get(options2).get(options3))) {
                        if (tvCity != null) {
                            tvCity.setText(cityNames.get(options1).get(options2));
                        }
                    } else {
                        if (tvCity != null) {
                            tvCity.setText(districtNames.get(options1).get(options2).get(options3));
                        }
                    }

                } else {
                    if (tvCity != null) {
                        tvCity.setText(cityNames.get(options1).get(options2));
                    }
                }

            }
        });

        // 选择器样式
        universityCityPickerView.setTitleText("选择区域");
        universityCityPickerView.setDividerColor(-921103);
        // Overridden below by the saved slot values once the picker view is built.
        universityCityPickerView.setSelectOptions(0, 0);
        universityCityPickerView.setTitleBgColor(0xFFF1F1F1);

        universityCityPickerView.setContentTextSize(15);
        universityCityPickerView.setSubCalSize(15);
        universityCityPickerView.setTitleSize(Gravity.CENTER);
        universityCityPickerView.setTitleColor(0xFF000000);
        universityCityPickerView.setCancelColor(0xFF636363);
        universityCityPickerView.setSubmitColor(0xFF3882F4);
        universityCityPickerView.setBgColor(0xFFFFFFFF);
        universityCityPickerView.setLineSpacingMultiplier(2.0f);
        universityCityPickerView.setTextColorCenter(0xFF636363);

        universityCityPickerView.isRestoreItem(true);
        universityCityPickerView.isCenterLabel(false);
        universityCityPickerView.setLabels("", "", "");
        universityCityPickerView.setBackgroundId(0x03000000);
        OptionsPickerView pickerView = universityCityPickerView.build();

        //添加选项内容
        pickerView.setPicker(provinceNames, cityNames, districtNames);
        //设置默认选中项
        pickerView.setSelectOptions(JxzlApp.getInstance().getSlotValues()[0], JxzlApp.getInstance().getSlotValues()[1], JxzlApp.getInstance().getSlotValues()[2]);
        pickerView.show();
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        // Binding must come before the init calls, because each of them touches bound views. The
        // loading dialog is created here, so dismissLoading does nothing before this runs.
        super.loadData();

        unbinder = ButterKnife.bind(this, rootView);
        loadingDialog = new LoadingDialog(getContext());

        initErrorButton();
        initSearchBox();
        initBanner();
        initTypeList();
    }


    /**
     * 关闭加载的弹出
     */
    public void dismissLoading() {
        // Safe to call before loadData or more than once; a null dialog is simply skipped.
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示错误状态
     */
    public void showErrorState() {
        // Each view is null-checked because network callbacks may call this after the views are
        // unbound.
        if (llError != null) {
            llError.setVisibility(View.VISIBLE);
        }
        if (viewPager != null) {
            viewPager.setVisibility(View.GONE);
        }
        if (errorImg != null) {
            errorImg.setImageResource(R.drawable.ic_data_empty);
        }
        if (errorText != null) {
            errorText.setText("数据获取失败");
        }
        if (errorReloadBtn != null) {
            errorReloadBtn.setText("再试一次");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog if it is still open, so it does not outlive the fragment.
        dismissLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Butter Knife clears the bound view fields here, which is why the async paths null-check
        // views such as banner, tvCity and llError.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        // Each of the three sources is fetched only while its data is empty, so coming back to the
        // screen reuses what was already loaded; the banner only resumes autoplay.
        super.onStart();

        if (bannerUrls == null || bannerUrls.size() <= 0) {
            fetchBanners();
        } else {
            banner.startAutoPlay();
        }
        if (homeTypes == null || homeTypes.size() <= 0) {
            fetchHomeTypes();
        }
        if (typeBeans == null || typeBeans.size() <= 0){
            fetchTypeTree();
        }
    }

    /**
     * 刷新城市
     */
    public void refreshCityName(){
        // Takes the label from the area saved in JxzlApp and then has every tab reload for it.
        if (tvCity != null) {
            tvCity.setText(JxzlApp.getInstance().getAreaBean().getName());
        }
        if (infoFragments != null && infoFragments.size() > 0) {
            for (int i = 0; i < infoFragments.size(); i++) {
                ((InfoFragment) infoFragments.get(i)).refreshData();
            }
        }
    }

    /**
     * 加载地区
     */
    public void loadAreas() {
        // Entry point for placing the city label: a cached area list goes straight to locateCity,
        // otherwise the list is fetched first.
        if (JxzlApp.getInstance().getAreaList() == null || JxzlApp.getInstance().getAreaList().size() <= 0){
            fetchAreaList();
        } else {
            locateCity(JxzlApp.getInstance().getAreaList());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with startAutoPlay in onStart, so the carousel only scrolls while the fragment is
        // started.
        banner.stopAutoPlay();
    }

    /**
     * Receives AreaBean events from EventBus, including those posted by locateCity and the picker.
     * Areas whose mposi is not 1 refresh the label and tabs here; picker choices already did so
     * themselves.
     */
    @Subscribe
    public void onAreaEvent(AreaBean areaBean) {
        if (areaBean.getMposi() != 1) {
            refreshCityName();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @OnClick({R.id.tv_city})
    public void onClick(View v) {
        // Tapping the city label builds the area name lists if needed and opens the picker.
        switch (v.getId()) {
            case R.id.tv_city:
                initAreaData();
                break;
        }
    }


}
