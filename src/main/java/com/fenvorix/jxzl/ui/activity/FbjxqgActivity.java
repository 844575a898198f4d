/*
 * Builds and submits a purchase-request listing. The user sets a title, a description, contact
 * details, an area, a payment method and machinery types, can attach up to nine compressed photos,
 * and the form is posted as one multipart request. initData fills defaults from the JxzlApp
 * singleton, builds the three area lists, wires the image grid and the type dialog, then starts
 * two asynchronous loads: payment types, and home categories. The first home category chains into
 * a machinery-type load through MachineryTypeCallback, whose MachineryTypeUpdater writes homeType
 * and machineryTypes on the UI thread and refreshes the dialog. imgPaths and selectedMedia are
 * kept index-aligned, and imgPaths carries a trailing empty entry while fewer than nine images are
 * chosen.
 */
package com.fenvorix.jxzl.ui.activity;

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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;

/**
 * Relies on BaseActivity for the getLayoutId/initData/initContent hooks and for the titleBar,
 * activity, loading and message helpers used throughout.
 */
public class FbjxqgActivity extends BaseActivity {

    @BindView(R.id.tv_input_title)
    EditText tvInputTitle;
    @BindView(R.id.tv_zi_numb)
    TextView tvZiNumb;
    @BindView(R.id.tv_qzjj)
    EditText tvQzjj;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;

    /**
     * Paths shown in the image grid. After a pick it holds the compressed file paths plus, when
     * there are fewer than nine, one trailing empty entry, so it never grows past nine entries
     * through openGallery.
     */
    private List<String> imgPaths;

    private AddImgListAdapter imgAdapter;

    /**
     * Last gallery result. It is null until the first pick and is passed back to the gallery as
     * the preselection, so reopening keeps earlier picks. Deletions remove the same index here and
     * in imgPaths.
     */
    private List<MediaBean> selectedMedia = null;

    @BindView(R.id.tv_addr)
    TextView tvAddr;

    /**
     * Area node whose id is sent as areaId. It starts as the app's stored area and is replaced by
     * the picker with either a district node or, when the city has no children, the city node.
     */
    private AreaBean area;

    /**
     * Picker positions into provinces, cities and districts, seeded from the app's slot values.
     * showAddress indexes the lists with them directly, and showAreaPicker uses them as the
     * initial selection.
     */
    private int provinceIndex = JxzlApp.getInstance().getSlotValues()[0];
    private int cityIndex = JxzlApp.getInstance().getSlotValues()[1];
    private int districtIndex = JxzlApp.getInstance().getSlotValues()[2];

    /**
     * Index-aligned picker columns: cities.get(p) holds the cities of province p, and
     * districts.get(p).get(c) holds the districts of city c in province p.
     */
    private ArrayList<String> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();

    /**
     * Top-level categories filled once by loadHomeTypes. The type button only opens the dialog
     * when this list is non-empty.
     */
    private List<HomeTypeBean> homeTypes;

    @BindView(R.id.tv_mechanical_type)
    TextView tvMechanicalType;

    /**
     * Category whose machinery types the dialog currently shows. It starts as an empty bean and is
     * replaced only by MachineryTypeUpdater after a successful load; its name prefixes the type
     * label and its valueKey is uploaded.
     */
    HomeTypeBean homeType;

    @BindView(R.id.tv_pay_type)
    TextView tvPayType;

    @BindView(R.id.tv_phone_man)
    EditText tvPhoneMan;
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_jj)
    TextView tvJj;
    @BindView(R.id.rt_release)
    RadiusTextView rtRelease;

    /**
     * Machinery types chosen in the dialog. submit requires at least one, and getTypeIds joins
     * their ids for the upload.
     */
    List<JxTypeBean> selectedTypes;
    private List<TypeBean> payTypes;
    /**
     * -1 means no payment method has been chosen yet; submit rejects that value, and
     * showPayTypeDialog overwrites it with the chosen TypeBean id.
     */
    private int payType = -1;

    /**
     * Cleared and refilled by MachineryTypeUpdater, then pushed into typeDialog together with the
     * current selection.
     */
    List<JxTypeBean> machineryTypes;
    TypeChooseDialog typeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fbjxqg;
    }

    /**
     * Order matters here. Views are bound before any of them is touched, initAreas runs before
     * showAddress because showAddress reads the area lists, and initTypeDialog runs before the
     * loads because a finished machinery load calls typeDialog.refreshData.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitleMainText("发布求购");

        ActivityUtils.addActivity(this);
        ButterKnife.bind(this);

        // Prefills the contact name and phone from the logged-in user's nickname and account; with
        // no user the fields stay empty for manual entry.
        UserBean userBean = JxzlApp.getInstance().getUserBean();
        if (userBean != null) {
            tvPhoneMan.setText(userBean.getNickname());
            tvPhone.setText(userBean.getAccount());
        }
        homeType = new HomeTypeBean();
        selectedTypes = new ArrayList<>();
        machineryTypes = new ArrayList<>();
        homeTypes = new ArrayList<>();

        area = JxzlApp.getInstance().getAreaBean();

        initAreas();
        showAddress();

        // Only afterTextChanged does work: it shows the current description length over 500, for
        // example 37 characters gives "37/500".
        tvQzjj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvZiNumb.setText(s.length() + "/500");
            }
        });

        tvQzjj.setHint("请描述求购设备型号，工作地点，结算方式，将帮您快速匹配转让方");

        initImageList();
        initTypeDialog();

        // Created before loadPayTypes so its callback has a list to append to.
        payTypes = new ArrayList<>();

        loadPayTypes();
        loadHomeTypes();

    }

    /**
     * Posts an empty form to publicTypeTree. The body is decoded by ResponseDecoder and parsed as
     * BaseBean<JxTypeListBean>, and each entry of the payType map becomes a TypeBean(id, name). No
     * loading indicator is involved, and an empty body or empty decode result ends the callback
     * silently.
     */
    private void loadPayTypes() {
        FormBody.Builder formBody = new FormBody.Builder();
        FormBody body = formBody.build();

        OkHttpClient httpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/work/u/publicTypeTree");
        builder.post(body);
        Request request = builder.build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resStr = response.body().string();
                if (TextUtils.isEmpty(resStr))
                    return;

                String decrypt = ResponseDecoder.decode(resStr);
                if (TextUtils.isEmpty(decrypt))
                    return;
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<JxTypeListBean>>() {
                    }.getType();
                    BaseBean<JxTypeListBean> result = gson.fromJson(decrypt, type);
                    // A response counts as successful only when isSuccess is true and the status
                    // code is 1; every request in this screen uses the same test.
                    if (result != null && result.isSuccess() && result.getStatusCode() == 1) {
                        if (result.getData() != null && result.getData() != null && result.getData().getPayType() != null) {
                            for (Map.Entry<Integer, String> entry : result.getData().getPayType().entrySet()) {
                                payTypes.add(new TypeBean(entry.getKey(), entry.getValue()));
                            }
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {

                    });

                }

            }

            @Override
            public void onFailure(Call call, final IOException e) {
            }
        });
    }

    /**
     * Posts showTag=all to wtypeList. On success with at least one category, it appends them on
     * the UI thread and immediately loads machinery types for the first one, so the dialog has
     * content before the user picks a category.
     */
    private void loadHomeTypes() {
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("showTag", "all");
        FormBody body = formBody.build();

        OkHttpClient httpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/work/u/wtypeList");
        builder.post(body);
        Request request = builder.build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resStr = response.body().string();
                if (TextUtils.isEmpty(resStr)) {
                    runOnUiThread(() -> dismissLoading());
                    return;
                }

                String decrypt = ResponseDecoder.decode(resStr);
                if (TextUtils.isEmpty(decrypt)) {
                    runOnUiThread(() -> FbjxqgActivity.this.dismissLoading());
                    return;
                }
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<List<HomeTypeBean>>>() {
                    }.getType();
                    BaseBean<List<HomeTypeBean>> result = gson.fromJson(decrypt, type);
                    if (result == null || !result.isSuccess() || result.getStatusCode() != 1)
                        return;
                    if (result.getData() != null && result.getData().size() > 0) {
                        // homeTypes is changed on the UI thread, where onClick and the dialog read
                        // it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                homeTypes.addAll(result.getData());
                                loadMachineryTypes(homeTypes.get(0));
                            }
                        });
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> FbjxqgActivity.this.dismissLoading());

                }

            }

            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(() -> FbjxqgActivity.this.dismissLoading());
            }
        });
    }

    /**
     * Posts the category's valueKey. The callback keeps the requested category, so homeType
     * switches only once that category's types have arrived. A failed load leaves homeType and
     * machineryTypes as they were.
     */
    private void loadMachineryTypes(HomeTypeBean type) {
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("valueKey", type.getValueKey());
        FormBody body = formBody.build();
        OkHttpClient httpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/work/u/wmachineryTypeList");
        builder.post(body);
        Request request = builder.build();
        httpClient.newCall(request).enqueue(new MachineryTypeCallback(this, type));
    }

    /**
     * Does nothing until at least one payment type has loaded, so a tap before loadPayTypes
     * finishes opens no dialog. A selection sets both the label and payType.
     */
    private void showPayTypeDialog(List<TypeBean> types) {
        if (types != null && types.size() > 0) {
            BottomDialog dialog = new BottomDialog(this, R.style.BottomDialog, types, new BottomDialog.ItemSelectListener() {
                @Override
                public void onItemSelected(TypeBean type) {
                    tvPayType.setText(type.getName());
                    payType = type.getId();
                }
            });
            dialog.show();
        }
    }

    /**
     * The listener maps the three picker positions back into the AreaBean tree. It takes the city
     * node, then descends to the district only when the city has children. For example, picking
     * (2, 0, 1) yields getAreaList().get(2).getChild().get(0).getChild().get(1).
     */
    private void showAreaPicker() {
        com.bigkoo.pickerview.listener.OnOptionsSelectListener listener = new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                area = JxzlApp.getInstance().getAreaList().get(options1).getChild().get(options2);
                if (area.getChild() != null && area.getChild().size() > 0) {
                    area = area.getChild().get(options3);
                }
                // A "-" district is the placeholder for a city without districts, so the label
                // then shows only province and city.
                if ("-".equals(districts.get(options1).get(options2).get(options3))) {
                    tvAddr.setText(provinces.get(options1) + cities.get(options1).get(options2));
                } else {
                    tvAddr.setText(provinces.get(options1) + cities.get(options1).get(options2) + (districts.get(options1).get(options2) != null && districts.get(options1).get(options2).size() > 0 ? districts.get(options1).get(options2).get(options3) : ""));
                }
                // Remembered so the next showAreaPicker call opens at the same position.
                provinceIndex = options1;
                cityIndex = options2;
                districtIndex = options3;
            }
        };
        com.bigkoo.pickerview.builder.OptionsPickerBuilder pvOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(activity, listener).setTitleText("选择区域").setDividerColor(0xFFF1F1F1).setSelectOptions(0, 0).setTitleBgColor(0xFFF1F1F1).setContentTextSize(15).setSubCalSize(15).setTitleSize(Gravity.CENTER).setTitleColor(Color.BLACK).setCancelColor(0xFF636363).setSubmitColor(0xFF3882F4).setBgColor(Color.WHITE).setLineSpacingMultiplier(2f).setTextColorCenter(0xFF636363).isRestoreItem(true).isCenterLabel(false).setLabels("", "", "").setBackgroundId(0x3000000);
        OptionsPickerView pvOptionsView = pvOptions.build();
        pvOptionsView.setPicker(provinces, cities, districts);
        // Preselects the last chosen position, or the app's default slot values before any pick.
        pvOptionsView.setSelectOptions(provinceIndex, cityIndex, districtIndex);
        pvOptionsView.show();

    }

    /**
     * Rebuilds only when any of the three lists is empty, clearing all three first so they stay
     * index-aligned. For example, a province with cities A (districts d1, d2) and B (no districts)
     * adds [A, B] to cities and [[d1, d2], ["-"]] to districts. The "-" entry keeps every third
     * column non-empty.
     */
    private void initAreas() {
        if (provinces.size() == 0 || cities.size() == 0 || districts.size() == 0) {
            provinces.clear();
            cities.clear();
            districts.clear();
            for (AreaBean provinceBean : JxzlApp.getInstance().getAreaList()) {
                provinces.add(provinceBean.getName());
                ArrayList<String> ctities = new ArrayList<>();
                ArrayList<ArrayList<String>> ditricts = new ArrayList<>();
                for (AreaBean cityBean : provinceBean.getChild()) {
                    ctities.add(cityBean.getName());
                    ArrayList<String> ditrictStr = new ArrayList<>();
                    if (cityBean.getChild() != null && cityBean.getChild().size() > 0) {
                        for (AreaBean ditrictBean : cityBean.getChild()) {
                            ditrictStr.add(ditrictBean.getName());
                        }
                    } else {
                        ditrictStr.add("-");
                    }
                    ditricts.add(ditrictStr);
                }
                cities.add(ctities);
                districts.add(ditricts);
            }
        }
    }

    /**
     * True only when all three lists are non-null and non-empty.
     */
    private boolean hasAreaData() {
        return !(provinces == null || cities == null || districts == null || provinces.size() == 0
                || cities.size() == 0 || districts.size() == 0);
    }

    /**
     * Joins the names without separators, so province X, city Y and district Z show as "XYZ".
     */
    private void showAddress() {
        if (!hasAreaData()) {
            showMessage("地址数据有误");
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(provinces.get(provinceIndex));
        builder.append(cities.get(provinceIndex).get(cityIndex));
        builder.append(districts.get(provinceIndex).get(cityIndex) != null && districts.get(provinceIndex).get(cityIndex
        ).size() > 0 ? districts.get(provinceIndex).get(cityIndex).get(districtIndex) : "");
        tvAddr.setText(builder.toString());
    }

    private void initImageList() {

        // Starts with a single empty entry, so the grid shows one cell before any image is chosen.
        imgPaths = new ArrayList<>();
        imgPaths.add("");
        imgAdapter = new AddImgListAdapter(imgPaths, this);
        rvImg.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(5.0F), false));
        rvImg.setAdapter(imgAdapter);

        imgAdapter.setOnItemActionListener(new AddImgListAdapter.OnItemActionListener() {
            @Override
            public void onAddClick(int position) {
                pickImage();
            }

            // Removes the same position from imgPaths and selectedMedia to keep them aligned. When
            // the grid is full (nine entries with a real path at index 8, so no empty slot), it
            // appends an empty entry so the add cell returns. For example, deleting index 3 of
            // nine images leaves eight paths plus one empty entry. Otherwise an empty slot already
            // exists and is kept.
            @Override
            public void onDeleteClick(int position) {
                int cc = imgPaths.size();
                if (cc == 9 && !TextUtils.isEmpty(imgPaths.get(8))) {
                    imgPaths.remove(position);
                    selectedMedia.remove(position);
                    imgPaths.add("");
                } else {
                    selectedMedia.remove(position);
                    imgPaths.remove(position);
                }
                imgAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Requires mounted storage, then the read permission, before the gallery opens.
     */
    private void pickImage() {
        if (!SdCardUtils.isMounted()) {
            showMessage("SD卡未挂载，请检查");
            return;
        }
        checkStoragePermission();
    }

    /**
     * On API 23 and above, a missing READ_EXTERNAL_STORAGE grant triggers a request with code 101,
     * and onRequestPermissionsResult opens the gallery once it is granted. On older releases, or
     * when already granted, the gallery opens directly.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(getCurrentActivity(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 101);
        } else {
            openGallery();
        }
    }

    @Override
    protected void initContent() {

    }

    /**
     * Choosing a category in the dialog shows loading and fetches that category's types. Each
     * outcome branch of MachineryTypeCallback then dismisses the loading indicator.
     */
    private void initTypeDialog() {
        typeDialog = new TypeChooseDialog(this, R.style.BottomDialog, homeTypes, machineryTypes, new TypeChooseDialog.TypeChooseListener() {
            @Override
            public void onHomeTypeSelected(HomeTypeBean type) {
                showLoading();
                loadMachineryTypes(type);
            }

            @Override
            public void onTypesSelected(List<JxTypeBean> types) {
                // Builds the label "category-type1,type2" from homeType, which is the category
                // whose types were last loaded. For example, category A with types B and C gives
                // "A-B,C".
                selectedTypes = types;
                StringBuilder builder = new StringBuilder();
                builder.append(homeType.getName());
                builder.append("-");
                for (int index = 0; index < types.size(); index++) {
                    JxTypeBean type = types.get(index);
                    builder.append(type.getName());
                    if (index != types.size() - 1) {
                        builder.append(",");
                    }
                }
                tvMechanicalType.setText(builder.toString());
            }
        });
    }

    /**
     * ButterKnife routes clicks on the listed view ids into this switch.
     */
    @OnClick({R.id.tv_area, R.id.tv_pay_type, R.id.rt_release, R.id.tv_mechanical_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_addr:
                if (!hasAreaData()) {
                    showMessage("地址数据有误");
                    return;
                }
                showAreaPicker();
                break;
            case R.id.tv_pay_type:
                showPayTypeDialog(payTypes);
                break;
            case R.id.rt_release:
                submit();
                break;
            case R.id.tv_mechanical_type:
                // The type dialog opens only after loadHomeTypes has delivered at least one
                // category.
                if (homeTypes != null && homeTypes.size() > 0)
                    typeDialog.show();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first one missing, so only one message
     * appears per tap. Images are optional. Contact, title and description are trimmed, so
     * whitespace-only input counts as empty.
     */
    private void submit() {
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
        if (TextUtils.isEmpty(getInputTitle())) {
            ToastUtil.show("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(getDescription())) {
            ToastUtil.show("请输入求租简介");
            return;
        }
        // Loading is shown here and dismissed by each uploadPublish callback path.
        showLoadingMessage("正在发布...");
        uploadPublish();
    }

    /**
     * Cancels the type dialog and hides loading when the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (typeDialog != null)
            typeDialog.cancel();
        dismissLoading();
    }

    /**
     * Builds one multipart/form-data request. Each existing file in imgPaths becomes a "files"
     * part, skipping the empty slot and paths whose file no longer exists, and the form fields
     * follow. The sign value is computed by SignUtils from the same endpoint path that the request
     * is posted to.
     */
    private void uploadPublish() {
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        // 添加图片文件
        if (imgPaths != null && imgPaths.size() > 1) {
            // Given the trailing empty slot, more than one entry means at least one picked image;
            // the emptiness check inside still skips the slot itself.
            for (int i = 0; i < imgPaths.size(); i++) {
                if (!TextUtils.isEmpty(imgPaths.get(i))) {
                    File f = new File(imgPaths.get(i));
                    if (f.exists()) {
                        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), f);
                        multipartBody.addFormDataPart("files", f.getName(), requestBody);
                    }
                }
            }
        }

        // Must be signed over the exact path used in builder.url below.
        multipartBody.addFormDataPart("sign", SignUtils.sign("app/work/saveUpMachinery"));
        multipartBody.addFormDataPart("uid", JxzlApp.getInstance().getUid());
        multipartBody.addFormDataPart("type", "3");
        multipartBody.addFormDataPart("typeIds", getTypeIds());
        multipartBody.addFormDataPart("valueKey", homeType.getValueKey());
        // area is non-null here because submit rejects a null area before calling this method.
        multipartBody.addFormDataPart("areaId", area.getId());
        multipartBody.addFormDataPart("addressInfo", "");
        // Sends the payment type id chosen in showPayTypeDialog as text; submit has already ruled
        // out -1.
        multipartBody.addFormDataPart("paymentType", "" + payType);
        multipartBody.addFormDataPart("linkName", getLinkName());
        multipartBody.addFormDataPart("tel", getPhone());
        multipartBody.addFormDataPart("title", getInputTitle());
        multipartBody.addFormDataPart("details", getDescription());
        multipartBody.addFormDataPart("imgs", "");
        multipartBody.addFormDataPart("id", "");
        multipartBody.addFormDataPart("isOk", "");
        multipartBody.addFormDataPart("isCheck", "");
        multipartBody.addFormDataPart("isTop", "");
        multipartBody.addFormDataPart("topScore", "");
        multipartBody.addFormDataPart("topEndTime", "");
        multipartBody.addFormDataPart("sort", "");
        // Sets the multipart type to form-data so the server receives ordinary form fields
        // alongside the files.
        multipartBody.setType(MultipartBody.FORM);
        MultipartBody requestBody = multipartBody.build();
        OkHttpClient httpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/work/saveUpMachinery");
        builder.post(requestBody);
        Request request = builder.build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("发布失败");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Loading is dismissed on every response before the body is read, so each branch
                // below only has to show a message.
                runOnUiThread(() -> dismissLoading());
                String resStr = response.body().string();
                if (TextUtils.isEmpty(resStr)) {
                    runOnUiThread(() -> showMessage("发布失败"));
                    return;
                }

                String decrypt = ResponseDecoder.decode(resStr);
                if (TextUtils.isEmpty(decrypt)) {
                    runOnUiThread(() -> showMessage("发布失败"));
                    return;
                }
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean>() {
                    }.getType();
                    BaseBean result = gson.fromJson(decrypt, type);
                    // On success, shows a message and closes the form.
                    if (result != null && result.isSuccess() && result.getStatusCode() == 1) {
                        runOnUiThread(() -> {
                            showMessage("发布成功");
                            finish();
                        });
                    } else {
                        // Status -103 paired with isSuccess false selects the re-login branch. The
                        // empty UserBean posted on EventBus tells subscribers the user is gone,
                        // and the form is not finished, so it stays behind the login screen.
                        if (result != null && !result.isSuccess() && result.getStatusCode() == -103) {
                            // 登录超时：清除本地用户数据并重新登录
                            CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                            org.greenrobot.eventbus.EventBus.getDefault().post(new UserBean());
                            runOnUiThread(() -> {
                                showMessage("登录超时");
                                openActivity(WxLoginActivity.class);
                            });
                        } else {
                            // Other failures show the server's message when a result was parsed,
                            // otherwise the generic failure text.
                            runOnUiThread(() -> showMessage(result != null ? result.getMessage() : "发布失败"));
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> showMessage("发布失败"));
                }
            }
        });

    }

    /**
     * The field getters all trim, which is what lets submit treat whitespace-only input as
     * missing.
     */
    private String getInputTitle() {
        return tvInputTitle.getText().toString().trim();
    }

    private String getDescription() {
        return tvQzjj.getText().toString().trim();
    }

    /**
     * Joins the selected ids with commas, for example ids 4 and 7 give "4,7". An empty selection
     * would yield an empty string, which submit prevents.
     */
    private String getTypeIds() {
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < selectedTypes.size(); index++) {
            JxTypeBean type = selectedTypes.get(index);
            builder.append(type.getId());
            if (index != selectedTypes.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    private String getLinkName() {
        return tvPhoneMan.getText().toString().trim();
    }

    private String getPhone() {
        return tvPhone.getText().toString().trim();
    }

    /**
     * 打开图库
     */
    private void openGallery() {

        // Opens multi-image selection capped at nine and preselects the previous picks. The result
        // then goes through Luban compression on the io scheduler, and the compressed paths
        // replace imgPaths on the main thread.
        cn.finalteam.rxgalleryfinal.RxGalleryFinal activityBuilder = cn.finalteam.rxgalleryfinal.RxGalleryFinal.with(activity);
        activityBuilder.image();
        activityBuilder.multiple();
        if (selectedMedia != null && !selectedMedia.isEmpty()) {
            activityBuilder.selected(selectedMedia);
        }
        activityBuilder.maxSize(9);
        activityBuilder.imageLoader(ImageLoaderType.UNIVERSAL);
        activityBuilder.subscribe(new cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent>() {

            @Override
            protected void onEvent(final cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent result) {
                // The gallery result replaces the whole selection, so imgPaths is rebuilt rather
                // than appended to.
                selectedMedia = result.getResult();
                if (selectedMedia != null) {
                    List<String> srcPaths = new ArrayList<>();
                    for (int index = 0; index < selectedMedia.size(); index++) {
                        srcPaths.add(selectedMedia.get(index).getOriginalPath());
                    }
                    showLoadingMessage("正在处理图片...");
                    // observeOn(Schedulers.io()) placed before map makes compression run off the
                    // main thread, and the second observeOn moves delivery back to it for the view
                    // updates.
                    Flowable.just(srcPaths)
                            .observeOn(Schedulers.io())
                            .map(new Function<List<String>, List<File>>() {
                                @Override
                                public List<File> apply(@NonNull List<String> list) throws IOException {
                                    Luban.Builder comperess = Luban.with(getCurrentActivity());
                                    comperess.load(list);
                                    List<File> resultFiles = comperess.get();
                                    return resultFiles;
                                }
                            }).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<File>>() {
                                @Override
                                public void accept(@NonNull List<File> compressedFiles) {
                                    // Skips the update if the activity was destroyed while
                                    // compressing, because the adapter and views are no longer in
                                    // use.
                                    if (isActivityDestroyed()) {
                                        return;
                                    }

                                    // For example, four compressed files give four paths plus one
                                    // empty slot (five entries), while nine files give nine
                                    // entries with no slot.
                                    imgPaths.clear();
                                    for (File file : compressedFiles) {
                                        imgPaths.add(file.getAbsolutePath());
                                    }
                                    if (imgPaths.size() < 9) {
                                        imgPaths.add("");
                                    }
                                    imgAdapter.notifyDataSetChanged();
                                    dismissLoading();
                                }
                            }, new Consumer<Throwable>() {
                                // On a compression error, only loading is dismissed and the grid
                                // keeps its previous paths.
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
        activityBuilder.openGallery();
    }

    /**
     * Code 101 matches the request made in checkStoragePermission. An empty grantResults array, as
     * when the request is interrupted, is treated as a denial.
     */
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                ToastUtil.show(getString(R.string.storage_denied));
            }
        }
    }

/**
 * 机械类型回调
 */
static class MachineryTypeCallback implements Callback {
    /**
     * Keeps the screen and the requested category for the machinery-type response. Every outcome
     * ends by dismissing loading on the UI thread, and only a successful, non-empty result is
     * handed to MachineryTypeUpdater.
     */
    final FbjxqgActivity activity;
    final HomeTypeBean homeType;

    MachineryTypeCallback(FbjxqgActivity activity, HomeTypeBean homeType) {
        this.activity = activity;
        this.homeType = homeType;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        activity.runOnUiThread(this::onNetworkFailure);
    }

    /**
     * A successful status with an empty type list is handled like a server error, so the dialog
     * keeps its old content.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String resStr = response.body().string();
        if (TextUtils.isEmpty(resStr)) {
            activity.runOnUiThread(this::dismissLoading);
            return;
        }

        String decrypt = ResponseDecoder.decode(resStr);
        if (TextUtils.isEmpty(decrypt)) {
            activity.runOnUiThread(this::onEmptyData);
            return;
        }

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<BaseBean<List<JxTypeBean>>>() {
            }.getType();
            BaseBean<List<JxTypeBean>> result = gson.fromJson(decrypt, type);
            if (result != null && result.isSuccess() && result.getStatusCode() == 1) {
                if (result.getData() != null && result.getData().size() > 0) {
                    activity.runOnUiThread(new MachineryTypeUpdater(this, result));
                } else {
                    activity.runOnUiThread(this::onServerError);
                }
            } else {
                activity.runOnUiThread(this::onServerError);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(this::onParseError);
        }
    }

    /**
     * These handlers all just dismiss loading; the separate names only label which outcome ended
     * the request.
     */
    private void onParseError() {
        activity.dismissLoading();
    }

    private void onServerError() {
        activity.dismissLoading();
    }

    private void onEmptyData() {
        activity.dismissLoading();
    }

    private void dismissLoading() {
        activity.dismissLoading();
    }

    private void onNetworkFailure() {
        activity.dismissLoading();
    }
}

/**
 * 机械类型更新器
 */
static class MachineryTypeUpdater implements Runnable {
    /**
     * Carries the parsed result from the OkHttp thread to the UI thread, where run applies it.
     */
    final MachineryTypeCallback callback;
    final BaseBean<List<JxTypeBean>> result;

    MachineryTypeUpdater(MachineryTypeCallback callback, BaseBean<List<JxTypeBean>> result) {
        this.callback = callback;
        this.result = result;
    }

    /**
     * The category switches only here, so the label built in onTypesSelected always names the
     * category whose types are displayed. The list is cleared and refilled in place rather than
     * reassigned, and refreshData gets both the new types and the current selection.
     */
    @Override
    public void run() {
        callback.activity.dismissLoading();
        callback.activity.homeType = callback.homeType;
        callback.activity.machineryTypes.clear();
        callback.activity.machineryTypes.addAll(result.getData());
        callback.activity.typeDialog.refreshData(callback.activity.machineryTypes, callback.activity.selectedTypes);
    }
}
}
