/*
 * Builds and submits a machinery transfer listing. Contact fields are prefilled from the logged-in
 * user, and the app's cached area tree is flattened into province, city and district picker lists.
 * The user picks images, a home type with detail types, and a payment method, and everything is
 * posted as one multipart form. initData enqueues the payment-type and home-type requests one
 * after the other without waiting. A successful home-type load chains a detail-type load for the
 * first home type, whose result LoadTypesRunnable writes back into this activity's fields and the
 * type dialog. OkHttp callbacks run on a background thread and post their view and loading-dialog
 * work through runOnUiThread.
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

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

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
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

public class FbjxzrActivity extends BaseActivity {

    @Override
    protected void initContent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fbjxzr;
    }

    @BindView(R.id.edit_input_title)
    EditText tvInputTitle;//标题
    @BindView(R.id.tv_mechanicalType)
    TextView tvMechanicalType;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_payType)
    TextView tvPayType;
    @BindView(R.id.edit_phone_man)
    EditText tvPhoneMan;
    @BindView(R.id.edit_phone)
    EditText tvPhone;
    @BindView(R.id.tv_zi_numb)
    TextView tvZiNumb;
    @BindView(R.id.edit_qzjj)
    EditText tvQzjj;
    @BindView(R.id.tv_jj)
    TextView tvJj;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    @BindView(R.id.rt_release)
    RadiusTextView rtRelease;

    /**
     * Holds the id of the chosen payment TypeBean, set in showPayTypeDialog, not a list position;
     * -1 means nothing is chosen yet, which validateAndPublish rejects.
     */
    private int payTypeIndex = -1;
    /**
     * Starts as the app's stored area. The picker replaces it with a district or, when the chosen
     * city has no districts, with the city itself; its id is sent as areaId.
     */
    private AreaBean area;//区域

    private AddImgListAdapter imgAdapter;
    /**
     * Paths shown in the image grid. An empty string marks the add-image slot, kept at the end
     * whenever fewer than 9 images are present, so 4 picked images give 5 entries.
     */
    private List<String> imgPaths;
    /**
     * Media last returned by the gallery, passed back so the gallery reopens with them
     * preselected; its positions line up with the image entries in imgPaths.
     */
    private List<MediaBean> selectedMedia = null;

    /**
     * The initial picker position comes from the app's stored slot values, read in the order
     * province, city, district; updateAddressText indexes the name lists with them before any pick
     * is made.
     */
    private int provinceIndex = JxzlApp.getInstance().getSlotValues()[0];
    private int cityIndex = JxzlApp.getInstance().getSlotValues()[1];
    private int districtIndex = JxzlApp.getInstance().getSlotValues()[2];
    //地区数据
    private ArrayList<String> provinceNames = new ArrayList<>();
    /**
     * Parallel to provinceNames: cityNames[p] lists the cities of province p and
     * districtNames[p][c] the districts of city c, the nested shape the three-wheel picker
     * expects.
     */
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<>();

    HomeTypeBean selectedHomeType;//当前首页类型
    /**
     * Replaced wholesale by the dialog's confirmed selection; validateAndPublish requires it to be
     * non-empty and joinTypeIds sends its ids.
     */
    List<JxTypeBean> selectedJxTypes;//选中的详细类型
    /**
     * Cleared and refilled in place by LoadTypesRunnable and assigned only in initData, so the
     * list object given to the dialog's constructor is the one that receives new data.
     */
    List<JxTypeBean> allJxTypes;//当前首页类型下的所有详细类型

    /**
     * Filled once by loadHomeTypes; the type dialog opens only while this list is non-empty.
     */
    private List<HomeTypeBean> homeTypes;//首页类型 列表
    /**
     * Appended from loadPayTypes' network callback; if that request fails it stays empty and
     * showPayTypeDialog then does nothing.
     */
    private List<TypeBean> payTypes;//结算方式 TypeBean{id,name}
    TypeChooseDialog typeChooseDialog;//选择 类型 弹窗

    /**
     * Order matters here: the lists handed to TypeChooseDialog are created before
     * initTypeChooseDialog, and the dialog exists before loadHomeTypes starts, because the
     * detail-type result is pushed into typeChooseDialog when it arrives.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitleMainText("发布转让");
        ActivityUtils.addActivity(this);
        ButterKnife.bind(this);

        // Prefills contact name and phone from the stored user's nickname and account; both stay
        // editable and are left blank when no user is stored.
        UserBean bean = JxzlApp.getInstance().getUserBean();
        if (bean != null) {
            tvPhoneMan.setText(bean.getNickname());
            tvPhone.setText(bean.getAccount());
        }

        selectedHomeType = new HomeTypeBean();
        selectedJxTypes = new ArrayList<>();
        allJxTypes = new ArrayList<>();
        homeTypes = new ArrayList<>();

        // Area name lists must be built before updateAddressText, which indexes them with the
        // stored slot indices.
        area = JxzlApp.getInstance().getAreaBean();
        initAreaData();
        updateAddressText();

        tvQzjj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the live character count against 500; for example, 37 typed characters
                // display as 37/500.
                tvZiNumb.setText(editable.length() + "/500");
            }
        });

        tvQzjj.setHint("请描述转让设备型号，工作地点，结算方式，将帮您快速匹配求购方");

        initImageList();
        initTypeChooseDialog();

        payTypes = new ArrayList<>();
        // Both requests run asynchronously; until the payment types arrive, the payment dialog
        // does not open.
        loadPayTypes();
        loadHomeTypes();//获取首页类型 列表
    }

    /**
     * Dispatches the bound views by id. Type choice opens only once home types are loaded, the
     * area picker needs built name lists, and release runs validation before any upload.
     */
    @OnClick({R.id.tv_mechanicalType, R.id.rt_addr, R.id.tv_payType, R.id.rt_release})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_mechanical_type:
                if (homeTypes != null && homeTypes.size() > 0) {
                    typeChooseDialog.show();
                }
                break;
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
                validateAndPublish();
                break;
        }
    }

    /**
     * Closes the type dialog and any loading dialog so neither window stays attached to the
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (typeChooseDialog != null)
            typeChooseDialog.cancel();
        dismissLoading();
    }

    /**
     * The dialog reports two events. Picking a home type starts a detail-type load; confirming
     * detail types stores them and writes the summary text.
     */
    private void initTypeChooseDialog() {
        typeChooseDialog = new TypeChooseDialog(this, R.style.SelectDialog,
                homeTypes, allJxTypes,
                new TypeChooseDialog.TypeChooseListener() {
                    @Override
                    public void onTypesSelected(List<JxTypeBean> types) {
                        // The dialog's list replaces the previous selection outright rather than
                        // merging with it.
                        selectedJxTypes = types;

                        //设置文本
                        StringBuilder builder = new StringBuilder();
                        // Uses selectedHomeType, which changes only after a detail-type load
                        // succeeds. For example, home type Dig with detail types A and B is shown
                        // as Dig-A,B.
                        builder.append(selectedHomeType.getName()).append("-");
                        for (int i = 0; i < types.size(); i++) {
                            builder.append(types.get(i).getName());
                            if (i != types.size() - 1)
                                builder.append(",");
                        }
                        tvMechanicalType.setText(builder.toString());
                    }

                    @Override
                    public void onHomeTypeSelected(HomeTypeBean bean) {
                        //查询机械详细类型
                        showLoading();
                        // selectedHomeType is not set here. LoadTypesRunnable sets it when the
                        // detail types for bean arrive, and every failure path only dismisses the
                        // loading dialog.
                        loadMechanicalTypes(bean);
                    }
                });
    }

    /**
     * Opens a multi-select image picker capped at 9, reusing selectedMedia for preselection. The
     * chosen originals are compressed with Luban off the main thread, and the compressed file
     * paths replace imgPaths.
     */
    private void openGallery() {
        RxGalleryFinal rxGalleryFinal = RxGalleryFinal.with(activity);
        rxGalleryFinal.image();
        rxGalleryFinal.multiple();
        if (selectedMedia != null && !selectedMedia.isEmpty()) {
            rxGalleryFinal.selected(selectedMedia);
        }
        // Matches the 9-entry cap that the add slot and the delete handler rely on.
        rxGalleryFinal.maxSize(9);
        //设置图片加载器
        rxGalleryFinal.imageLoader(ImageLoaderType.UNIVERSAL);
        //选择结果回调
        rxGalleryFinal.subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
            @Override
            protected void onEvent(ImageMultipleResultEvent baseResultEvent) {
                // Each gallery result replaces the whole selection, so imgPaths is rebuilt from
                // scratch below rather than appended to.
                selectedMedia = baseResultEvent.getResult();
                if (selectedMedia != null) {
                    List<String> paths = new ArrayList<>();
                    for (int i = 0; i < selectedMedia.size(); i++) {
                        paths.add(selectedMedia.get(i).getOriginalPath());
                    }

                    showLoadingMessage("正在处理图片...");
                    // observeOn(Schedulers.io()) before map moves compression off the main thread;
                    // the second observeOn returns to the main thread for the list and adapter
                    // updates.
                    Flowable.just(paths)
                            .observeOn(Schedulers.io())
                            .map(new Function<List<String>, List<File>>() {
                                @Override
                                public List<File> apply(@NonNull List<String> lists) throws IOException {
                                    // An IOException thrown while compressing reaches the error
                                    // consumer, which only prints it and dismisses the loading
                                    // dialog, leaving the grid unchanged.
                                    Luban.Builder luban = Luban.with(getCurrentActivity());
                                    luban.load(lists);
                                    return luban.get();
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Consumer<List<File>>() {
                                @Override
                                public void accept(@NonNull List<File> files) {
                                    // The activity may have finished during compression; in that
                                    // case its list and adapter are left untouched.
                                    if (isActivityDestroyed())
                                        return;
                                    imgPaths.clear();
                                    for (File file : files) {
                                        imgPaths.add(file.getAbsolutePath());
                                    }
                                    // Re-adds the add-image slot unless the grid is full: 9 files
                                    // leave no slot, while 3 files give 4 entries.
                                    if (imgPaths.size() < 9)
                                        imgPaths.add("");
                                    imgAdapter.notifyDataSetChanged();
                                    dismissLoading();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) {
                                    throwable.printStackTrace();
                                    dismissLoading();
                                }
                            });
                }
            }
        });
        rxGalleryFinal.openGallery();
    }

    /**
     * Shows a three-wheel picker over the prebuilt name lists. On confirm it resolves the matching
     * AreaBean from the app's area tree, writes the address text and stores the indices so the
     * next opening starts at the same place.
     */
    private void showAreaPicker() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The wheel indices address the same tree that initAreaData read, so name-list
                // positions and AreaBean child positions line up.
                area = JxzlApp.getInstance().getAreaList().get(options1).getChild().get(options2);
                // A city without districts stays the selected area; otherwise the district at
                // options3 is used.
                if (area.getChild() != null && area.getChild().size() > 0)
                    area = area.getChild().get(options3);
                // The '-' entry stands for a city with no districts, so only province and city are
                // shown.
                if ("-".equals(districtNames.get(options1).get(options2).get(options3))) {
                    tvAddr.setText(provinceNames.get(options1) + cityNames.get(options1).get(options2));
                } else {
                    tvAddr.setText(provinceNames.get(options1) + cityNames.get(options1).get(options2)
                            + (districtNames.get(options1).get(options2) != null && districtNames.get(options1).get(options2).size() > 0 ?
                            districtNames.get(options1).get(options2).get(options3) : ""));
                }
                provinceIndex = options1;
                cityIndex = options2;
                districtIndex = options3;
            }
        }).setTitleText("选择区域")
                .setDividerColor(0xfff1f1f1)
                .setSelectOptions(0, 0)
                .setTitleBgColor(0xfff1f1f1)
                .setContentTextSize(15)
                .setSubCalSize(15)
                .setTitleSize(Gravity.CENTER)
                .setTitleColor(Color.BLACK)
                .setCancelColor(0xff636363)
                .setSubmitColor(0xff3882f4)
                .setBgColor(Color.WHITE)
                .setLineSpacingMultiplier(2f)
                .setTextColorCenter(0xff636363)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setBackgroundId(0x03000000)
                .build();
        pvOptions.setPicker(provinceNames, cityNames, districtNames);//三级选择器
        // Applied after setPicker so the wheels open at the last confirmed choice, or the stored
        // slot values before any pick.
        pvOptions.setSelectOptions(provinceIndex, cityIndex, districtIndex);
        pvOptions.show();
    }

    /**
     * Flattens the app's area tree into the picker's three parallel name lists. It runs only when
     * one of the lists is empty, and it clears all three first so they stay in step.
     */
    private void initAreaData() {
        if (provinceNames.size() == 0 || cityNames.size() == 0 || districtNames.size() == 0) {
            provinceNames.clear();
            cityNames.clear();
            districtNames.clear();
            List<AreaBean> list = JxzlApp.getInstance().getAreaList();
            for (AreaBean bean : list) {
                provinceNames.add(bean.getName());
                ArrayList<String> cities = new ArrayList<>();
                ArrayList<ArrayList<String>> districts = new ArrayList<>();
                // bean.getChild() holds the cities here. Each city adds exactly one district list,
                // which is never empty because a missing district level becomes a single '-' entry
                // that keeps the third wheel selectable.
                for (AreaBean province : bean.getChild()) {
                    cities.add(province.getName());
                    ArrayList<String> areas = new ArrayList<>();
                    if (province.getChild() != null && province.getChild().size() > 0) {
                        for (AreaBean area : province.getChild()) {
                            areas.add(area.getName());
                        }
                    } else {
                        areas.add("-");
                    }
                    districts.add(areas);
                }
                cityNames.add(cities);
                districtNames.add(districts);
            }
        }
    }

    /**
     * Checks only that each top-level list is non-empty, not the nested city and district lists.
     */
    private boolean hasAreaData() {
        return provinceNames != null && provinceNames.size() > 0 &&
                cityNames != null && cityNames.size() > 0 &&
                districtNames != null && districtNames.size() > 0;
    }

    /**
     * Writes the address for the current indices, which must fall within the built lists;
     * otherwise get throws.
     */
    private void updateAddressText() {
        if (!hasAreaData()) {
            showMessage("地址数据有误");
            return;
        }

        tvAddr.setText(provinceNames.get(provinceIndex) + cityNames.get(provinceIndex).get(cityIndex) +
                (districtNames.get(provinceIndex).get(cityIndex) != null && districtNames.get(provinceIndex).get(cityIndex).size() > 0 ?
                        districtNames.get(provinceIndex).get(cityIndex).get(districtIndex) : ""));
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a single toast. Only when
     * every check passes does it show the progress dialog and submit. Images are optional.
     */
    private void validateAndPublish() {
        if (selectedJxTypes == null || selectedJxTypes.size() <= 0) {
            ToastUtil.show("请选择类型");
            return;
        }
        if (area == null) {
            ToastUtil.show("请选择交易地区");
            return;
        }
        if (payTypeIndex == -1) {
            ToastUtil.show("请选择结算方式");
            return;
        }
        if (TextUtils.isEmpty(getContactName())) {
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

        if (TextUtils.isEmpty(getDetails())) {
            ToastUtil.show("请输入求租简介");
            return;
        }
        // The loading dialog shown here is dismissed by submitRelease's response or failure
        // callback.
        showLoadingMessage("正在发布...");
        submitRelease();
    }

    /**
     * Starts with a single empty entry so the grid shows only the add slot. imgPaths is assigned
     * only here and later mutated in place before each notifyDataSetChanged.
     */
    private void initImageList() {
        imgPaths = new ArrayList<>();
        imgPaths.add("");

        imgAdapter = new AddImgListAdapter(imgPaths, this);
        // Three columns with 5dp spacing between cells.
        rvImg.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(5.0F), false));
        rvImg.setAdapter(imgAdapter);

        imgAdapter.setOnItemActionListener(new AddImgListAdapter.OnItemActionListener() {
            @Override
            public void onAddClick(int position) {
                pickImages();
            }

            // Removes the tapped image from imgPaths and selectedMedia at the same position. When
            // the grid is full (9 entries, last non-empty) no add slot exists, so an empty entry
            // is appended afterwards: 9 images become 8 plus the slot.
            @Override
            public void onDeleteClick(int position) {
                //选中图片处理
                if (imgPaths.size() == 9 && !TextUtils.isEmpty(imgPaths.get(8))) {
                    //图片满了 点击某个图片 删除图片
                    imgPaths.remove(position);
                    selectedMedia.remove(position);
                    //并且把占位图添加回去
                    imgPaths.add("");
                } else {
                    //其他情况删除
                    selectedMedia.remove(position);
                    imgPaths.remove(position);
                }
                imgAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The gallery needs mounted external storage first, then the read permission.
     */
    private void pickImages() {
        if (!SdCardUtils.isMounted()) {
            showMessage("SD卡未挂载，请检查");
            return;
        }
        checkStoragePermission();
    }

    /**
     * 检查存储权限
     */
    private void checkStoragePermission() {
        // Below Android 6.0 storage permission is granted at install time, so the gallery opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 101 is matched in onRequestPermissionsResult, which opens the
                // gallery once the permission is granted.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // An empty result array, as when the request is interrupted, counts as denied.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show(getString(R.string.permission_error));
            } else {
                openGallery();
            }
        }
    }

    /**
     * Does nothing while the list is empty, for example before loadPayTypes has answered. A choice
     * stores the type's id, not its position, in payTypeIndex.
     */
    private void showPayTypeDialog(List<TypeBean> types) {
        if (types == null || types.size() <= 0)
            return;
        BottomDialog dialog = new BottomDialog(this, R.style.SelectDialog, types, new BottomDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(TypeBean bean) {
                tvPayType.setText(bean.getName());
                payTypeIndex = bean.getId();
            }
        });
        dialog.show();
    }

    /**
     * These getters trim whitespace, so input made only of spaces counts as empty during
     * validation, and values are sent trimmed.
     */
    private String getInputTitle() {
        return tvInputTitle.getText().toString().trim();
    }

    private String getContactName() {
        return tvPhoneMan.getText().toString().trim();
    }

    private String getPhone() {
        return tvPhone.getText().toString().trim();
    }

    private String getDetails() {
        return tvQzjj.getText().toString().trim();
    }

    /**
     * Comma-joins the selected ids without a trailing comma, so ids 3 and 7 give "3,7"; an empty
     * selection gives an empty string, which validation rules out.
     */
    private String joinTypeIds() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectedJxTypes.size(); i++) {
            builder.append(selectedJxTypes.get(i).getId());
            if (i != selectedJxTypes.size() - 1)
                builder.append(",");
        }
        return builder.toString();
    }

    //首页类型
    private void loadHomeTypes() {

        // Posts to the home-type endpoint. A successful, non-empty answer is appended to homeTypes
        // on the main thread and chains a detail-type load for the first entry, which in turn
        // fills the dialog and selectedHomeType.
        FormBody body = new FormBody.Builder()
                .add("showTag", "all")
                .build();

        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder()
                .url(AppConfig.serverUrl + "app/work/u/wtypeList")
                .post(body);
        client.newCall(builder.build())
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Runs on OkHttp's background thread. Bodies go through ResponseDecoder
                        // before Gson parsing, and an empty raw or decoded body ends here after
                        // dismissing the loading dialog.
                        String json = response.body().string();
                        if (TextUtils.isEmpty(json)) {
                            runOnUiThread(() -> hideLoading());
                            return;
                        }
                        String value = ResponseDecoder.decode(json);
                        if (TextUtils.isEmpty(value)) {
                            runOnUiThread(() -> showEmptyError());
                            return;
                        }
                        try {
                            BaseBean<List<HomeTypeBean>> baseBean = new Gson().fromJson(value,
                                    new TypeToken<BaseBean<List<HomeTypeBean>>>() {
                                    }.getType());
                            // Requires the success flag, status code 1 and at least one entry; any
                            // other answer leaves homeTypes empty, so the type dialog stays
                            // closed.
                            if (baseBean != null && baseBean.isSuccess()
                                    && 1 == baseBean.getStatusCode()
                                    && baseBean.getData() != null && baseBean.getData().size() > 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        homeTypes.addAll(baseBean.getData());
                                        // get(0) is in range because the check above requires a
                                        // non-empty list.
                                        loadMechanicalTypes(homeTypes.get(0));//默认加载第一个首页类型的详细类型
                                    }
                                });
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            runOnUiThread(() -> showDataError());//解析数据错误
                        }
                    }

                    // Each of these named handlers does the same single thing: it dismisses the
                    // loading dialog without a message.
                    private void hideLoading() {
                        dismissLoading();
                    }

                    private void showEmptyError() {
                        dismissLoading();
                    }

                    private void showDataError() {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> onNetworkError());//网络问题
                    }

                    private void onNetworkError() {
                        dismissLoading();
                    }
                });
    }

    //机械设备 详细类型
    private void loadMechanicalTypes(HomeTypeBean bean) {
        // Detail types are requested by the home type's valueKey. LoadTypesCallback keeps bean so
        // that the activity's selected home type changes only when these types arrive.
        FormBody body = new FormBody.Builder()
                .add("valueKey", bean.getValueKey())
                .build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder()
                .url(AppConfig.serverUrl + "app/work/u/wmachineryTypeList")
                .post(body);
        client.newCall(builder.build())
                .enqueue(new LoadTypesCallback(this, bean));
    }

    //结算方式
    private void loadPayTypes() {
        //公共枚举数据
        OkHttpClient client = new OkHttpClient();
        // Posts an empty form to the public enum endpoint and keeps only its payType map. Every
        // failure path returns without a message and leaves payTypes empty.
        Request.Builder builder = new Request.Builder()
                .url(AppConfig.serverUrl + "app/work/u/publicTypeTree")
                .post(new FormBody.Builder().build());
        client.newCall(builder.build())
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String json = response.body().string();
                        if (TextUtils.isEmpty(json))
                            return;

                        String value = ResponseDecoder.decode(json);
                        if (TextUtils.isEmpty(value))
                            return;

                        try {
                            BaseBean<JxTypeListBean> baseBean = new Gson().fromJson(value,
                                    new TypeToken<BaseBean<JxTypeListBean>>() {
                                    }.getType());
                            if (baseBean != null && baseBean.isSuccess()
                                    && 1 == baseBean.getStatusCode() && baseBean.getData() != null) {
                                //结算方式
                                if (baseBean.getData() != null && baseBean.getData().getPayType() != null) {
                                    // Each map entry becomes a TypeBean with the key as id and the
                                    // value as label; that id is what is later sent as
                                    // paymentType. List order follows the map's iteration order.
                                    Iterator<Map.Entry<Integer, String>> iter = baseBean.getData().getPayType().entrySet().iterator();
                                    Map.Entry<Integer, String> entry;
                                    while (iter.hasNext()) {
                                        entry = iter.next();
                                        payTypes.add(new TypeBean(entry.getKey(), entry.getValue()));
                                    }
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            runOnUiThread(() -> {

                            });
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
    }

    //发布转让信息
    private void submitRelease() {
        // Builds one multipart form holding the compressed images as repeated "files" parts plus
        // the listing fields; the unused fields are sent as empty strings.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // More than one entry is needed because a lone entry can only be the empty add slot; empty
        // entries and paths whose file no longer exists are skipped.
        if (imgPaths != null && imgPaths.size() > 1) {
            for (int i = 0; i < imgPaths.size(); i++) {
                if (TextUtils.isEmpty(imgPaths.get(i)))
                    continue;
                File file = new File(imgPaths.get(i));
                if (file.exists()) {
                    RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    builder.addFormDataPart("files", file.getName(), body);
                }
            }
        }
        // The signature is computed from the endpoint path, the same string used in the request
        // URL below.
        builder.addFormDataPart("sign", SignUtils.sign("app/work/saveUpMachinery"));
        builder.addFormDataPart("uid", JxzlApp.getInstance().getUid());
        builder.addFormDataPart("type", "2");
        builder.addFormDataPart("id", "");
        builder.addFormDataPart("typeIds", joinTypeIds());
        builder.addFormDataPart("valueKey", selectedHomeType.getValueKey());//首页类型
        // area is non-null here because validateAndPublish checks it before calling this method.
        builder.addFormDataPart("areaId", area.getId());//地区
        builder.addFormDataPart("addressInfo", "");//详细地址
        // Sends the chosen payment type id, which validation guarantees is not -1.
        builder.addFormDataPart("paymentType", "" + payTypeIndex);//结算方式
        builder.addFormDataPart("linkName", getContactName());//联系人
        builder.addFormDataPart("tel", getPhone());//联系电话
        builder.addFormDataPart("title", getInputTitle());//标题
        builder.addFormDataPart("details", getDetails());//描述
        builder.addFormDataPart("imgs", "");
        builder.addFormDataPart("isOk", "");
        builder.addFormDataPart("isCheck", "");
        builder.addFormDataPart("isTop", "");
        builder.addFormDataPart("topScore", "");
        builder.addFormDataPart("topEndTime", "");
        builder.addFormDataPart("sort", "");
        // FORM sets the body's content type to multipart/form-data.
        builder.setType(MultipartBody.FORM);

        MultipartBody body = builder.build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder reader = new Request.Builder()
                .url(AppConfig.serverUrl + "app/work/saveUpMachinery")
                .post(body);

        client.newCall(reader.build())
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The loading dialog is dismissed on every response before the body is
                        // read; network failures dismiss it in onNetworkError.
                        runOnUiThread(() -> hideLoading());

                        String json = response.body().string();
                        if (TextUtils.isEmpty(json)) {
                            runOnUiThread(() -> showEmptyResponseError());
                            return;
                        }
                        String value = ResponseDecoder.decode(json);
                        if (TextUtils.isEmpty(value)) {
                            runOnUiThread(() -> showInvalidResponseError());
                            return;
                        }
                        try {
                            BaseBean baseBean = new Gson().fromJson(value,
                                    new TypeToken<BaseBean>() {
                                    }.getType());
                            if (baseBean != null && baseBean.isSuccess()
                                    && 1 == baseBean.getStatusCode()) {
                                // Success shows a message and finishes the activity.
                                runOnUiThread(() -> onPublishSuccess());
                            } else {
                                // A failed flag with status -103 is handled as an expired login.
                                // The cached user data is blanked, an empty UserBean is posted on
                                // EventBus, and the login screen opens while this activity stays
                                // open.
                                if (baseBean != null && !baseBean.isSuccess()
                                        && -103 == baseBean.getStatusCode()) {
                                    //登录超时：清除用户数据
                                    CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                                    EventBus.getDefault().post(new UserBean());
                                    runOnUiThread(() -> onLoginTimeout());
                                } else {
                                    //发布失败
                                    runOnUiThread(() -> showServerMessage(baseBean));
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            runOnUiThread(() -> showParseError());
                        }
                    }

                    private void showInvalidResponseError() {
                        showMessage("发布失败");
                    }

                    private void showEmptyResponseError() {
                        showMessage("发布失败");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> onNetworkError());
                    }

                    private void onNetworkError() {
                        dismissLoading();
                        showMessage("发布失败");
                    }

                    private void hideLoading() {
                        dismissLoading();
                    }

                    private void onPublishSuccess() {
                        showMessage("发布成功");
                        finish();
                    }

                    private void onLoginTimeout() {
                        showMessage("登录超时");
                        openActivity(WxLoginActivity.class);
                    }

                    private void showServerMessage(BaseBean baseBean) {
                        // Falls back to a generic failure message when the parsed bean is null.
                        showMessage(baseBean != null ? baseBean.getMessage() : "发布失败");
                    }

                    private void showParseError() {
                        showMessage("发布失败");
                    }
                });
    }
}
