/*
 * A screen for publishing a machinery rental listing: it fills the contact fields from the cached
 * user, builds province, city and district lists from the app's area data, and starts two
 * asynchronous POST requests, one for payment types and one for machinery categories. The
 * categories response then starts a request for the sub-types of the first category, and that
 * response goes through MachineryTypeCallback and MachineryTypeUpdater. They write back, on the UI
 * thread, into the same list instances that were handed to the type dialog. Picked images are
 * compressed off the main thread and kept as file paths, followed by an empty slot for the add
 * button. Submitting checks the fields in a fixed order and sends a multipart form; every response
 * is first passed through ResponseDecoder and then parsed with Gson into a BaseBean.
 */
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
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;

import com.aries.ui.view.radius.RadiusTextView;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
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

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * @describe 发布出租
 */

public class FbjxczActivity extends BaseActivity {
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
    /**
     * Area whose id is sent as areaId. It starts as the app's stored AreaBean and is replaced by
     * whatever the area picker resolves; submitPublish rejects a null value.
     */
    private AreaBean area;
    /**
     * Created in initTypeDialog and cancelled in onDestroy; MachineryTypeUpdater calls refreshData
     * on it after each successful sub-type load.
     */
    TypeChooseDialog typeDialog;
    /**
     * Category whose sub-types were last loaded successfully. It starts as an empty bean and is
     * replaced only in MachineryTypeUpdater; its valueKey goes into the submit form and its name
     * prefixes the type label.
     */
    HomeTypeBean selectedHomeType;
    /**
     * Replaced by the list the dialog returns in onTypesSelected; joinTypeIds turns it into the
     * typeIds form field, and submit requires it to be non-empty.
     */
    List<JxTypeBean> selectedTypes;
    /**
     * The same instance is passed to TypeChooseDialog, so MachineryTypeUpdater clears and refills
     * it in place rather than assigning a new list.
     */
    List<JxTypeBean> machineryTypes; // 某一类农机下的农机类型
    /**
     * -1 means no payment type chosen yet, and submitPublish stops on it; otherwise it holds the
     * id of the TypeBean picked in the bottom dialog.
     */
    private int payTypeId = -1;
    /**
     * Filled from the OkHttp callback in loadPayTypes; while it is empty, tapping the payment
     * field shows nothing.
     */
    private List<TypeBean> payTypes;
    private AddImgListAdapter imgAdapter;
    /**
     * Last gallery result. It is passed back to the gallery as the preselection and trimmed at the
     * same index as imgPaths when an image is deleted.
     */
    private List<MediaBean> mediaList = null; //图片
    /**
     * Compressed image paths for the grid and the upload, followed by an empty string that marks
     * the add slot whenever fewer than 9 images are held.
     */
    private List<String> imgPaths;
    //多级联动数据
    private int provinceIndex = JxzlApp.getInstance().getSlotValues()[0];
    private int cityIndex = JxzlApp.getInstance().getSlotValues()[1];
    private int districtIndex = JxzlApp.getInstance().getSlotValues()[2];
    /**
     * The three lists are parallel: cities.get(p) holds the cities of province p, and
     * districts.get(p).get(c) holds the districts of city c in province p.
     */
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
        titleBar.setTitleMainText("发布出租");
        ActivityUtils.addActivity(this);
        // Every @BindView field is null until this call, so no view may be touched above it.
        ButterKnife.bind(this);
        UserBean userBean = JxzlApp.getInstance().getUserBean();
        if (userBean != null) {
            tvPhoneMan.setText(userBean.getNickname());
            tvPhone.setText(userBean.getAccount());
        }
        // Placeholder that keeps the field non-null until the first sub-type load succeeds and
        // MachineryTypeUpdater replaces it.
        selectedHomeType = new HomeTypeBean();
        selectedTypes = new ArrayList<>();
        machineryTypes = new ArrayList<>();
        homeTypes = new ArrayList<>();
        // Default area. It lets submit pass the area check even when the user never opens the
        // picker.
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
                // Shows the current length against 500; for example, 12 typed characters show
                // "12/500". The limit itself is not enforced here.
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
        // The two loads run concurrently, and neither waits for the other.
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
                // The dialog opens only once categories have arrived; before that the tap does
                // nothing.
                if (homeTypes != null && homeTypes.size() > 0) {
                    typeDialog.show();
                }
                break;

            // 选择结算方式
            case R.id.tv_pay_type:
                // showPayTypeDialog does nothing while the payment list is still empty.
                showPayTypeDialog(payTypes);
                break;

            // 选择地址
            case R.id.tv_addr:
                // Guards the picker, which indexes into the nested lists directly.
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
        // Posts the category's valueKey. The category travels inside MachineryTypeCallback, so it
        // becomes selectedHomeType only after its sub-types load successfully, and the previous
        // category stays in place on any failure. Each call builds its own OkHttpClient.
        FormBody formBody = new FormBody.Builder()
                .add("valueKey", homeType.getValueKey())
                .build();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(AppConfig.serverUrl + "app/work/u/wmachineryTypeList")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new MachineryTypeCallback(this, homeType));
    }

    /**
     * 加载农机大类
     */
    private void loadHomeTypes() {
        FormBody formBody = new FormBody.Builder()
                .add("showTag", "all")
                .build();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(AppConfig.serverUrl + "app/work/u/wtypeList")
                .post(formBody)
                .build();
        // Every failure path below only dismisses the loading indicator; homeTypes then stays
        // empty, so the type dialog will not open.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    dismissLoading();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (TextUtils.isEmpty(body)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                    });
                    return;
                }

                String json = ResponseDecoder.decode(body);
                if (TextUtils.isEmpty(json)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                    });
                    return;
                }

                try {
                    BaseBean<List<HomeTypeBean>> baseBean = new com.google.gson.Gson().fromJson(json, new com.google.gson.reflect.TypeToken<BaseBean<List<HomeTypeBean>>>() {
                    }.getType());

                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1 && baseBean.getData() != null
                            && baseBean.getData().size() > 0) {
                        // Runs on the UI thread because homeTypes is shared with the dialog. It
                        // then loads the first category's sub-types; for example, a response [A,
                        // B] makes A the selected category once A's types arrive.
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
        // The request carries no form fields.
        FormBody body = new FormBody.Builder()
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(AppConfig.serverUrl + "app/work/u/publicTypeTree")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                if (TextUtils.isEmpty(responseStr)) {
                    return;
                }

                String decryptResponseStr = ResponseDecoder.decode(responseStr);
                if (TextUtils.isEmpty(decryptResponseStr)) {
                    return;
                }

                try {
                    BaseBean<JxTypeListBean> baseBean = new com.google.gson.Gson().fromJson(decryptResponseStr, new com.google.gson.reflect.TypeToken<BaseBean<JxTypeListBean>>() {
                    }.getType());
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1 && baseBean.getData() != null) {
                        if (baseBean.getData() != null && baseBean.getData().getPayType() != null) {
                            // Each map entry becomes one TypeBean, with the key as its id and the
                            // value as its display name, added in the map's iteration order.
                            for (Map.Entry<Integer, String> entry : baseBean.getData().getPayType().entrySet()) {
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
        // Trimmed so that input made only of whitespace counts as empty in submitPublish; the
        // other getters below do the same.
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
        // Joins ids with commas and no trailing comma; for example, ids 3, 7 and 9 give "3,7,9".
        // An empty list gives "", but submitPublish blocks that case first.
        StringBuilder sb = new StringBuilder();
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
        // Only checks that the top-level lists are non-empty, not that the stored indices fall
        // inside them.
        if (!isAreaDataReady()) {
            showMessage("地址数据有误");
            return;
        }
        // Concatenates province, city and district at the stored indices; for example, (0, 1, 0)
        // gives provinces[0] + cities[0][1] + districts[0][1][0]. A city without districts holds
        // "-", so that placeholder is appended here.
        String address = provinces.get(provinceIndex) + cities.get(provinceIndex).get(cityIndex) + (districts.get(provinceIndex).get(cityIndex) != null && districts.get(provinceIndex).get(cityIndex).size() > 0 ? districts.get(provinceIndex).get(cityIndex).get(districtIndex) : "");
        tvAddr.setText(address);
    }

    /**
     * 初始化图片列表
     */
    private void initImageList() {
        imgPaths = new ArrayList<>();
        // The single empty entry is the add slot, so the grid starts with just the add button.
        imgPaths.add("");

        imgAdapter = new AddImgListAdapter(imgPaths, this);
        int spanCount = 3;
        // Three columns with 5dp spacing between cells.
        rvImg.addItemDecoration(new GridSpacingItemDecoration(spanCount, DensityUtils.dp2px(5), false));
        rvImg.setAdapter(imgAdapter);

        imgAdapter.setOnItemActionListener(new AddImgListAdapter.OnItemActionListener() {
            @Override
            public void onAddClick(int position) {
                onAddImageClick();
            }

            @Override
            public void onDeleteClick(int position) {
                // When the grid is full (9 entries, the last being a real image), removing one
                // leaves no add slot, so an empty entry is appended again. For example, deleting
                // position 2 of 9 images leaves 8 paths plus "". Otherwise the trailing add slot
                // is already present, and only the item at that index is removed from both lists.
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
        // Checks external storage before asking for the permission.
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
        // Builds the lists only when one of them is empty, so repeated calls on the same activity
        // reuse the first build.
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
                        // The placeholder keeps every city's district column non-empty, so the
                        // three-level picker always has a third value; the picker callback
                        // recognises it and leaves the district out of the label.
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
            // The chosen item's name is shown in the field and its id is stored for the
            // paymentType form field.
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
        // Below API 23 the permission is granted at install, so the gallery opens directly.
        // Request code 101 is matched in onRequestPermissionsResult.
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
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // A size of 1 means only the add slot is present. Empty add-slot entries and paths whose
        // file is missing are skipped, so they never become parts.
        if (imgPaths != null && imgPaths.size() > 1) {
            for (int i = 0; i < imgPaths.size(); i++) {
                if (!TextUtils.isEmpty(imgPaths.get(i))) {
                    File file = new File(imgPaths.get(i));
                    if (file.exists()) {
                        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        // Each image is sent as its own part under the repeated name "files",
                        // using the file's own name.
                        builder.addFormDataPart("files", file.getName(), body);
                    }
                }
            }
        }
        // The signature is computed over the same endpoint path that is used in the URL below.
        builder.addFormDataPart("sign", SignUtils.sign("app/work/saveUpMachinery"));
        builder.addFormDataPart("uid", JxzlApp.getInstance().getUid());
        builder.addFormDataPart("type", "1");
        builder.addFormDataPart("id", "");
        builder.addFormDataPart("typeIds", joinTypeIds());
        builder.addFormDataPart("valueKey", selectedHomeType.getValueKey());
        builder.addFormDataPart("areaId", area.getId());
        builder.addFormDataPart("addressInfo", "");
        builder.addFormDataPart("paymentType", "" + payTypeId);
        builder.addFormDataPart("linkName", getLinkName());
        builder.addFormDataPart("tel", getPhone());
        builder.addFormDataPart("title", getInputTitle());
        builder.addFormDataPart("details", getDetails());
        builder.addFormDataPart("imgs", "");
        builder.addFormDataPart("isOk", "");
        builder.addFormDataPart("isCheck", "");
        builder.addFormDataPart("isTop", "");
        builder.addFormDataPart("topScore", "");
        builder.addFormDataPart("topEndTime", "");
        builder.addFormDataPart("sort", "");
        // Sets the body's content type to multipart/form-data.
        builder.setType(MultipartBody.FORM);
        MultipartBody body = builder.build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(AppConfig.serverUrl + "app/work/saveUpMachinery")
                .post(body)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("发布失败");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The indicator is dismissed before any parsing, so it closes on every response,
                // whatever the result.
                runOnUiThread(() -> {
                    dismissLoading();
                });
                String body = response.body().string();
                if (TextUtils.isEmpty(body)) {
                    runOnUiThread(() -> {
                        showMessage("发布失败");
                    });
                    return;
                }

                String json = ResponseDecoder.decode(body);
                if (TextUtils.isEmpty(json)) {
                    runOnUiThread(() -> {
                        showMessage("发布失败");
                    });
                    return;
                }

                BaseBean baseBean;
                try {
                    baseBean = new com.google.gson.Gson().fromJson(json, new com.google.gson.reflect.TypeToken<BaseBean>() {
                    }.getType());
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        runOnUiThread(() -> {
                            showMessage("发布成功");
                            finish();
                        });
                    } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        org.greenrobot.eventbus.EventBus.getDefault().post(new UserBean());
                        runOnUiThread(() -> {
                            showMessage("登录超时");
                            openActivity(WxLoginActivity.class);
                        });
                    } else {
                        runOnUiThread(() -> {
                            // Shows the server's message when a bean was parsed, otherwise the
                            // generic failure text.
                            showMessage(baseBean != null ? baseBean.getMessage() : "发布失败");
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
        // Multiple selection of up to 9 images. The previous result is passed as the preselection,
        // so reopening keeps earlier picks, and each new result replaces the whole set.
        cn.finalteam.rxgalleryfinal.RxGalleryFinal rxGalleryFinal = cn.finalteam.rxgalleryfinal.RxGalleryFinal.with(activity);
        rxGalleryFinal.image();
        rxGalleryFinal.multiple();
        if (mediaList != null && !mediaList.isEmpty()) {
            rxGalleryFinal.selected(mediaList);
        }
        rxGalleryFinal.maxSize(9);
        rxGalleryFinal.imageLoader(ImageLoaderType.UNIVERSAL);
        rxGalleryFinal.subscribe(new cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent>() {
            @Override
            protected void onEvent(cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent imageMultipleResultEvent) {
                mediaList = imageMultipleResultEvent.getResult();
                if (mediaList != null) {
                    List<String> imagePaths = new ArrayList<>();
                    for (int i = 0; i < mediaList.size(); i++) {
                        String path = mediaList.get(i).getOriginalPath();
                        imagePaths.add(path);
                    }

                    showLoadingMessage("正在处理图片...");
                    // The observeOn(io) placed before map moves the Luban compression onto an IO
                    // thread; the result is then delivered on the main thread.
                    Flowable.just(imagePaths)
                            .observeOn(Schedulers.io())
                            .map(new Function<List<String>, List<File>>() {
                                @Override
                                public List<File> apply(@NonNull List<String> paths) throws IOException {
                                    top.zibin.luban.Luban.Builder times = top.zibin.luban.Luban.with(getCurrentActivity());
                                    times.load(paths);
                                    return times.get();
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<File>>() {
                                @Override
                                public void accept(@NonNull List<File> files) {
                                    // The activity may be gone by the time compression finishes,
                                    // so views and lists are left untouched in that case.
                                    if (FbjxczActivity.this.isActivityDestroyed()) {
                                        return;
                                    }
                                    // Rebuilds the grid from the compressed files and adds the add
                                    // slot only below 9 images; for example, 4 images give 5
                                    // entries and 9 images give 9 entries.
                                    imgPaths.clear();
                                    for (File file : files) {
                                        imgPaths.add(file.getAbsolutePath());
                                    }
                                    if (imgPaths.size() < 9) {
                                        imgPaths.add("");
                                    }
                                    imgAdapter.notifyDataSetChanged();
                                    dismissLoading();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) {
                                    throwable.printStackTrace();
                                    if (FbjxczActivity.this.isActivityDestroyed()) {
                                        return;
                                    }
                                    dismissLoading();
                                }
                            });
                }
            }
        });
        rxGalleryFinal.openGallery();
    }

    /**
     * 显示区域选择器
     */
    private void showAreaPicker() {
        // The selected indices are mapped back into the app's area tree: province, then city, then
        // the district when the city has children. The last level reached becomes area.
        com.bigkoo.pickerview.builder.OptionsPickerBuilder pickerBuilder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this.activity, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                area = JxzlApp.getInstance().getAreaList().get(options1).getChild().get(option2);
                if (area.getChild() != null && area.getChild().size() > 0) {
                    area = area.getChild().get(options3);
                }
                // A "-" entry means the city has no districts, so the label shows only province
                // and city.
                if ("-".equals(districts.get(options1).get(option2).get(options3))) {
                    tvAddr.setText(provinces.get(options1) + cities.get(options1).get(option2));
                } else {
                    String address = provinces.get(options1) + cities.get(options1).get(option2) + (districts.get(options1).get(option2) != null && districts.get(options1).get(option2).size() > 0 ? districts.get(options1).get(option2).get(options3) : "");
                    tvAddr.setText(address);
                }
                // Remembered so that the next opening starts on this selection.
                provinceIndex = options1;
                cityIndex = option2;
                districtIndex = options3;
            }
        });

        pickerBuilder.setTitleText("选择区域");
        pickerBuilder.setDividerColor(0xfff1f1f1);
        pickerBuilder.setSelectOptions(0, 0);
        pickerBuilder.setTitleBgColor(0xfff1f1f1);
        pickerBuilder.setContentTextSize(15);
        pickerBuilder.setSubCalSize(15);
        pickerBuilder.setTitleSize(Gravity.CENTER);
        pickerBuilder.setTitleColor(Color.BLACK);
        pickerBuilder.setCancelColor(0xff636363);
        pickerBuilder.setSubmitColor(0xff3882f4);
        pickerBuilder.setBgColor(Color.WHITE);
        pickerBuilder.setLineSpacingMultiplier(2);
        pickerBuilder.setTextColorCenter(0xff636363);
        pickerBuilder.isRestoreItem(true);
        pickerBuilder.isCenterLabel(false);
        pickerBuilder.setLabels("", "", "");
        pickerBuilder.setBackgroundId(0x03000000);
        com.bigkoo.pickerview.view.OptionsPickerView pickerView = pickerBuilder.build();

        pickerView.setPicker(provinces, cities, districts);
        // Called after setPicker, so the stored indices replace the builder's initial 0, 0.
        pickerView.setSelectOptions(provinceIndex, cityIndex, districtIndex);
        pickerView.show();
    }

    /**
     * 初始化类型选择弹窗
     */
    private void initTypeDialog() {
        // Choosing a category starts a sub-type load. Confirming types builds a label such as
        // "X-a,b" for category X with types a and b.
        typeDialog = new TypeChooseDialog(this, R.style.MyDialog, homeTypes, machineryTypes, new TypeChooseDialog.TypeChooseListener() {
            @Override
            public void onTypesSelected(List<JxTypeBean> types) {
                selectedTypes = types;
                StringBuilder text = new StringBuilder();
                // selectedHomeType changes only after a sub-type load succeeds, so the prefix
                // names the category whose types the dialog currently shows.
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
        // Cancels the dialog and the loading indicator so neither outlives the activity.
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
        // Matches the request code used in checkStoragePermission.
        if (requestCode == 101) {
            // an interrupted request delivers empty results
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show(getString(R.string.qiuquanxianshihna));
            } else {
                openGallery();
            }
        }
    }

/**
 * Handles the sub-type response for one category. Every path that is not a success, whether an
 * empty body, a failed decode, a parse error, no data or a network failure, only dismisses the
 * loading indicator on the UI thread. A success hands the parsed bean to MachineryTypeUpdater.
 */
static class MachineryTypeCallback implements Callback {
    final FbjxczActivity activity;
    final HomeTypeBean homeType;

    MachineryTypeCallback(FbjxczActivity activity, HomeTypeBean homeType) {
        this.activity = activity;
        this.homeType = homeType;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Runs on OkHttp's background thread; each UI change below is posted with runOnUiThread.
        String body = response.body().string();
        if (TextUtils.isEmpty(body)) {
            activity.runOnUiThread(() -> onEmptyBody());
            return;
        }

        String json = ResponseDecoder.decode(body);
        if (TextUtils.isEmpty(json)) {
            activity.runOnUiThread(() -> onDecryptFailed());
            return;
        }

        try {
            BaseBean<List<JxTypeBean>> baseBean = new com.google.gson.Gson().fromJson(json, new com.google.gson.reflect.TypeToken<BaseBean<List<JxTypeBean>>>() {
            }.getType());

            // Success requires the success flag, status 1 and a non-empty data list; anything else
            // counts as no data.
            if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1 && baseBean.getData() != null
                    && baseBean.getData().size() > 0) {
                activity.runOnUiThread(new MachineryTypeUpdater(this, baseBean));
            } else {
                activity.runOnUiThread(() -> onNoData());
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> onParseError());
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The lambda calls the private no-argument onFailure, not this two-argument override,
        // because the argument counts differ.
        activity.runOnUiThread(() -> onFailure());
    }

    private void onEmptyBody() {
        activity.dismissLoading();
    }

    private void onDecryptFailed() {
        activity.dismissLoading();
    }

    private void onParseError() {
        activity.dismissLoading();
    }

    private void onNoData() {
        activity.dismissLoading();
    }

    private void onFailure() {
        activity.dismissLoading();
    }
}

/**
 * Applies a successful sub-type load on the UI thread. It commits the category, refills the shared
 * machineryTypes list in place, and refreshes the dialog with the current selectedTypes.
 */
static class MachineryTypeUpdater implements Runnable {
    final MachineryTypeCallback callback;
    final BaseBean baseBean;

    MachineryTypeUpdater(MachineryTypeCallback callback, BaseBean baseBean) {
        this.callback = callback;
        this.baseBean = baseBean;
    }

    @Override
    public void run() {
        callback.activity.dismissLoading();
        callback.activity.selectedHomeType = callback.homeType;
        callback.activity.machineryTypes.clear();
        // The raw cast is needed because baseBean is stored as a raw BaseBean; the data is the
        // List<JxTypeBean> parsed in MachineryTypeCallback.
        callback.activity.machineryTypes.addAll((Collection) baseBean.getData());
        callback.activity.typeDialog.refreshData(callback.activity.machineryTypes, callback.activity.selectedTypes);
    }
}
}
