/*
 * Collects a rental-request form (machinery types, trading area, payment type, contact name and
 * phone, title, description and up to nine images) and posts it as one multipart request. initData
 * fills defaults, builds the three-level area lists from the app-held area list and fires two
 * lookups: pay types, and home types. A successful home-type response immediately loads the
 * machinery types of its first entry, and MachineryTypeUpdater stores them for the type dialog.
 * Every OkHttp callback runs off the main thread and moves view and list changes back through
 * runOnUiThread. imgPaths, mediaList and the three saved picker indices are shared across the
 * image grid, gallery, area picker and upload code.
 */
package com.fenvorix.jxzl.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;

import com.aries.ui.view.radius.RadiusTextView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FbjxqzActivity extends BaseActivity {
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    @BindView(R.id.tv_zi_numb)
    TextView tvZiNumb;
    @BindView(R.id.tv_qzjj)
    EditText tvQzjj;
    @BindView(R.id.rt_release)
    RadiusTextView rtRelease;
    @BindView(R.id.tv_title)
    EditText tvInputTitle;
    @BindView(R.id.tv_mechanical_type)
    TextView tvMechanicalType;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_phone_man)
    EditText tvPhoneMan;
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_jj)
    TextView tvJj;

    private AddImgListAdapter imgAdapter;   //图片适配器
    /**
     * Absolute paths of the compressed images, followed by an empty string that the adapter shows
     * as the add tile while fewer than nine images are held; with nine images there is no empty
     * entry.
     */
    private List<String> imgPaths;
    /**
     * Same list object that initTypeDialog passes to TypeChooseDialog; loadHomeTypes later fills
     * it with addAll rather than replacing it.
     */
    private List<HomeTypeBean> homeTypes;
    /**
     * Filled from the server's payType map on the OkHttp thread; while it is still empty,
     * showPayTypeDialog returns without showing anything.
     */
    private List<TypeBean> payTypes;
    /**
     * Starts as an empty bean and is replaced by MachineryTypeUpdater with the home type whose
     * machinery list last loaded; its name prefixes the type label and its valueKey is uploaded.
     */
    HomeTypeBean selectedHomeType;
    /**
     * Types picked in the dialog; publishing requires at least one, and joinTypeIds turns them
     * into the typeIds field.
     */
    List<JxTypeBean> selectedTypes;
    /**
     * Machinery types of the current home type, cleared and refilled in place by
     * MachineryTypeUpdater.
     */
    List<JxTypeBean> jxTypes;
    /**
     * -1 means no payment type has been chosen yet, and validateAndPublish stops there;
     * showPayTypeDialog replaces it with the chosen item's id.
     */
    private int payType = -1;
    TypeChooseDialog typeDialog;
    /**
     * Starts as the app's stored area and is replaced by the area picker; a null value blocks
     * publishing, otherwise its id is sent as areaId.
     */
    private AreaBean area;
    //图片选择
    private List<MediaBean> mediaList = null;
    /**
     * Field initializers run before initData, so showAddress and the first opening of the area
     * picker use the app's stored slot values as province, city and district positions.
     */
    private int provinceIndex = JxzlApp.getInstance().getSlotValues()[0];
    private int cityIndex = JxzlApp.getInstance().getSlotValues()[1];
    private int districtIndex = JxzlApp.getInstance().getSlotValues()[2];

    /**
     * Parallel picker data: provinces[p], cities[p][c] and districts[p][c][d] line up with the app
     * area tree, so picker positions index straight back into it.
     */
    private ArrayList<String> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fb_jchz;
    }

    @Override
    protected void initContent() {

    }

    /**
     * Order matters here: views must be bound before the contact fields are set, the lists handed
     * to the type dialog must exist before initTypeDialog, and payTypes must exist before
     * loadPayTypes because its callback adds to it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        ActivityUtils.addActivity(this);
        ButterKnife.bind(this);

        //默认数据
        UserBean userBean = JxzlApp.getInstance().getUserBean();
        // With no user bean the contact fields stay blank and must be typed in before validation
        // passes.
        if (userBean != null) {
            tvPhoneMan.setText(userBean.getNickname());
            tvPhone.setText(userBean.getAccount());
        }

        selectedHomeType = new HomeTypeBean();
        selectedTypes = new ArrayList<>();
        jxTypes = new ArrayList<>();
        homeTypes = new ArrayList<>();
        area = JxzlApp.getInstance().getAreaBean();
        initAreas();
        // initAreas must run first, because showAddress reads the lists it builds.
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
                // Shows the current length against 500, e.g. 12 characters gives "12/500".
                tvZiNumb.setText(s.length() + "/500");
            }
        });

        initImageList();

        initTypeDialog();

        payTypes = new ArrayList<>();
        loadPayTypes();
        loadHomeTypes();
    }

    /**
     * The dialog reports two events: a home type choice, which triggers a reload of its machinery
     * types, and the final list of machinery types, which becomes selectedTypes and the label.
     */
    private void initTypeDialog() {
        typeDialog = new TypeChooseDialog(this, R.style.style_full_dialog, homeTypes, jxTypes, new TypeChooseDialog.TypeChooseListener() {
            @Override
            public void onTypesSelected(List<JxTypeBean> jxTypeBeans) {
                selectedTypes = jxTypeBeans;

                // Label is "home-type name, dash, comma-separated type names", e.g. home type X
                // with types A and B gives "X-A,B"; the prefix comes from selectedHomeType, which
                // is only set once a machinery list has loaded.
                StringBuilder sb = new StringBuilder();
                sb.append(selectedHomeType.getName());
                sb.append("-");
                for (int i = 0; i < jxTypeBeans.size(); i++) {
                    sb.append(jxTypeBeans.get(i).getName());
                    if (i != jxTypeBeans.size() - 1) {
                        sb.append(",");
                    }
                }

                tvMechanicalType.setText(sb.toString());
            }

            @Override
            public void onHomeTypeSelected(HomeTypeBean homeTypeBean) {
                //加载分类
                showLoading();
                loadMachineryTypes(homeTypeBean);
            }
        });
    }

    /**
     * Posts the home type's valueKey and hands the response to MachineryTypeCallback, which keeps
     * the home type so the updater can record which one the new list belongs to.
     */
    private void loadMachineryTypes(HomeTypeBean homeTypeBean) {

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("valueKey", homeTypeBean.getValueKey());
        RequestBody requestBody = builder.build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/work/u/wmachineryTypeList");
        request.post(requestBody);

        okHttpClient.newCall(request.build()).enqueue(new MachineryTypeCallback(this, homeTypeBean));
    }

    /**
     * Posts showTag=all; a non-empty successful list is appended to homeTypes and machinery types
     * are loaded at once for its first entry, so the dialog has data before the user opens it.
     */
    private void loadHomeTypes() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("showTag", "all");
        RequestBody requestBody = builder.build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/work/u/wtypeList");
        request.post(requestBody);

        okHttpClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    dismissLoading();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body on the OkHttp thread; each view change below is posted back
                // to the main thread.
                String str = response.body().string();

                if (TextUtils.isEmpty(str)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                    });
                    return;
                }

                // The body goes through ResponseDecoder before JSON parsing, and an empty decoded
                // result is handled the same as an empty body.
                str = ResponseDecoder.decode(str);

                if (TextUtils.isEmpty(str)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                    });
                    return;
                }

                try {
                    BaseBean<List<HomeTypeBean>> bean = new Gson().fromJson(str, new TypeToken<BaseBean<List<HomeTypeBean>>>() {
                    }.getType());

                    // Success needs both isSuccess() and status code 1, the same test used by
                    // every request in this class.
                    if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                        if (bean.getData() != null && bean.getData().size() > 0) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Mutation happens on the UI thread because the dialog reads
                                    // the same list there.
                                    homeTypes.addAll(bean.getData());
                                    loadMachineryTypes(homeTypes.get(0));
                                }
                            });
                        }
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
     * Posts an empty form and turns each entry of the returned payType map into a TypeBean whose
     * key later becomes the uploaded paymentType.
     */
    private void loadPayTypes() {
        FormBody.Builder builder = new FormBody.Builder();
        RequestBody requestBody = builder.build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/work/u/publicTypeTree");
        request.post(requestBody);

        okHttpClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();

                if (TextUtils.isEmpty(str)) {
                    return;
                }

                str = ResponseDecoder.decode(str);

                if (TextUtils.isEmpty(str)) {
                    return;
                }

                try {
                    BaseBean<JxTypeListBean> bean = new Gson().fromJson(str, new TypeToken<BaseBean<JxTypeListBean>>() {
                    }.getType());

                    if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                        if (bean.getData() != null && bean.getData() != null && bean.getData().getPayType() != null) {
                            for (Map.Entry<Integer, String> entry : bean.getData().getPayType().entrySet()) {
                                payTypes.add(new TypeBean(entry.getKey(), entry.getValue()));
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {

                    });
                }
            }
        });
    }

    /**
     * Sets up a three-column grid with 5dp spacing, starting with only the empty add tile.
     */
    private void initImageList() {
        imgPaths = new ArrayList<>();
        imgPaths.add("");
        imgAdapter = new AddImgListAdapter(imgPaths, this);
        rvImg.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(5.0F), false));
        rvImg.setAdapter(imgAdapter);
        imgAdapter.setOnItemActionListener(new AddImgListAdapter.OnItemActionListener() {
            @Override
            public void onAddClick(int pos) {
                pickImage();
            }

            // When all nine slots hold images there is no add tile, so after removing one an empty
            // entry is appended to restore it, e.g. 9 images, delete position 3, gives 8 paths
            // plus the add tile. Otherwise the add tile is already last and only the image is
            // removed.
            @Override
            public void onDeleteClick(int pos) {

                if (imgPaths.size() == 9 && !TextUtils.isEmpty(imgPaths.get(8))) {
                    imgPaths.remove(pos);
                    mediaList.remove(pos);
                    imgPaths.add("");
                } else {
                    mediaList.remove(pos);
                    imgPaths.remove(pos);
                }
                imgAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Checks SD card state first, then storage permission; the gallery opens only after both pass.
     */
    private void pickImage() {
        if (!SdCardUtils.isMounted()) {
            showMessage("SD卡未挂载，请检查");
            return;
        }

        checkStoragePermission();
    }

    @OnClick({R.id.rt_release, R.id.tv_mechanical_type, R.id.tv_pay_type, R.id.tv_addr})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rt_release:
                validateAndPublish();
                break;
            case R.id.tv_mechanical_type:
                // The type dialog only opens once home types have arrived.
                if (homeTypes != null && homeTypes.size() > 0) {
                    typeDialog.show();
                }
                break;
            case R.id.tv_pay_type:
                showPayTypeDialog(payTypes);
                break;
            case R.id.tv_addr:
                if (!areasLoaded()) {
                    showMessage("地址数据有误");
                    return;
                }
                showAreaPicker();
                break;
        }
    }

    /**
     * Rebuilds all three lists together whenever any of them is empty, so they always share the
     * same province count.
     */
    private void initAreas() {

        if (provinces.size() == 0 || cities.size() == 0 || districts.size() == 0) {
            provinces.clear();
            cities.clear();
            districts.clear();

            for (int i = 0; i < JxzlApp.getInstance().getAreaList().size(); i++) {
                AreaBean areaBean = JxzlApp.getInstance().getAreaList().get(i);
                provinces.add(areaBean.getName());

                ArrayList<String> cityName = new ArrayList<>();
                ArrayList<ArrayList<String>> districtName = new ArrayList<>();
                for (int j = 0; j < areaBean.getChild().size(); j++) {
                    AreaBean cityBean = areaBean.getChild().get(j);
                    cityName.add(cityBean.getName());

                    ArrayList<String> thisDis = new ArrayList<>();

                    // A city without districts gets a single "-" entry so the picker's third
                    // column is never empty and index k stays valid; e.g. cities c1 with [a,b] and
                    // c2 with none give districts [[a,b],["-"]].
                    if (cityBean.getChild() == null || cityBean.getChild().size() <= 0) {
                        thisDis.add("-");
                    } else {
                        for (int z = 0; z < cityBean.getChild().size(); z++) {
                            AreaBean disBean = cityBean.getChild().get(z);
                            thisDis.add(disBean.getName());
                        }
                    }

                    districtName.add(thisDis);
                }

                cities.add(cityName);
                districts.add(districtName);
            }
        }
    }

    /**
     * Only checks the top-level sizes of the three lists, not the nested city or district lists.
     */
    private boolean areasLoaded() {
        if (provinces == null || provinces.size() <= 0) {
            return false;
        }
        if (cities == null || cities.size() <= 0) {
            return false;
        }
        if (districts == null || districts.size() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * Checks run in a fixed order and the first failing one shows its message and returns; only
     * when all pass is the loading indicator shown, and it is dismissed in uploadPublish's
     * callback.
     */
    private void validateAndPublish() {

        if (selectedTypes == null || selectedTypes.size() <= 0) {
            ToastUtil.show("请选择类型");
            return;
        }

        if (area == null) {
            ToastUtil.show("请选择交易地区");
            return;
        }

        if (payType == -1) {
            ToastUtil.show("请选择结算方式");
            return;
        }

        if (TextUtils.isEmpty(getLinkName())) {
            ToastUtil.show("请输入联系人姓名");
            return;
        }

        if (TextUtils.isEmpty(getPhone())) {
            ToastUtil.show("请输入联系电话");
            return;
        }

        if (TextUtils.isEmpty(getTitleText())) {
            ToastUtil.show("请输入标题");
            return;
        }

        if (TextUtils.isEmpty(getDetails())) {
            ToastUtil.show("请输入求租简介");
            return;
        }

        //上传数据
        showLoadingMessage("正在发布...");
        uploadPublish();

    }

    /**
     * Joins the selected type ids with commas, e.g. ids 3, 7, 12 give "3,7,12"; an empty selection
     * gives "".
     */
    private String joinTypeIds() {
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
     * The text getters trim their input, so text made only of spaces counts as empty in
     * validation.
     */
    private String getLinkName() {
        return tvPhoneMan.getText().toString().trim();
    }

    private String getPhone() {
        return tvPhone.getText().toString().trim();
    }

    private String getTitleText() {
        return tvInputTitle.getText().toString().trim();
    }

    private String getDetails() {
        return tvQzjj.getText().toString().trim();
    }

    /**
     * Cancels the type dialog and hides the loading indicator so neither stays up once the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (typeDialog != null) {
            typeDialog.cancel();
        }
        dismissLoading();
    }

    /**
     * Builds the label from the saved indices: province plus city, plus the district name when
     * that city's district list is non-empty.
     */
    private void showAddress() {
        if (!areasLoaded()) {
            showMessage("地址数据有误");
        } else {

            String addr = provinces.get(provinceIndex) + cities.get(provinceIndex).get(cityIndex);
            if (districts.get(provinceIndex).get(cityIndex) == null || districts.get(provinceIndex).get(cityIndex).size() <= 0) {
                addr += "";
            } else {
                addr += districts.get(provinceIndex).get(cityIndex).get(districtIndex);
            }

            tvAddr.setText(addr);
        }
    }

    /*
     * 上传求租发布
     * */
    private void uploadPublish() {
        // Uploads every non-empty path whose file exists as a "files" part; the empty add tile is
        // skipped, and a list holding only the add tile (size 1) uploads no files.
        MultipartBody.Builder builder = new MultipartBody.Builder();

        if (imgPaths != null && imgPaths.size() > 1) {
            for (int i = 0; i < imgPaths.size(); i++) {
                if (!TextUtils.isEmpty(imgPaths.get(i))) {
                    File imageFile = new File(imgPaths.get(i));
                    if (imageFile.exists()) {
                        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);

                        builder.addFormDataPart("files", imageFile.getName(), fileBody);
                    }
                }
            }
        }

        // The sign field is computed by SignUtils from the same endpoint path that is used in the
        // URL below.
        builder.addFormDataPart("sign", SignUtils.sign("app/work/saveUpMachinery"));
        builder.addFormDataPart("uid", JxzlApp.getInstance().getUid());   //当前登录用户id
        builder.addFormDataPart("type", "0");
        builder.addFormDataPart("id", "");
        builder.addFormDataPart("typeIds", joinTypeIds());    //类型编号组
        builder.addFormDataPart("valueKey", selectedHomeType.getValueKey());    //首页显示类型
        builder.addFormDataPart("areaId", area.getId());    //交易地区
        builder.addFormDataPart("addressInfo", "");    //详细通信地址
        // The chosen pay type id is sent as text, e.g. 2 becomes "2".
        builder.addFormDataPart("paymentType", payType + "");    //结算方式
        builder.addFormDataPart("linkName", getLinkName());    //联系人name
        builder.addFormDataPart("tel", getPhone());    //联系人电话
        builder.addFormDataPart("title", getTitleText());   //标题
        builder.addFormDataPart("details", getDetails());   //详情
        builder.addFormDataPart("imgs", "");
        builder.addFormDataPart("isOk", "");
        builder.addFormDataPart("isCheck", "");
        builder.addFormDataPart("isTop", "");
        builder.addFormDataPart("topScore", "");
        builder.addFormDataPart("topEndTime", "");
        builder.addFormDataPart("sort", "");
        builder.setType(MultipartBody.FORM);

        MultipartBody requestBody = builder.build();

        OkHttpClient okHttpClient = new OkHttpClient();

        //构建request
        final Request.Builder requestBuider = new Request.Builder();

        requestBuider.url(AppConfig.serverUrl + "app/work/saveUpMachinery");

        requestBuider.post(requestBody);

        Request request = requestBuider.build();

        // The loading indicator is dismissed first on every response; success shows a message and
        // closes the screen, status -103 with isSuccess false logs the user out, and anything else
        // shows the server message or a generic failure.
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
                runOnUiThread(() -> {
                    dismissLoading();
                });

                String str = response.body().string();

                if (TextUtils.isEmpty(str)) {
                    runOnUiThread(() -> {
                        showMessage("发布失败");
                    });
                    return;
                }

                str = ResponseDecoder.decode(str);

                if (TextUtils.isEmpty(str)) {
                    runOnUiThread(() -> {
                        showMessage("发布失败");
                    });
                    return;
                }

                try {
                    BaseBean bean = new Gson().fromJson(str, new TypeToken<BaseBean>() {
                    }.getType());

                    if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                        runOnUiThread(() -> {
                            showMessage("发布成功");
                            finish();
                        });
                    } else {
                        if (bean != null && !bean.isSuccess() && bean.getStatusCode() == -103) {
                            // Clears the stored user data and posts a fresh empty UserBean to
                            // EventBus subscribers before opening the login screen.
                            CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                            EventBus.getDefault().post(new UserBean());

                            runOnUiThread(() -> {
                                showMessage("登录超时");
                                openActivity(WxLoginActivity.class);
                            });
                        } else {
                            runOnUiThread(() -> {
                                showMessage(bean != null ? bean.getMessage() : "发布失败");
                            });
                        }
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
     * 打开相册选图，选中后压缩图片
     */
    private void openGallery() {
        // Opens a multi-image picker capped at nine and pre-selects the previous result, so each
        // result is the full new selection and imgPaths is rebuilt from scratch.
        RxGalleryFinal rxGalleryFinal = RxGalleryFinal.with(activity);
        rxGalleryFinal.image();
        rxGalleryFinal.multiple();
        if (mediaList != null && !mediaList.isEmpty()) {
            rxGalleryFinal.selected(mediaList);
        }
        rxGalleryFinal.maxSize(9);
        rxGalleryFinal.imageLoader(ImageLoaderType.UNIVERSAL);
        rxGalleryFinal.subscribe(new cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent>() {

            @SuppressLint("CheckResult")
            @Override
            protected void onEvent(cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent multipleResult) {

                mediaList = multipleResult.getResult();
                if (mediaList != null) {
                    List<String> paths = new ArrayList<>();
                    for (int i = 0; i < mediaList.size(); i++) {
                        paths.add(mediaList.get(i).getOriginalPath());
                    }

                    showLoadingMessage("正在处理图片...");

                    // observeOn(Schedulers.io()) placed before map runs the blocking Luban
                    // compression off the main thread; the second observeOn returns to the main
                    // thread for the view update.
                    Flowable.just(paths)
                            .observeOn(Schedulers.io())
                            .map(new Function<List<String>, List<File>>() {
                                @Override
                                public List<File> apply(@NonNull List<String> list) throws IOException {
                                    Luban.Builder builder = Luban.with(getCurrentActivity());
                                    builder.load(list);
                                    return builder.get();
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<File>>() {
                                @Override
                                public void accept(@NonNull List<File> files) {

                                    // The result can arrive after the activity has been destroyed,
                                    // so the views and adapter are not touched in that case.
                                    if (isActivityDestroyed()) {
                                        return;
                                    }

                                    imgPaths.clear();
                                    for (File file : files) {
                                        imgPaths.add(file.getAbsolutePath());
                                    }
                                    // Adds the add tile back only when there is room, e.g. 4
                                    // compressed files give 5 entries and 9 files give 9 entries
                                    // with no add tile.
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
                                    if (isActivityDestroyed()) {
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

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show(getString(R.string.media_file_is_not_accessible));
            } else {
                openGallery();
            }
        }
    }

    /**
     * Runtime permission requests exist only from API 23; on older versions the permission is
     * granted at install, so the gallery opens directly.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
        } else {
            openGallery();
        }
    }

    /**
     * The picker opens at the saved indices; setSelectOptions(provinceIndex, cityIndex,
     * districtIndex) replaces the earlier (0, 0) call on the builder.
     */
    private void showAreaPicker() {
        OptionsPickerBuilder builder = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int i, int j, int k, View view) {

                // Resolves the chosen area from the app tree by province i and city j, then
                // narrows it to district k when the city has districts, e.g. i=1, j=0, k=2 gives
                // list[1].child[0].child[2].
                area = JxzlApp.getInstance().getAreaList().get(i).getChild().get(j);

                if (area.getChild() != null && area.getChild().size() > 0) {
                    area = area.getChild().get(k);
                }

                // The "-" placeholder from initAreas means the city has no districts, so the label
                // stops at the city.
                if ("-".equals(districts.get(i).get(j).get(k))) {
                    tvAddr.setText(provinces.get(i) + cities.get(i).get(j));
                } else {
                    String addr = provinces.get(i) + cities.get(i).get(j) + (districts.get(i).get(j) == null || districts.get(i).get(j).size() <= 0 ? "" : districts.get(i).get(j).get(k));
                    tvAddr.setText(addr);
                }

                // These indices are saved so the next opening of the picker restores this
                // selection.
                provinceIndex = i;
                cityIndex = j;
                districtIndex = k;
            }
        });
        builder.setTitleText("选择区域");
        builder.setDividerColor(0xfff1f1f1);
        builder.setSelectOptions(0, 0);
        builder.setTitleBgColor(0xfff1f1f1);
        builder.setContentTextSize(15);
        builder.setSubCalSize(15);
        builder.setTitleSize(17);
        builder.setTitleColor(0xFF000000);
        builder.setCancelColor(0xff636363);
        builder.setSubmitColor(0xff3882f4);
        builder.setBgColor(0xFFffffff);
        builder.setLineSpacingMultiplier(2f);
        builder.setTextColorCenter(0xff636363);
        builder.isRestoreItem(true);
        builder.isCenterLabel(false);

        builder.setLabels("", "", "");

        builder.setBackgroundId(0x03000000);

        OptionsPickerView pickerView = builder.build();

        pickerView.setPicker(provinces, cities, districts);

        pickerView.setSelectOptions(provinceIndex, cityIndex, districtIndex);

        pickerView.show();
    }

    /**
     * Returns silently while pay types are missing; a selection updates the label and sets payType
     * to the item id, which clears the -1 "none chosen" value.
     */
    private void showPayTypeDialog(List<TypeBean> payTypes) {
        if (payTypes == null || payTypes.size() <= 0) {
            return;
        }

        BottomDialog bottomDialog = new BottomDialog(this, R.style.style_full_dialog, payTypes, itemBean -> {
            tvPayType.setText(itemBean.getName());
            payType = itemBean.getId();
        });
        bottomDialog.show();
    }

/**
 * Handles the machinery-type response on the OkHttp thread. Every path except success only
 * dismisses the loading indicator on the UI thread, through one of five helpers that all call
 * dismissLoading. A non-empty successful list goes to MachineryTypeUpdater, which keeps the
 * previous jxTypes and selectedHomeType until then.
 */
static class MachineryTypeCallback implements Callback {
    final FbjxqzActivity activity;
    final HomeTypeBean homeType;

    MachineryTypeCallback(FbjxqzActivity activity, HomeTypeBean homeTypeBean) {
        this.activity = activity;
        this.homeType = homeTypeBean;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.activity.runOnUiThread(() -> dismissOnFailure());

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String str = response.body().string();

        if (TextUtils.isEmpty(str)) {
            this.activity.runOnUiThread(() -> dismissProgress());
            return;
        }

        str = ResponseDecoder.decode(str);

        if (TextUtils.isEmpty(str)) {
            this.activity.runOnUiThread(() -> dismissOnEmpty());
            return;
        }

        try {
            BaseBean<List<JxTypeBean>> bean = new Gson().fromJson(str, new TypeToken<BaseBean<List<JxTypeBean>>>() {
            }.getType());

            // An empty list or a failed status leaves the previously loaded types in place.
            if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                if (bean.getData() != null && bean.getData().size() > 0) {

                    this.activity.runOnUiThread(new MachineryTypeUpdater(this, bean));

                } else {
                    this.activity.runOnUiThread(() -> dismissOnError());
                }
            } else {
                this.activity.runOnUiThread(() -> dismissOnError());
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.activity.runOnUiThread(() -> dismissOnDone());
        }
    }

    private void dismissOnDone() {
        this.activity.dismissLoading();
    }

    private void dismissOnError() {
        this.activity.dismissLoading();
    }

    private void dismissOnEmpty() {
        this.activity.dismissLoading();
    }

    private void dismissProgress() {
        this.activity.dismissLoading();
    }

    private void dismissOnFailure() {
        this.activity.dismissLoading();
    }
}

/**
 * Runs on the UI thread after a successful machinery-type load: it hides the loading indicator,
 * records the requested home type as selectedHomeType, replaces the contents of jxTypes in place
 * and refreshes the dialog with the current selection. The raw cast is needed because the bean is
 * held as a raw BaseBean.
 */
static class MachineryTypeUpdater implements Runnable {
    final MachineryTypeCallback callback;
    final BaseBean bean;

    MachineryTypeUpdater(MachineryTypeCallback cb, BaseBean b) {
        callback = cb;
        bean = b;
    }

    @Override
    public void run() {
        callback.activity.dismissLoading();
        callback.activity.selectedHomeType = callback.homeType;
        callback.activity.jxTypes.clear();
        callback.activity.jxTypes.addAll((Collection) bean.getData());
        callback.activity.typeDialog.refreshData(callback.activity.jxTypes, callback.activity.selectedTypes);
    }
}
}
