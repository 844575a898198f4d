/*
 * Lets the user edit their company profile. On start it fetches the current company record and the
 * type lists and fills the form. The user can then change the logo (gallery pick and crop, after a
 * storage check), the region (a three-level picker built from the app's area tree) and the types
 * (a dialog fed by two chained requests). Submitting checks the fields in order, then posts either
 * a form body that reuses the stored logo URL or a multipart body that carries a new logo file.
 * Every network callback runs on an OkHttp thread and hands UI work to the main thread with
 * runOnUiThread. The area name lists must be built before the address is shown or the picker
 * opens, since both index them by the same province, city and district positions.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.aries.ui.view.radius.RadiusTextView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.image.CircleTransform;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.AreaBean;
import com.fenvorix.jxzl.bean.BusinessBean;
import com.fenvorix.jxzl.bean.HomeTypeBean;
import com.fenvorix.jxzl.bean.JxTypeBean;
import com.fenvorix.jxzl.ui.dialog.TypeChooseDialog;
import com.fenvorix.jxzl.utils.SdCardUtils;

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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的企业的信息修改页面
 */
public class MyBusinessActivity extends BaseActivity {

    @BindView(R.id.iv_business_logo)
    ImageView ivBusinessLogo;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_man_name)
    EditText tvManName;
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_business_name)
    EditText tvBusinessName;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_addr_des)
    EditText tvAddrDes;
    @BindView(R.id.tv_jxgm)
    EditText tvJxgm;
    @BindView(R.id.tv_jx_type)
    TextView tvJxType;
    @BindView(R.id.tv_qyjj)
    EditText tvQyjj;
    @BindView(R.id.rt_release)
    RadiusTextView rtRelease;
    /**
     * Id of the loaded company. It stays empty until loadCompanyInfo succeeds, and submit sends it
     * as the id field either way.
     */
    private String companyId = "";
    /**
     * Company record from the server, or null when none was loaded. When the user hasn't supplied
     * a new logo or new types, submit falls back to this record's logo, type ids and flags.
     */
    private BusinessBean companyInfo;
    /**
     * Cropped logo chosen in this session. Only the crop listener registered in initData sets it,
     * and when the file exists submit uploads it as a multipart part.
     */
    private File logoFile;
    /**
     * Province, city and district indexes into the area lists. They start from positions 0, 1 and
     * 2 of the app's slot values, read once at construction. The area picker overwrites them and
     * reopens at them.
     */
    private int
            selectedProvince = JxzlApp.getInstance().getSlotValues()[0],
            selectedCity = JxzlApp.getInstance().getSlotValues()[1],
            selectedDistrict = JxzlApp.getInstance().getSlotValues()[2];
    /**
     * Parallel name lists built from the app's area tree. provinceNames[p], cityNames[p][c] and
     * districtNames[p][c][d] line up with the getAreaList() indexes, so a picker position maps
     * straight back to an AreaBean.
     */
    private ArrayList<String> provinceNames = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<>();
    /**
     * Type chooser state. homeTypes and allJxTypes are filled in place rather than reassigned, so
     * the objects handed to the dialog in initTypeDialog stay the ones later updated.
     * TypeListUpdater writes typeDialog, selectedHomeType and allJxTypes from outside this class,
     * which is why they have package access.
     */
    TypeChooseDialog typeDialog;
    HomeTypeBean selectedHomeType;
    private List<HomeTypeBean> homeTypes;
    List<JxTypeBean> allJxTypes;
    List<JxTypeBean> selectedJxTypes;
    /**
     * Area sent as areaId on submit. It comes from the picker, from refreshAddressText or from the
     * loaded company, and submit won't proceed while it is null.
     */
    private AreaBean selectedArea;

    /**
     * These getters trim the form fields, so input made only of spaces counts as empty in submit's
     * checks.
     */
    private String getAddressText() {
        return tvAddr.getText().toString().trim();
    }

    private String getAddressDetailText() {
        return tvAddrDes.getText().toString().trim();
    }

    private String getBusinessNameText() {
        return tvBusinessName.getText().toString().trim();
    }

    private String getIntroText() {
        return tvQyjj.getText().toString().trim();
    }

    private String getContactNameText() {
        return tvManName.getText().toString().trim();
    }

    private String getScaleText() {
        return tvJxgm.getText().toString().trim();
    }

    private String getPhoneText() {
        return tvPhone.getText().toString().trim();
    }

    /**
     * Joins the selected type ids with commas and no trailing comma: ids 3, 7 and 9 give "3,7,9".
     * An empty selection gives "", which is why submit calls this only when the list is non-empty.
     */
    private String getTypeIdsText() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectedJxTypes.size(); i++) {
            builder.append(selectedJxTypes.get(i).getId());
            if (i != selectedJxTypes.size() - 1) builder.append(",");
        }
        return builder.toString();
    }

    /**
     * Shows the address for the stored indexes and points selectedArea at the matching city, or at
     * the district when that city has children. It depends on initAreaData having run first,
     * because the name lists are empty before then and hasAreaData rejects them.
     */
    private void refreshAddressText() {
        if (!hasAreaData()) {
            showMessage("地址数据有误");
            return;
        }
        selectedArea = JxzlApp.getInstance().getAreaList().get(selectedProvince).getChild().get(selectedCity);
        // A city without districts keeps the city itself as the area, and selectedDistrict is
        // ignored.
        if(selectedArea.getChild()!=null&&selectedArea.getChild().size()>0){
            selectedArea = selectedArea.getChild().get(selectedDistrict);
        }
        String address = provinceNames.get(selectedProvince) +
                cityNames.get(selectedProvince).get(selectedCity) +
                (districtNames.get(selectedProvince).get(selectedCity) != null && districtNames.get(selectedProvince).get(selectedCity).size() > 0 ?
                        districtNames.get(selectedProvince).get(selectedCity).get(selectedDistrict) : "");
        tvAddr.setText(address);
    }

    /**
     * Posts the user id with a signature for the endpoint path. It fills the form only when the
     * server reports success with status 1 and a record; any other outcome just dismisses the
     * loading indicator and leaves the form as initData set it.
     */
    private void loadCompanyInfo() {
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("uid", JxzlApp.getInstance().getUid());
        formBuilder.add("sign", SignUtils.sign("app/work/myCompany"));
        FormBody body = formBuilder.build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/work/myCompany");
        requestBuilder.post(body);
        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(()->dismissLoading());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(()->dismissLoading());
                // Reading and decoding the body run on the OkHttp thread. Empty data at either
                // stage ends the callback quietly.
                String data = response.body().string();
                if(TextUtils.isEmpty(data))return;
                data = ResponseDecoder.decode(data);
                if(TextUtils.isEmpty(data))return;
                Gson gson = new Gson();

                try {
                    BaseBean<BusinessBean> baseBean = gson.fromJson(data, new TypeToken<BaseBean<BusinessBean>>() {
                    }.getType());
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1 && baseBean.getData() != null) {
                        // companyInfo and companyId are written before the UI update is posted, so
                        // fillCompanyInfo sees both.
                        companyInfo = baseBean.getData();
                        companyId = companyInfo.getId();
                        runOnUiThread(() -> {
                            fillCompanyInfo();
                        });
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
     * Picking a logo needs mounted external storage first, then the storage read permission,
     * before the gallery opens.
     */
    private void checkStorageAndPick() {
        if(!SdCardUtils.isMounted()){
            showMessage("SD卡未挂载，请检查");
            return;
        }
        requestStoragePermission();
    }

    /**
     * Builds the three name lists once and skips the rebuild when all are filled; if any is empty,
     * all three are cleared first so they stay aligned. A city without children gets a single "-"
     * entry, giving every city at least one row in the picker's third column, and showAreaPicker
     * treats that entry as "no district".
     */
    private void initAreaData() {
        if (provinceNames.size() == 0 || cityNames.size() == 0 || districtNames.size() == 0) {
            provinceNames.clear();
            cityNames.clear();
            districtNames.clear();
            for (AreaBean areaBean : JxzlApp.getInstance().getAreaList()) {
                provinceNames.add(areaBean.getName());

                ArrayList<String> cities = new ArrayList<>();
                ArrayList<ArrayList<String>> districts = new ArrayList<>();
                for (AreaBean city : areaBean.getChild()) {
                    cities.add(city.getName());

                    ArrayList<String> district = new ArrayList<>();
                    if (city.getChild() != null && city.getChild().size() > 0) {
                        for (AreaBean districtBean : city.getChild()) {
                            district.add(districtBean.getName());
                        }
                    }else {
                        district.add("-");
                    }
                    districts.add(district);

                }
                cityNames.add(cities);
                districtNames.add(districts);
            }
        }
    }

    /**
     * Checks only that the name lists are non-empty, not that the stored indexes fall inside them.
     */
    private boolean hasAreaData() {
        return provinceNames != null && provinceNames.size() > 0 && cityNames != null && cityNames.size() > 0 && districtNames != null && districtNames.size() > 0;
    }

    /**
     * Opens a single-image gallery with cropping. logoFile is set only through the crop listener
     * registered in initData.
     */
    private void openGallery() {
        RxGalleryFinal galleryBuilder = RxGalleryFinal.with(activity);
        galleryBuilder.image();
        galleryBuilder.radio();
        galleryBuilder.crop();
        galleryBuilder.imageLoader(ImageLoaderType.GLIDE);
        galleryBuilder.subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
            @Override
            protected void onEvent(ImageRadioResultEvent res) {

            }
        });
        galleryBuilder.openGallery();
    }

    /**
     * On API 23 and above the read permission is requested at runtime with code 101, which
     * onRequestPermissionsResult matches to open the gallery once granted. On older versions, or
     * when the permission is already granted, the gallery opens directly.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(
                getCurrentActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
        } else {
            openGallery();
        }
    }


    /**
     * Checks the fields in screen order and stops at the first failure with a toast; only after
     * all pass does it show the loading message and post. A new logo isn't required if the loaded
     * company already has one, and new types aren't required if it already has type ids.
     */
    private void submit() {
        if(TextUtils.isEmpty(getContactNameText())){
            ToastUtil.show("请输入联系人姓名");
            return;
        }
        if(TextUtils.isEmpty(getPhoneText())){
            ToastUtil.show("请输入联系电话");
            return;
        }
        if((logoFile==null || !logoFile.exists())&&(companyInfo==null||TextUtils.isEmpty(companyInfo.getLogo()))){
            ToastUtil.show("请选择logo...");
            return;
        }
        if(TextUtils.isEmpty(getBusinessNameText())){
            ToastUtil.show("请输入企业全称");
            return;
        }
        if(selectedArea == null){
            ToastUtil.show("请选择交易地区");
            return;
        }
        if(TextUtils.isEmpty(getAddressDetailText())){
            ToastUtil.show("请输入详细地址");
            return;
        }
        if(TextUtils.isEmpty(getScaleText())){
            ToastUtil.show("请输入规模人数");
            return;
        }else if(getScaleText().equals("0")){
            ToastUtil.show("规模人数不能为0");
            return;
        }
        if((selectedJxTypes==null||selectedJxTypes.size()<=0)&&(companyInfo==null||TextUtils.isEmpty(companyInfo.getTypeIds()))){
            ToastUtil.show("请选择类型");
            return;
        }
        if(TextUtils.isEmpty(getIntroText())){
            ToastUtil.show("请输入企业介绍");
            return;
        }

        showLoadingMessage("正在发布...");
        RequestBody body;
        // When no new file was picked, the stored logo URL is reused, and the checks above
        // guarantee companyInfo is non-null here. Otherwise those checks guarantee logoFile
        // exists, so the multipart branch can read it.
        if ((logoFile == null || !logoFile.exists()) && companyInfo != null && !TextUtils.isEmpty(companyInfo.getLogo())) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("uid", JxzlApp.getInstance().getUid());
            formBuilder.add("sign", SignUtils.sign("app/work/saveUpCompany"));
            formBuilder.add("id",companyId);
            formBuilder.add("name", getBusinessNameText());
            formBuilder.add("details",getIntroText());
            formBuilder.add("areaName", getAddressText());
            formBuilder.add("addressInfo", getAddressDetailText());
            formBuilder.add("linkName", getContactNameText());
            // Types chosen in the dialog take priority; otherwise the company's stored type ids
            // are resent, and the checks above ensure they exist.
            formBuilder.add("typeIds", selectedJxTypes != null && selectedJxTypes.size() > 0 ? getTypeIdsText() : companyInfo.getTypeIds());
            formBuilder.add("tel", getPhoneText());
            formBuilder.add("popNumber", getScaleText());
            formBuilder.add("areaId", selectedArea.getId());
            formBuilder.add("logo",companyInfo.getLogo());
            // These server-side flags are sent back unchanged from the loaded record.
            formBuilder.add("isOk",companyInfo.getIsOk()+"");
            formBuilder.add("isTop",companyInfo.getIsTop()+"");
            formBuilder.add("topScore",companyInfo.getTopScore()+"");
            formBuilder.add("topEndTime",companyInfo.getTopEndTime());
            formBuilder.add("sort",companyInfo.getSort()+"");
            body = formBuilder.build();

            // this request is built but never sent; the body is posted below
            new OkHttpClient();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(AppConfig.serverUrl + "app/work/u/wtypeList");
            requestBuilder.post(body);
            requestBuilder.build();
        } else {
            // The file goes into the part named logofile, under the file's own name.
            RequestBody fileBoy = RequestBody.create(
                    MediaType.parse("multipart/form-data"), logoFile);
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.addFormDataPart("uid", JxzlApp.getInstance().getUid());
            multipartBuilder.addFormDataPart("sign", SignUtils.sign("app/work/saveUpCompany"));
            multipartBuilder.addFormDataPart("id",companyId);
            multipartBuilder.addFormDataPart("name", getBusinessNameText());
            multipartBuilder.addFormDataPart("details",getIntroText());
            multipartBuilder.addFormDataPart("areaName", getAddressText());
            multipartBuilder.addFormDataPart("addressInfo", getAddressDetailText());
            multipartBuilder.addFormDataPart("linkName",getContactNameText());
            multipartBuilder.addFormDataPart("typeIds", selectedJxTypes != null && selectedJxTypes.size() > 0 ? getTypeIdsText() : companyInfo.getTypeIds());
            multipartBuilder.addFormDataPart("tel", getPhoneText());
            multipartBuilder.addFormDataPart("popNumber", getScaleText());
            multipartBuilder.addFormDataPart("areaId", selectedArea.getId());
            multipartBuilder.addFormDataPart("logofile", logoFile.getName(), fileBoy);
            // With no loaded company, these flags are sent as empty strings.
            multipartBuilder.addFormDataPart("isOk",companyInfo==null?"":companyInfo.getIsOk()+"");
            multipartBuilder.addFormDataPart("isTop",companyInfo==null?"":companyInfo.getIsTop()+"");
            multipartBuilder.addFormDataPart("topScore",companyInfo==null?"":companyInfo.getTopScore()+"");
            multipartBuilder.addFormDataPart("topEndTime",companyInfo==null?"":companyInfo.getTopEndTime());
            multipartBuilder.addFormDataPart("sort",companyInfo==null?"":companyInfo.getSort()+"");

            body = multipartBuilder.build();
        }
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/work/saveUpCompany");
        requestBuilder.post(body);
        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(()->{
                    dismissLoading();
                    showMessage("发布失败");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Loading is dismissed before the body is read, so each later branch only has to
                // report the outcome.
                runOnUiThread(()->dismissLoading());
                String data = response.body().string();
                if(TextUtils.isEmpty(data)){
                    runOnUiThread(()->showMessage("发布失败"));

                    return;
                }
                data = ResponseDecoder.decode(data);
                if(TextUtils.isEmpty(data)){
                    runOnUiThread(()->showMessage("发布失败"));
                    return;
                }
                Gson gson = new Gson();

                try {
                    BaseBean baseBean = gson.fromJson(data, new TypeToken<BaseBean>() {
                    }.getType());
                    // Success with status 1 closes the page. Status -103 without success counts as
                    // an expired login: the stored user data is blanked, an empty UserBean is
                    // posted on the EventBus, and WxLoginActivity opens.
                    if(baseBean!=null&&baseBean.isSuccess()&&baseBean.getStatusCode() == 1){
                        runOnUiThread(()->{
                            showMessage("发布成功");
                            finish();
                        });
                    }else if(baseBean!=null&&!baseBean.isSuccess()&&baseBean.getStatusCode() == -103){
                        CachedPreferenceStore.getInstance().putString(
                                "PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        runOnUiThread(()->{
                            showMessage("登录超时");
                            openActivity(WxLoginActivity.class);
                        });
                    }else {
                        // Any other parsed response shows the server's own message.
                        runOnUiThread(()->showMessage(baseBean != null ? baseBean.getMessage() : "发布失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(()->showMessage("发布失败"));
                }


            }
        });

    }

    /**
     * Copies the loaded record into the form, replacing the nickname and account that initData put
     * in the contact fields. It also sets selectedArea from the record, so submit passes without
     * the picker being reopened. isCheck values 0, 1 and 2 choose the badge for under review,
     * published and rejected.
     */
    private void fillCompanyInfo() {
        if(companyInfo!=null&&!TextUtils.isEmpty(companyInfo.getId())){
            tvManName.setText(companyInfo.getLinkName());
            tvPhone.setText(companyInfo.getTel());
            Glide.with(activity).load(companyInfo.getLogo()).transform(new CircleTransform()).placeholder(R.mipmap.index_default_business_icon).error(R.mipmap.index_default_business_icon).into(ivBusinessLogo);
            tvBusinessName.setText(companyInfo.getName());
            tvAddr.setText(companyInfo.getAreaName());
            tvAddrDes.setText(companyInfo.getAddressInfo());
            selectedArea = companyInfo.getArea();
            tvJxgm.setText(companyInfo.getPopNumber()+"");
            tvJxType.setText(companyInfo.getTypeNames());
            tvQyjj.setText(companyInfo.getDetails());
            tvState.setVisibility(View.VISIBLE);
            switch (companyInfo.getIsCheck()){
                case 0:
                    tvState.setBackgroundResource(R.drawable.shape_mine_state_verifying);
                    tvState.setText("审核中");
                    break;
                case 1:
                    tvState.setBackgroundResource(R.drawable.shape_mine_state_verify_pass);
                    tvState.setText("已发布");
                    break;
                case 2:
                    tvState.setBackgroundResource(R.drawable.shape_mine_state_verify_failed);
                    tvState.setText("未通过");
                    break;
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binding must come first, because every step below reads or writes bound views.
        ButterKnife.bind(this);

        // This request is enqueued before homeTypes exists. Its result is posted to the main
        // thread, so it runs only after this method returns, by which time the list has been
        // created.
        loadHomeTypes();
        UserBean userBean = JxzlApp.getInstance().getUserBean();
        if (userBean != null) {
            tvManName.setText(userBean.getNickname());
            tvPhone.setText(userBean.getAccount());
        }

        selectedHomeType = new HomeTypeBean();
        homeTypes = new ArrayList<>();
        allJxTypes = new ArrayList<>();
        selectedJxTypes = new ArrayList<>();

        initTypeDialog();
        // Must run before refreshAddressText, which indexes the name lists.
        initAreaData();
        refreshAddressText();
        // The crop callback supplies the cropped image path, which becomes the logo file to upload
        // and is previewed as a circle.
        RxGalleryListener.getInstance().setRadioImageCheckedListener(new IRadioImageCheckedListener() {
            @Override
            public void cropAfter(Object res) {
                logoFile = new File(res.toString());
                Glide.with(activity).load(res.toString()).transform(new CircleTransform()).placeholder(R.mipmap.index_default_business_icon).error(R.mipmap.index_default_business_icon).into(ivBusinessLogo);

            }

            @Override
            public boolean isActivityFinish() {
                return true;
            }
        });
        // Clears the scale field whenever its text starts with 0, so typing "05" empties it. The
        // nested setText re-enters the watcher with "", which doesn't match, so the clearing stops
        // there.
        tvJxgm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().startsWith("0")){
                    tvJxgm.setText("");
                }
            }
        });
        // Whichever company-info callback runs dismisses this loading message.
        showLoadingMessage("正在加载...");
        loadCompanyInfo();
    }

    /**
     * Opens a three-column region picker over the name lists, positioned at the stored indexes.
     */
    private void showAreaPicker() {
        com.bigkoo.pickerview.builder.OptionsPickerBuilder pickerBuilder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(activity,
                new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        selectedArea = JxzlApp.getInstance().getAreaList().get(options1).getChild().get(options2);
                        if(selectedArea.getChild()!=null&&selectedArea.getChild().size()>0){
                            selectedArea = selectedArea.getChild().get(options3);
                        }
                        // A "-" district is the placeholder initAreaData adds for a city without
                        // districts, so only province and city are shown.
                        if ("-".equals(districtNames.get(options1).get(options2).get(options3))) {

                            tvAddr.setText(provinceNames.get(options1) +
                                    cityNames.get(options1).get(options2));
                        } else {
                            String address = provinceNames.get(options1) +
                                    cityNames.get(options1).get(options2) +
                                    (districtNames.get(options1).get(options2)!=null&&districtNames.get(options1).get(options2).size()>0?
                                            districtNames.get(options1).get(options2).get(options3):"");
                            tvAddr.setText(address);
                        }
                        // The indexes are saved so the next opening starts from this choice and
                        // refreshAddressText agrees with it.
                        selectedProvince = options1;
                        selectedCity = options2;
                        selectedDistrict = options3;

                    }
                });
        pickerBuilder.setTitleText("选择区域");
        pickerBuilder.setDividerColor(-921103);
        pickerBuilder.setSelectOptions(0, 0);
        pickerBuilder.setTitleBgColor(-921103);
        pickerBuilder.setContentTextSize(15);
        pickerBuilder.setSubCalSize(15);
        pickerBuilder.setTitleSize(17);
        pickerBuilder.setTitleColor(-16777216);
        pickerBuilder.setCancelColor(-10263709);
        pickerBuilder.setSubmitColor(-13073676);
        pickerBuilder.setBgColor(-1);
        pickerBuilder.setLineSpacingMultiplier(2.0F);
        pickerBuilder.setTextColorCenter(-10263709);
        pickerBuilder.isRestoreItem(true);
        pickerBuilder.isCenterLabel(false);
        pickerBuilder.setLabels("", "", "");
        pickerBuilder.setBackgroundId(50331648);
        com.bigkoo.pickerview.view.OptionsPickerView pickerView = pickerBuilder.build();
        pickerView.setPicker(provinceNames, cityNames, districtNames);
        // Opens at the stored indexes, so a reopened picker shows the last choice.
        pickerView.setSelectOptions(selectedProvince, selectedCity, selectedDistrict);
        pickerView.show();
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_business;
    }

    /**
     * Fetches all home types with showTag=all. When the list is non-empty, it loads the types for
     * the first one, which chains into TypeListCallback and then TypeListUpdater. Failures only
     * dismiss the loading indicator.
     */
    private void loadHomeTypes() {
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("showTag", "all");
        FormBody body = formBuilder.build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/work/u/wtypeList");
        requestBuilder.post(body);
        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(MyBusinessActivity.this::dismissLoading);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                if (TextUtils.isEmpty(data)) {
                    runOnUiThread(MyBusinessActivity.this::dismissLoading);
                    return;
                }

                data = ResponseDecoder.decode(data);
                if (TextUtils.isEmpty(data)) {
                    runOnUiThread(MyBusinessActivity.this::dismissLoading);
                    return;
                }
                Gson gson = new Gson();
                try {
                    BaseBean<List<HomeTypeBean>> baseBean = gson.fromJson(data, new TypeToken<BaseBean<List<HomeTypeBean>>>() {
                    }.getType());
                    if (baseBean == null
                            || !baseBean.isSuccess()
                            || baseBean.getStatusCode() != 1
                            || baseBean.getData() == null
                            || baseBean.getData().size() <= 0) {

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The first home type becomes the dialog's starting category once
                                // its types arrive.
                                homeTypes.addAll(baseBean.getData());

                                loadJxTypes(homeTypes.get(0));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(MyBusinessActivity.this::dismissLoading);
                }


            }
        });
    }

    /**
     * Posts the home type's value key. The callback keeps that home type, so the updater marks it
     * as selected only after its list has arrived.
     */
    private void loadJxTypes(HomeTypeBean homeType) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("valueKey", homeType.getValueKey());
        FormBody body = formBuilder.build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/work/u/wmachineryTypeList");
        requestBuilder.post(body);
        client.newCall(requestBuilder.build()).enqueue(new TypeListCallback(this, homeType));
    }

    /**
     * The dialog receives the shared lists. Choosing types stores them and labels the field as the
     * home type name, a dash, then the type names joined by commas: home "H" with types A and B
     * gives "H-A,B". Choosing a home type shows loading and reloads its types; TypeListUpdater
     * then dismisses the loading.
     */
    private void initTypeDialog() {
        typeDialog = new TypeChooseDialog(this, R.style.bottomDialog, homeTypes, allJxTypes, new TypeChooseDialog.TypeChooseListener() {
            @Override
            public void onTypesSelected(List<JxTypeBean> types) {
                selectedJxTypes = types;
                StringBuilder builder = new StringBuilder();
                builder.append(selectedHomeType.getName());
                builder.append("-");
                for (int i = 0; i < types.size(); i++) {
                    builder.append(types.get(i).getName());
                    if (i != types.size() - 1) builder.append(",");
                }
                tvJxType.setText(builder.toString());
            }

            @Override
            public void onHomeTypeSelected(HomeTypeBean type) {
                showLoading();
                loadJxTypes(type);
            }
        });
    }

    /**
     * Routes the bound clicks. The address field needs the area lists before its picker can open.
     */
    @OnClick({R.id.rt_release,R.id.iv_business_logo, R.id.tv_addr, R.id.tv_jx_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rt_release:
                submit();
                break;
            case R.id.iv_business_logo:
                checkStorageAndPick();
                break;
            case R.id.tv_addr:
                if (!hasAreaData()) {
                    showMessage("地址数据有误");
                    return;
                }
                showAreaPicker();
                break;
            case R.id.ll_jxgm:
                if (homeTypes != null && homeTypes.size() > 0) {
                    typeDialog.show();
                }
                break;
        }
    }

    /**
     * Code 101 matches the one used in requestStoragePermission. A grant opens the gallery; an
     * empty or denied result shows the denied message.
     */
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                ToastUtil.show(getString(R.string.base_permission_storage_denied));
            }
        }
    }


}
