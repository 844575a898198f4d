package com.fenvorix.jxzl.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.d.d_2;

import com.aries.ui.view.radius.RadiusTextView;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.CryptoUtils;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.AddImgListAdapter;
import com.fenvorix.jxzl.bean.AreaBean;
import com.fenvorix.jxzl.bean.HomeTypeBean;
import com.fenvorix.jxzl.bean.JxTypeBean;
import com.fenvorix.jxzl.bean.JxTypeListBean;
import com.fenvorix.jxzl.bean.TypeBean;
import com.fenvorix.jxzl.ui.dialog.BottomDialog;
import com.fenvorix.jxzl.ui.dialog.TypeChooseDialog;
import com.fenvorix.jxzl.utils.ActivityUtils;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.SdCardUtils;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import d.a0;
import d.b0;
import d.c0;
import d.e_2;
import d.f_2;
import d.q;
import d.v;
import d.w;
import d.x;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @describe 发布出租
 */

public class FbjxczActivity extends BaseActivity {
    /**
     * Form for publishing a rental listing. Field views are bound in initData; network callbacks
     * return to the UI thread before touching views or shared lists.
     */
    @BindView(R.id.tv_mechanical_type)
    TextView tvMechanicalType;
    @BindView(R.id.tv_phone_man)
    EditText tvPhoneMan;
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_input_title)
    EditText tvInputTitle;
    @BindView(R.id.tv_qzjj)
    EditText tvQzjj;
    @BindView(R.id.tv_zi_numb)
    TextView tvZiNumb;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_jj)
    TextView tvJj;
    @BindView(R.id.rt_release)
    RadiusTextView rtRelease;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    private AreaBean area;
    TypeChooseDialog typeDialog;
    HomeTypeBean selectedHomeType;
    List<JxTypeBean> selectedTypes;
    List<JxTypeBean> machineryTypes; // 某一类农机下的农机类型
    /**
     * -1 means no settlement method has been chosen yet. submitPublish refuses to send while it
     * stays -1.
     */
    private int payTypeId = -1;
    private List<TypeBean> payTypes;
    private AddImgListAdapter imgAdapter;
    /**
     * Stays null until the first gallery result arrives. After that it is kept in the same order
     * as the real entries of imgPaths, because onDeleteClick removes the same position from both
     * lists.
     */
    private List<MediaBean> mediaList = null; //图片
    /**
     * Holds the selected image paths. While fewer than 9 images are chosen, it ends with one ""
     * entry that acts as the add-image slot.
     */
    private List<String> imgPaths;
    //多级联动数据
    private int provinceIndex = JxzlApp.getInstance().getSlotValues()[0];
    private int cityIndex = JxzlApp.getInstance().getSlotValues()[1];
    private int districtIndex = JxzlApp.getInstance().getSlotValues()[2];
    private ArrayList<String> provinces = new ArrayList();//省
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();//市
    private ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();//区
    private List<HomeTypeBean> homeTypes; // 农机大类


    @Override
    protected int getLayoutId() {
        return R.layout.activity_fbjxcz;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.Y("发布出租");
        ActivityUtils.init(this);
        ButterKnife.bind(this);
        UserBean userBean = JxzlApp.getInstance().getUserBean();
        if (userBean != null) {
            tvPhoneMan.setText(userBean.getNickname());
            tvPhone.setText(userBean.getAccount());
        }
        // Non-null placeholder so onTypesSelected and uploadPublish can call its getters before
        // any load finishes. MachineryTypeUpdater replaces it once types for a home type arrive.
        selectedHomeType = new HomeTypeBean();
        selectedTypes = new ArrayList<>();
        machineryTypes = new ArrayList<>();
        homeTypes = new ArrayList<>();
        area = JxzlApp.getInstance().getAreaBean();

        // 初始化区域数据
        initAreaData();
        // 初始化地址
        showAddress();

        tvQzjj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the count against 500, e.g. 12 characters gives "12/500". The limit is not
                // enforced here.
                tvZiNumb.setText(s.length() + "/500");
            }
        });
        tvQzjj.setHint("请描述出租设备型号，工作地点，结算方式，将帮您快速匹配求租方");
        // 初始化图片列表
        initImageList();
        // 初始化类型选择弹窗
        initTypeDialog();
        // 加载付款方式
        payTypes = new ArrayList<>();
        // payTypes fills in asynchronously. A tap on the settlement field before it loads opens
        // nothing, because showPayTypeDialog skips empty lists.
        loadPayTypes();
        // 加载农机大类
        loadHomeTypes();
    }

    @Override
    protected void initContent() {

    }

    @OnClick({R.id.tv_mechanical_type, R.id.tv_pay_type, R.id.tv_addr, R.id.rt_release})
    public void onClick(View v) {
        switch (v.getId()) {
            // 选择机械类型
            case R.id.tv_mechanical_type:
                // The dialog is opened only after home types have loaded, since it reads the
                // shared homeTypes list.
                if (homeTypes != null && homeTypes.size() > 0) {
                    typeDialog.show();
                }
                break;

            // 选择结算方式
            case R.id.tv_pay_type:
                showPayTypeDialog(payTypes);
                break;

            // 选择地址
            case R.id.tv_addr:
                if (!isAreaDataReady()) {
                    showMessage("地址数据有误");
                    return;
                }
                showAreaPicker();
                break;

            // 发布
            case R.id.rt_release:
                submitPublish();
                break;

            default:
                break;
        }
    }

    /**
     * 加载某类农机下的农机类型
     */
    private void loadMachineryTypes(HomeTypeBean homeType) {
        q formBody = new q.a()
                .a("valueKey", homeType.getValueKey())
                .b();
        x client = new x();
        a0 request = new a0.a()
                .i(AppConfig.serverUrl + "app/work/u/wmachineryTypeList")
                .g(formBody)
                .a();
        // The callback keeps the requested homeType, so the result is tied to the type that was
        // asked for, not to whatever is selected later.
        client.a(request).b(new MachineryTypeCallback(this, homeType));
    }

    /**
     * 加载农机大类
     */
    private void loadHomeTypes() {
        q formBody = new q.a()
                .a("showTag", "all")
                .b();
        x client = new x();
        a0 request = new a0.a()
                .i(AppConfig.serverUrl + "app/work/u/wtypeList")
                .g(formBody)
                .a();
        client.a(request).b(new f_2() {

            @Override
            public void b(e_2 call, IOException e) {
                runOnUiThread(() -> {
                    dismissLoading();
                });
            }

            @Override
            public void a(e_2 call, c0 response) {
                String body = response.b().R();
                if (TextUtils.isEmpty(body)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                    });
                    return;
                }

                String json = CryptoUtils.decrypt(body);
                if (TextUtils.isEmpty(json)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                    });
                    return;
                }

                try {
                    BaseBean<List<HomeTypeBean>> baseBean = new b.f.a.e_2().j(json, new b.f.a.x.a<BaseBean<List<HomeTypeBean>>>() {
                    }.e());

                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1 && baseBean.getData() != null
                            && baseBean.getData().size() > 0) {
                        // homeTypes is the same list instance the type dialog holds, so it is
                        // filled in place on the UI thread. The first home type's machinery types
                        // then load automatically.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                homeTypes.addAll(baseBean.getData());
                                loadMachineryTypes(homeTypes.get(0));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        dismissLoading();
                    });
                }
            }
        });
    }

    /**
     * 加载付款方式
     */
    private void loadPayTypes() {
        q body = new q.a()
                .b();

        x okHttpClient = new x();
        a0 request = new a0.a()
                .i(AppConfig.serverUrl + "app/work/u/publicTypeTree")
                .g(body)
                .a();
        okHttpClient.a(request).b(new f_2() {
            @Override
            public void b(e_2 call, IOException e) {

            }

            @Override
            public void a(e_2 call, c0 response) {
                String responseStr = response.b().R();
                if (TextUtils.isEmpty(responseStr)) {
                    return;
                }

                String decryptResponseStr = CryptoUtils.decrypt(responseStr);
                if (TextUtils.isEmpty(decryptResponseStr)) {
                    return;
                }

                try {
                    BaseBean<JxTypeListBean> baseBean = new b.f.a.e_2().j(decryptResponseStr, new b.f.a.x.a<BaseBean<JxTypeListBean>>() {
                    }.e());
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1 && baseBean.getData() != null) {
                        if (baseBean.getData() != null && baseBean.getData().getPayType() != null) {
                            for (Map.Entry<Integer, String> entry : baseBean.getData().getPayType().entrySet()) {
                                // Each map key becomes the id sent as paymentType, and its value
                                // becomes the label shown in the dialog.
                                payTypes.add(new TypeBean(entry.getKey(), entry.getValue()));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FbjxczActivity.this.runOnUiThread(() -> {
                    });
                }
            }
        });
    }

    /**
     * 获取联系人
     */
    private String getLinkName() {
        return tvPhoneMan.getText().toString().trim();
    }

    /**
     * 获取联系电话
     */
    private String getPhone() {
        return tvPhone.getText().toString().trim();
    }

    /**
     * 获取标题
     */
    private String getInputTitle() {
        return tvInputTitle.getText().toString().trim();
    }

    /**
     * 获取求租介绍
     */
    private String getDetails() {
        return tvQzjj.getText().toString().trim();
    }

    /**
     * 拼接选中的类型ID
     */
    private String joinTypeIds() {
        StringBuilder sb = new StringBuilder();
        // Comma-joins the ids, e.g. ids 3 and 7 give "3,7". An empty selection gives "", although
        // submitPublish blocks that case first.
        for (int i = 0; i < selectedTypes.size(); i++) {
            sb.append(selectedTypes.get(i).getId());
            if (i != selectedTypes.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * 显示地址
     */
    private void showAddress() {
        if (!isAreaDataReady()) {
            showMessage("地址数据有误");
            return;
        }
        // Uses the stored indices, so they must be valid for the current lists. The district part
        // is added only when that city's district list is non-empty.
        String address = provinces.get(provinceIndex) + cities.get(provinceIndex).get(cityIndex) + (districts.get(provinceIndex).get(cityIndex) != null && districts.get(provinceIndex).get(cityIndex).size() > 0 ? districts.get(provinceIndex).get(cityIndex).get(districtIndex) : "");
        tvAddr.setText(address);
    }

    /**
     * 初始化图片列表
     */
    private void initImageList() {
        imgPaths = new ArrayList<>();
        // The "" entry is the add-image slot shown by the adapter.
        imgPaths.add("");

        imgAdapter = new AddImgListAdapter(imgPaths, this);
        int spanCount = 3;
        rvImg.addItemDecoration(new GridSpacingItemDecoration(spanCount, DensityUtils.dp2px(5), false));
        rvImg.setAdapter(imgAdapter);

        imgAdapter.setOnItemActionListener(new AddImgListAdapter.OnItemActionListener() {
            @Override
            public void onAddClick(int position) {
                onAddImageClick();
            }

            @Override
            public void onDeleteClick(int position) {
                // With 9 real images there is no add slot. After a removal, one "" is appended
                // back so adding is possible again. Otherwise the last entry is already the slot,
                // and only the real entry at that position is removed from both lists.
                if (imgPaths.size() == 9 && !TextUtils.isEmpty(imgPaths.get(8))) {
                    imgPaths.remove(position);
                    mediaList.remove(position);
                    imgPaths.add("");
                } else {
                    mediaList.remove(position);
                    imgPaths.remove(position);
                }
                imgAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 添加图片点击
     */
    private void onAddImageClick() {
        if (!SdCardUtils.isMounted()) {
            showMessage("SD卡未挂载，请检查");
            return;
        }
        checkStoragePermission();
    }

    /**
     * 初始化区域数据
     */
    private void initAreaData() {
        // The lists are rebuilt only if one of them is empty, so they are built once per activity.
        if (provinces.size() == 0 || cities.size() == 0 || districts.size() == 0) {
            provinces.clear();
            cities.clear();
            districts.clear();
            for (AreaBean province : JxzlApp.getInstance().getAreaList()) {
                //省
                provinces.add(province.getName());

                ArrayList<String> cityList = new ArrayList<>();
                ArrayList<ArrayList<String>> districtList = new ArrayList<>();
                for (AreaBean city : province.getChild()) {
                    //市
                    cityList.add(city.getName());

                    ArrayList<String> districtArr = new ArrayList<>();
                    if (city.getChild() != null && city.getChild().size() > 0) {
                        for (AreaBean district : city.getChild()) {
                            districtArr.add(district.getName());
                        }
                    } else {
                        // "-" keeps the third picker column non-empty for cities without
                        // districts. showAreaPicker checks for this marker.
                        districtArr.add("-");
                    }
                    districtList.add(districtArr);
                }
                cities.add(cityList);
                districts.add(districtList);
            }
        }
    }

    /**
     * 判断区域数据是否就绪
     */
    private boolean isAreaDataReady() {
        return provinces != null && provinces.size() > 0
                && cities != null && cities.size() > 0
                && districts != null && districts.size() > 0;
    }

    /**
     * 提交发布
     */
    private void submitPublish() {
        // 校验类型
        if (selectedTypes == null || selectedTypes.size() <= 0) {
            ToastUtil.show("请选择类型");
            return;
        }
        // 校验地址
        if (area == null) {
            ToastUtil.show("请选择交易地区");
            return;
        }
        // 校验结算方式
        if (payTypeId == -1) {
            ToastUtil.show("请选择结算方式");
            return;
        }
        // 校验联系人
        if (TextUtils.isEmpty(getLinkName())) {
            ToastUtil.show("请输入联系人姓名");
            return;
        }
        // 校验联系电话
        if (TextUtils.isEmpty(getPhone())) {
            ToastUtil.show("请输入联系电话");
            return;
        }
        // 校验标题
        if (TextUtils.isEmpty(getInputTitle())) {
            ToastUtil.show("请输入标题");
            return;
        }
        // 校验求租简介
        if (TextUtils.isEmpty(getDetails())) {
            ToastUtil.show("请输入求租简介");
            return;
        }
        // 开始上传
        showLoadingMessage("正在发布...");
        uploadPublish();
    }

    /**
     * 显示支付方式选择弹窗
     */
    private void showPayTypeDialog(List<TypeBean> orderType) {
        if (orderType != null && orderType.size() > 0) {
            BottomDialog orderTypeDialog = new BottomDialog(this, R.style.MyDialog, orderType, new BottomDialog.ItemSelectListener() {
                @Override
                public void onItemSelected(TypeBean typeBean) {
                    tvPayType.setText(typeBean.getName());
                    payTypeId = typeBean.getId();
                }
            });
            orderTypeDialog.show();
        }
    }

    /**
     * 判断权限
     */
    private void checkStoragePermission() {
        // Request code 101 must match the check in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
        } else {
            openGallery();
        }
    }

    /**
     * 执行上传
     */
    private void uploadPublish() {
        w.a builder = new w.a();
        // A size above 1 means at least one real path exists besides the add slot. Empty entries
        // and files that no longer exist are skipped without notice.
        if (imgPaths != null && imgPaths.size() > 1) {
            for (int i = 0; i < imgPaths.size(); i++) {
                if (!TextUtils.isEmpty(imgPaths.get(i))) {
                    File file = new File(imgPaths.get(i));
                    if (file.exists()) {
                        b0 body = b0.c(v.d("multipart/form-data"), file);
                        builder.b("files", file.getName(), body);
                    }
                }
            }
        }
        // The signature is computed over the same path as the request URL below. The two must
        // change together.
        builder.a("sign", SignUtils.sign("app/work/saveUpMachinery"));
        builder.a("uid", JxzlApp.getInstance().getUserId());
        builder.a("type", "1");
        builder.a("id", "");
        builder.a("typeIds", joinTypeIds());
        builder.a("valueKey", selectedHomeType.getValueKey());
        builder.a("areaId", area.getId());
        builder.a("addressInfo", "");
        builder.a("paymentType", "" + payTypeId);
        builder.a("linkName", getLinkName());
        builder.a("tel", getPhone());
        builder.a("title", getInputTitle());
        builder.a("details", getDetails());
        builder.a("imgs", "");
        builder.a("isOk", "");
        builder.a("isCheck", "");
        builder.a("isTop", "");
        builder.a("topScore", "");
        builder.a("topEndTime", "");
        builder.a("sort", "");
        builder.e(w.f);
        w body = builder.d();

        x okHttpClient = new x();
        a0 request = new a0.a()
                .i(AppConfig.serverUrl + "app/work/saveUpMachinery")
                .g(body)
                .a();

        okHttpClient.a(request).b(new f_2() {
            @Override
            public void b(e_2 call, IOException e) {
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("发布失败");
                });
            }

            @Override
            public void a(e_2 call, c0 response) {
                // Loading is dismissed before the body is read, so every later outcome only shows
                // a message.
                runOnUiThread(() -> {
                    dismissLoading();
                });
                String body = response.b().R();
                if (TextUtils.isEmpty(body)) {
                    runOnUiThread(() -> {
                        showMessage("发布失败");
                    });
                    return;
                }

                String json = CryptoUtils.decrypt(body);
                if (TextUtils.isEmpty(json)) {
                    runOnUiThread(() -> {
                        showMessage("发布失败");
                    });
                    return;
                }

                BaseBean baseBean;
                try {
                    baseBean = new b.f.a.e_2().j(json, new b.f.a.x.a<BaseBean>() {
                    }.e());
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        runOnUiThread(() -> {
                            showMessage("发布成功");
                            finish();
                        });
                    } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        CachedPreferenceStore.getInstance().putString2("PREFERENCE_USER_DATA", "");
                        org.greenrobot.eventbus.c_2.c().l(new UserBean());
                        runOnUiThread(() -> {
                            showMessage("登录超时");
                            openActivity(WxLoginActivity.class);
                        });
                    } else {
                        runOnUiThread(() -> {
                            showMessage(baseBean.getMessage());
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        showMessage("发布失败");
                    });
                }
            }
        });
    }

    /**
     * 打开图片库
     */
    private void openGallery() {
        cn.finalteam.rxgalleryfinal.a rxGalleryFinal = cn.finalteam.rxgalleryfinal.a.m(activity);
        rxGalleryFinal.e();
        rxGalleryFinal.h();
        // The previous selection is passed back in, so the result holds the full new set. imgPaths
        // is then rebuilt from that set rather than appended to.
        if (mediaList != null && !mediaList.isEmpty()) {
            rxGalleryFinal.k(mediaList);
        }
        // The 9-image cap matches the add-slot and delete logic in initImageList.
        rxGalleryFinal.g(9);
        rxGalleryFinal.f(d_2.UNIVERSAL);
        rxGalleryFinal.l(new cn.finalteam.rxgalleryfinal.g.c_2<cn.finalteam.rxgalleryfinal.g.d.c_2>() {
            @Override
            protected void a(cn.finalteam.rxgalleryfinal.g.d.c_2 imageMultipleResultEvent) {
                mediaList = imageMultipleResultEvent.a();
                if (mediaList != null) {
                    List<String> imagePaths = new ArrayList<>();
                    for (int i = 0; i < mediaList.size(); i++) {
                        String path = mediaList.get(i).i();
                        imagePaths.add(path);
                    }

                    showLoadingMessage("正在处理图片...");
                    Flowable.just(imagePaths)
                            .observeOn(Schedulers.io())
                            .map(new Function<List<String>, List<File>>() {
                                @Override
                                public List<File> apply(@NonNull List<String> paths) throws IOException {
                                    top.zibin.luban.f_2.a times = top.zibin.luban.f_2.h(getCurrentActivity());
                                    times.m(paths);
                                    return times.i();
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<File>>() {
                                @Override
                                public void accept(@NonNull List<File> files) {
                                    // Image processing can finish after the screen has closed.
                                    // Touching the views then must be avoided.
                                    if (FbjxczActivity.this.isActivityDestroyed()) {
                                        return;
                                    }
                                    imgPaths.clear();
                                    for (File file : files) {
                                        imgPaths.add(file.getAbsolutePath());
                                    }
                                    // The add slot is appended only while below the 9-image cap.
                                    if (imgPaths.size() < 9) {
                                        imgPaths.add("");
                                    }
                                    imgAdapter.notifyDataSetChanged();
                                    dismissLoading();
                                }
                            });
                }
            }
        });
        rxGalleryFinal.i();
    }

    /**
     * 显示区域选择器
     */
    private void showAreaPicker() {
        com.bigkoo.pickerview.b.a pickerBuilder = new com.bigkoo.pickerview.b.a(this.activity, new com.bigkoo.pickerview.d.e_2() {
            @Override
            public void a(int options1, int option2, int options3, View v) {
                // area becomes the chosen city, or its district when the city has children.
                // options3 lines up with districts because both come from the same area list.
                area = JxzlApp.getInstance().getAreaList().get(options1).getChild().get(option2);
                if (area.getChild() != null && area.getChild().size() > 0) {
                    area = area.getChild().get(options3);
                }
                // "-" marks a city without districts, so only province and city are shown.
                if ("-".equals(districts.get(options1).get(option2).get(options3))) {
                    tvAddr.setText(provinces.get(options1) + cities.get(options1).get(option2));
                } else {
                    String address = provinces.get(options1) + cities.get(options1).get(option2) + (districts.get(options1).get(option2) != null && districts.get(options1).get(option2).size() > 0 ? districts.get(options1).get(option2).get(options3) : "");
                    tvAddr.setText(address);
                }
                // The indices are stored so the picker reopens at the last choice and showAddress
                // stays consistent.
                provinceIndex = options1;
                cityIndex = option2;
                districtIndex = options3;
            }
        });

        pickerBuilder.r("选择区域");
        pickerBuilder.h(0xfff1f1f1);
        pickerBuilder.k(0, 0);
        pickerBuilder.o(0xfff1f1f1);
        pickerBuilder.g(15);
        pickerBuilder.l(15);
        pickerBuilder.q(Gravity.CENTER);
        pickerBuilder.p(Color.BLACK);
        pickerBuilder.f(0xff636363);
        pickerBuilder.m(0xff3882f4);
        pickerBuilder.e(Color.WHITE);
        pickerBuilder.j(2);
        pickerBuilder.n(0xff636363);
        pickerBuilder.c(true);
        pickerBuilder.b(false);
        pickerBuilder.i("", "", "");
        pickerBuilder.d(0x03000000);
        com.bigkoo.pickerview.f.b_2 pickerView = pickerBuilder.a();

        pickerView.z(provinces, cities, districts);
        // Preselects the last choice. The indices must be in range for the three lists.
        pickerView.A(provinceIndex, cityIndex, districtIndex);
        pickerView.u();
    }

    /**
     * 初始化类型选择弹窗
     */
    private void initTypeDialog() {
        // The dialog receives these exact list instances. They must be changed in place with clear
        // or addAll, never reassigned, or the dialog keeps showing stale data.
        typeDialog = new TypeChooseDialog(this, R.style.MyDialog, homeTypes, machineryTypes, new TypeChooseDialog.TypeChooseListener() {
            @Override
            public void onTypesSelected(List<JxTypeBean> types) {
                selectedTypes = types;
                StringBuilder text = new StringBuilder();
                text.append(selectedHomeType.getName()).append("-");
                for (int i = 0; i < types.size(); i++) {
                    text.append(types.get(i).getName());
                    if (i != types.size() - 1) {
                        text.append(",");
                    }
                }
                tvMechanicalType.setText(text.toString());
            }

            @Override
            public void onHomeTypeSelected(HomeTypeBean homeType) {
                showLoading();
                loadMachineryTypes(homeType);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (typeDialog != null) {
            typeDialog.cancel();
        }
        dismissLoading();
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 matches the request made in checkStoragePermission.
        if (requestCode == 101) {
            // an interrupted request delivers empty results
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show(getString(R.string.qiuquanxianshihna));
            } else {
                openGallery();
            }
        }
    }
}
