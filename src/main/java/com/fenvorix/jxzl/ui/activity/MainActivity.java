/*
 * Hosts the three-tab main screen and the first-run flow that settles the user's area. The tabs
 * are built once and bound to the pager; the middle tab opens the quick-tool screen instead of
 * staying selected. On each onStart, while the app-wide area list is empty, it first requires
 * agreement acceptance. It then either reuses a manually chosen area, or asks for location
 * permission and takes a single Baidu location fix, and each of these paths calls
 * HomeFragment.loadAreas when the home fragment exists. It also fetches the score configuration
 * while none is cached, and needs two back presses within two seconds to exit.
 */
package com.fenvorix.jxzl.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenvorix.jxzl.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WebActivity;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.elvelio.xbspubliclibrary.dialog.AgreementDialog;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.adapter.FragmentViewPagerAdapter;
import com.fenvorix.jxzl.bean.ScoreConfigBean;
import com.fenvorix.jxzl.ui.fragment.DefaultFragment;
import com.fenvorix.jxzl.ui.fragment.HomeFragment;
import com.fenvorix.jxzl.ui.fragment.MineFragment;
import com.fenvorix.jxzl.widget.NoTouchViewPager;
import com.fenvorix.jxzl.widget.SpecialTab;
import com.fenvorix.jxzl.widget.SpecialTabRound;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class MainActivity extends BaseActivity {

    /**
     * Order matters: index 0 is home, 1 is the page behind the middle tab and 2 is mine, matching
     * the order of the tab items added in initTabs.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private HomeFragment homeFragment;

    private AgreementDialog agreementDialog;

    /**
     * Built once in initTabs and reused on later calls; onBackPressed reads its selection.
     */
    private NavigationController tabController;//tab控制器

    @BindView(R.id.viewPager)
    NoTouchViewPager viewPager;
    @BindView(R.id.tab)
    PageNavigationView tab;

    // 百度定位客户端
    public LocationClient locationClient = null;
    /**
     * One listener instance is registered with every LocationClient that startLocation creates.
     */
    private LocationListener locationListener = new LocationListener();

    //退出时间
    private long exitTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        initFragments();
        initTabs();
    }

    @Override
    protected void initContent() {

    }

    /*初始化Fragment*/
    private void initFragments() {
        //fragment已经存在则直接使用
        if (fragments != null && fragments.size() > 0) {
            return;
        }

        // homeFragment keeps a direct reference so the area, location and city callbacks can reach
        // the home page.
        fragments.add(homeFragment = new HomeFragment());
        fragments.add(new DefaultFragment());
        fragments.add(new MineFragment());
    }

    /*初始化tab*/
    private void initTabs() {
        //添加标签(特殊处理)
        viewPager.setOffscreenPageLimit(4);
        if (tabController == null) {//tabController不存在才重新构建实例
            PageNavigationView.CustomBuilder builder = tab.custom();
            builder.addItem(createSpecialTab(R.mipmap.bottom_tag_home_normal,R.mipmap.bottom_tag_home_selected, "首页"));
            // The round middle item uses the same icon for both states and has no title.
            builder.addItem(createRoundTab(R.mipmap.bottom_tag_quick_normal,R.mipmap.bottom_tag_quick_normal,""));
            builder.addItem(createSpecialTab(R.mipmap.bottom_tag_mine_normal,R.mipmap.bottom_tag_mine_selected,"个人中心"));
            tabController = builder.build();
        }

        //适配viewPager
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        // The offscreen limit of 4 is more than the three fragments, so no page is destroyed while
        // switching tabs.
        viewPager.setAdapter(adapter);
        //添加viewpager
        tabController.setupWithViewPager(viewPager);
        //添加标签切换监听
        tabController.addTabItemSelectedListener(new me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                // Selecting index 1 opens QuickToolActivity and then reselects the previous tab,
                // so the selection never stays on the middle tab.
                if(index == 1){//快捷工具
                    openActivity(QuickToolActivity.class);
                    tabController.setSelect(old);
                }
            }

            @Override
            public void onRepeat(int index) {

            }

        });
    }

    /**
     * 获取平台配置信息
     */
    private void requestScoreConfig(){
        // An empty form: this endpoint is called with no uid and no signature.
        FormBody formBody = new FormBody.Builder().build();//构建表单对象

        OkHttpClient client = new OkHttpClient();
        //输入参数可以设置请求头，也可以设置body
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/score/u/scoreConfig");
        builder.post(formBody);
        //创建一个Request
        Request request = builder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // Empty or undecodable responses, parse errors and network failures are all
                // ignored. onStart asks again on a later call for as long as the cached config has
                // no id.
                if (TextUtils.isEmpty(result)){
                    return;
                }

                String decryptResult = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(decryptResult)) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(decryptResult,new TypeToken<BaseBean<ScoreConfigBean>>(){}.getType());
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        // Only a successful response with status 1 replaces the app-wide config,
                        // and that stops onStart from requesting it again.
                        JxzlApp.getInstance().setScoreConfig((ScoreConfigBean)baseBean.getData());
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * 首次进入主页检查协议是否同意
     */
    private void checkAgreementAndLoad(){
        // Defaults to false, so the agreement dialog shows until the user has accepted it once.
        boolean isAgree = CachedPreferenceStore.getInstance().getBoolean("IS_AGREEMENT", false);
        if(!isAgree){//未同意协议
            showAgreementDialog();
        }else{//已同意协议
            //判断是否已经手动选择了地址
            if(JxzlApp.getInstance().getAreaBean() == null || TextUtils.isEmpty(JxzlApp.getInstance().getAreaBean().getId())){
                // With no manual area choice (a null bean or an empty id), the area has to come
                // from location.
                checkLocationPermission();
            }else{
                // The saved area's p1, p2 and p3 go into slots 0, 1 and 2 before the home page
                // reloads its areas; no location lookup happens in this branch.
                JxzlApp.getInstance().setSlotValue(JxzlApp.getInstance().getAreaBean().getP1(), 0);
                JxzlApp.getInstance().setSlotValue(JxzlApp.getInstance().getAreaBean().getP2(), 1);
                JxzlApp.getInstance().setSlotValue(JxzlApp.getInstance().getAreaBean().getP3(), 2);
                if(homeFragment != null){
                    homeFragment.loadAreas();
                }
            }
        }
    }

    /**
     * 判断是否有定位权限
     *
     */
    private void checkLocationPermission() {
        // Below Android 6.0, permissions are granted at install time, so location starts right
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsList = new ArrayList<>();
            if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                permissionsList.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                permissionsList.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (!permissionsList.isEmpty()) {//如果集合不为空，则需要去获取定位权限
                // Request code 1 is the code onRequestPermissionsResult checks; only the missing
                // permissions are asked for.
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
            } else {
                //有权限，直接启动定位
                startLocation();
            }
        } else {
            //有权限，直接启动定位
            startLocation();
        }
    }
    

    /**
     * 启动百度定位
     */
    private void startLocation() {
        //声明LocationClient类实例并配置定位参数
        locationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setIgnoreKillProcess(true);
        // The address is requested because the listener reads getAddrStr.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);// 可选，设置是否使用gps
        option.setCoorType("bd09ll"); //可选，设置返回经纬度坐标类型，默认gcj02
        //bd09ll ,gcj02 ,wgs84
        option.setScanSpan(0);//可选，设置发起定位请求的间隔，int类型，单位ms;若为0则为单次定位
        // A scan span of 0 gives one fix, so the listener is expected to fire once per start.
        locationClient.setLocOption(option);
        //开始定位
        locationClient.start();
    }


    /**
     * 自定义切换item
     *
     * @param normalResId
     * @param selectedResId
     * @param title
     * @return
     */
    private BaseTabItem createSpecialTab(int normalResId, int selectedResId, String title) {
        // For the home and mine tabs, the text turns from white_3 to blue_2 when selected.
        SpecialTab mainTab = new SpecialTab(this);
        mainTab.setItem(normalResId, selectedResId, title);
        mainTab.setTextDefaultColor(this.getResources().getColor(R.color.white_3));
        mainTab.setTextCheckedColor(this.getResources().getColor(R.color.blue_2));
        return mainTab;
    }

    /**
     * 自定义切换item
     * @param normalResId
     * @param selectedResId
     * @param title
     * @return
     */
    private BaseTabItem createRoundTab(int normalResId, int selectedResId, String title) {
        // The middle tab has gray text normally and a fixed opaque ARGB colour when checked.
        SpecialTabRound mainTab = new SpecialTabRound(this);
        mainTab.setItem(normalResId, selectedResId, title);
        mainTab.setTextDefaultColor(Color.GRAY);
        mainTab.setTextCheckedColor(0xff4290ff);
        return mainTab;
    }

    /**
     * 弹出协议同意框
     */
    private void showAgreementDialog(){
        // Stops a second dialog stacking up when onStart runs again while one is still open.
        if (agreementDialog != null && agreementDialog.isShowing()) {
            return;
        }
        AgreementDialog dialog = new AgreementDialog(this, R.style.agreementDialogTheme, new AgreementDialog.AgreementListener() {
            @Override
            public void onLinkClick(int type) {
                // Type 1 opens the user agreement and type 2 the privacy agreement; any other type
                // is ignored. Both append a signature for the protocol endpoint to the page URL.
                if(type == 1){
                    ParamsBuilder params = new ParamsBuilder();
                    params.put("title", "用户协议");
                    params.put("url", AppConfig.protocolUrlThree + "&usign="
                            + SignUtils.sign("app/article/u/protocolInfo"));
                    openActivityWithBundle(WebActivity.class, params.build());
                }else if(type == 2){
                    ParamsBuilder params = new ParamsBuilder();
                    params.put("title", "隐私协议");
                    params.put("url", AppConfig.protocolUrlTwo + "&usign="
                            + SignUtils.sign("app/article/u/protocolInfo"));
                    openActivityWithBundle(WebActivity.class, params.build());
                }
            }

            @Override
            public void onKnow() {
                // Saving the flag lets later launches go straight to the area logic.
                CachedPreferenceStore.getInstance().putBoolean("IS_AGREEMENT", true);
            }

            @Override
            public void onCancel() {
                // Declining closes the main screen; the dismiss listener below then sees
                // isFinishing and stops.
                finish();
            }
        });
        // Outside taps cannot dismiss it, so the user must accept or decline.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        agreementDialog = dialog;

        // Dismissal after accepting continues with the same area logic as checkAgreementAndLoad;
        // after cancelling, the screen is finishing and nothing more is asked.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isFinishing()) {
                    return;
                }
                //判断是否已经手动选择了地址
                if(JxzlApp.getInstance().getAreaBean() == null || TextUtils.isEmpty(JxzlApp.getInstance().getAreaBean().getId())){
                    checkLocationPermission();
                }else{
                    JxzlApp.getInstance().setSlotValue(JxzlApp.getInstance().getAreaBean().getP1(), 0);
                    JxzlApp.getInstance().setSlotValue(JxzlApp.getInstance().getAreaBean().getP2(), 1);
                    JxzlApp.getInstance().setSlotValue(JxzlApp.getInstance().getAreaBean().getP3(), 2);
                    if(homeFragment != null){
                        homeFragment.loadAreas();
                    }
                }
            }
        });
    }

    /**
     * 刷新首页(根据定位城市)
     */
    public void refreshHomeFragment() {
        // Does nothing until the home fragment has been created.
        if (homeFragment != null) {
            homeFragment.refreshCityName();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first returns to the home tab; only on the home tab does it count toward exiting.
        if(tabController.getSelected() != 0){
            tabController.setSelect(0);
        }else{
            long currentTime = System.currentTimeMillis();
            // Example: with exitTime 0, a press at 10000 ms is 10000 > 2000 apart, so the hint
            // shows and exitTime becomes 10000. A press at 11500 ms is 1500 apart, so the activity
            // finishes and the process exits. A press at 12500 ms instead would show the hint
            // again.
            if ((currentTime - exitTime) > 2000) {
                ToastUtil.show("再按一次退出程序");
                exitTime = currentTime;
            } else {
                finish();
                System.exit(0);
            }
        }
    }

    /**
     * 定位
     *
     */
    public class LocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Every branch ends in loadAreas; only a non-empty address string is first stored
            // through setExtraText.
            if (location == null) {
                if(homeFragment != null){
                    homeFragment.loadAreas();
                }
                return;
            }
            if (location != null && TextUtils.isEmpty(location.getAddrStr()) == false) {
                String address = location.getAddrStr();
                JxzlApp.getInstance().setExtraText(address);
                if(homeFragment != null){
                    homeFragment.loadAreas();
                }
            } else {
                if(homeFragment != null){
                    homeFragment.loadAreas();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationClient is only created by startLocation, so it stays null when a manual area was
        // used or permission was refused.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * 权限回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Only the first two results are checked, matching the two permissions that can be
            // requested. Any denial shows a toast, loads areas without a location and returns. An
            // empty results array goes straight on to startLocation.
            for (int i = 0; i < permissions.length; i++) {
                if (i < 2) {
                    //权限被拒绝了
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.show("未允许定位！");
                        if(homeFragment != null){
                            homeFragment.loadAreas();
                        }
                        return;
                    }
                }
            }
            // Reached when every checked permission was granted.
            startLocation();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Agreement and area loading happen only while the area list is empty, and an agreement
        // dialog still showing is not shown again.
        if(JxzlApp.getInstance().getAreaList() == null || JxzlApp.getInstance().getAreaList().size() <= 0){
            checkAgreementAndLoad();
        }

        // Requests the score config whenever the cached one has an empty id, which holds until a
        // fetch succeeds.
        ScoreConfigBean scoreData = JxzlApp.getInstance().getScoreConfig();
        if(TextUtils.isEmpty(scoreData.getId())){
            requestScoreConfig();
        }
    }

    /**
     * 重新加载地址
     */
    public void reloadData(){
        // Runs the onStart checks again outside the lifecycle, so a caller can restart the area
        // flow once the area list is empty.
        onStart();
    }
}
