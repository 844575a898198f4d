/*
 * Screen for posting a recruitment entry: the user types a title, contact details, a head count
 * and a description, picks an area from a three-level picker and picks work types from a dialog,
 * then submits. initData binds the views, prefills the contact fields from the stored user, builds
 * the picker's province, city and district name lists from the app's area tree, and starts an
 * async fetch of work types. The selected area, the selected work types and the picker indices are
 * shared state. The picker and dialog callbacks write them, and submitRecruit reads them.
 * submitRecruit validates the fields in order and POSTs a signed form, then handles success,
 * session expiry and error replies on the UI thread.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aries.ui.view.title.TitleBarView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.AreaBean;
import com.fenvorix.jxzl.bean.JxTypeBean;
import com.fenvorix.jxzl.ui.dialog.JxTypeListDialog;
import com.fenvorix.jxzl.utils.ActivityUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FbzgActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.tv_title)
    EditText tvTitle;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_sxgz)
    TextView tvSxgz;
    @BindView(R.id.tv_phone_man)
    EditText tvPhoneMan;
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_gr_numb)
    EditText tvGrNumb;
    @BindView(R.id.tv_qzjj)
    EditText tvQzjj;
    /**
     * Work types fetched by loadWorkTypes; stays null until that reply arrives, and the type
     * dialog will not open before then.
     */
    private List<JxTypeBean> jxTypes;
    /**
     * Set by the type dialog's callback; submitRecruit refuses to post while it is empty and sends
     * the ids of its entries.
     */
    private List<JxTypeBean> selectedJxTypes;
    /**
     * Starts as the app's stored area and is replaced by each picker selection; its id is sent as
     * areaId, and submit is refused while it is null.
     */
    private AreaBean selectedArea;
    /**
     * Each getter returns trimmed field text; submitRecruit calls them again while building the
     * form, so the posted values are the ones it just validated.
     */
    private String getDetails() {
        return this.tvQzjj.getText().toString().trim();
    }
    private String getContactName() {
        return this.tvPhoneMan.getText().toString().trim();
    }
    private String getNeedNumber() {
        return this.tvGrNumb.getText().toString().trim();
    }
    private String getContactPhone() {
        return this.tvPhone.getText().toString().trim();
    }
    private String getTitleText() {
        return this.tvTitle.getText().toString().trim();
    }

    /**
     * Posts an empty form to the work-type list endpoint and stores the list in jxTypes only when
     * the reply decodes, reports success with status code 1 and carries non-null data. The
     * callback runs on OkHttp's background thread. Empty bodies, parse errors and network failures
     * all leave jxTypes unchanged and show nothing.
     */
    private void loadWorkTypes() {
        FormBody requestBody = new FormBody.Builder().build();
        OkHttpClient httpClient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.SERVER_URL + "app/work/u/workTypeList");
        requestBuilder.post(requestBody);
        httpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                if (TextUtils.isEmpty(responseText)) return;
                responseText = ResponseDecoder.decode(responseText);
                if (TextUtils.isEmpty(responseText)) return;
                try {
                    // The TypeToken keeps the generic List<JxTypeBean> type, so Gson builds
                    // JxTypeBean items rather than maps.
                    BaseBean<List<JxTypeBean>> baseBean = new Gson().fromJson(responseText, new TypeToken<BaseBean<List<JxTypeBean>>>() {}.getType());
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        if (baseBean.getData() == null) return;
                        jxTypes = baseBean.getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {});
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Joins the selected ids with commas and no trailing comma: ids 3 and 7 give "3,7", and a
     * single id 5 gives "5". It is called only after submitRecruit has checked that the selection
     * is non-empty.
     */
    private String getWorkIdsText() {
        StringBuilder idsBuilder = new StringBuilder();
        for (int i = 0; i < selectedJxTypes.size(); i++) {
            JxTypeBean selectedType = selectedJxTypes.get(i);
            idsBuilder.append(selectedType.getId());
            if (i != selectedJxTypes.size() - 1) idsBuilder.append(",");
        }
        return idsBuilder.toString();
    }

    /**
     * Initial picker position, read from entries 0 to 2 of the app's slot values as the province,
     * city and district index. showAddress and the picker use these before any selection is made,
     * and onOptionsSelect overwrites them.
     */
    private int provinceIndex = JxzlApp.getInstance().getSlotValues()[0];
    private int cityIndex = JxzlApp.getInstance().getSlotValues()[1];
    private int districtIndex = JxzlApp.getInstance().getSlotValues()[2];

    /**
     * Name lists for the three picker wheels: provinceNames[p], cityNames[p][c] and
     * districtNames[p][c][d] use the same indices as the app's area tree, which is how a picked
     * index maps back to an AreaBean.
     */
    private ArrayList<String> provinceNames = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<>();
    /**
     * Writes the address for the current indices into tvAddr. For example, indices 1, 2, 0 give
     * provinceNames[1] + cityNames[1][2] + districtNames[1][2][0], joined with no separator. The
     * district part is added only when that city's district list is non-empty.
     */
    private void showAddress() {
        if (!hasAreaData()) {
            showMessage("地址数据有误");
            return;
        }
        String address = provinceNames.get(provinceIndex) +
                cityNames.get(provinceIndex).get(cityIndex) +
                ((districtNames.get(provinceIndex).get(cityIndex) != null && districtNames.get(provinceIndex).get(cityIndex).size() > 0) ?
                        districtNames.get(provinceIndex).get(cityIndex).get(districtIndex) : "");
        tvAddr.setText(address);
    }

    /**
     * Rebuilds the three lists from the app's area tree only when one of them is empty, so
     * repeated calls do not duplicate entries; any partial contents are cleared first.
     */
    private void loadAreaData() {
        if (provinceNames.size() == 0 || cityNames.size() == 0 || districtNames.size() == 0) {
            provinceNames.clear();
            cityNames.clear();
            districtNames.clear();
            List<AreaBean> areaList = JxzlApp.getInstance().getAreaList();
            for (AreaBean areaBean : areaList) {
                provinceNames.add(areaBean.getName());
                ArrayList<String> cityNameList = new ArrayList<>();
                ArrayList<ArrayList<String>> districtNameList2 = new ArrayList<>();
                for (AreaBean city : areaBean.getChild()) {
                    cityNameList.add(city.getName());
                    // Example: a province with city A (districts a1 and a2) and city B (no
                    // districts) yields the cityNames entry [A, B] and the districtNames entry
                    // [[a1, a2], [-]], so every city has at least index 0 on the third wheel.
                    ArrayList<String> districtNameList3 = new ArrayList<>();
                    if (city.getChild() != null && city.getChild().size() > 0) {
                        for (AreaBean district : city.getChild()) {
                            districtNameList3.add(district.getName());
                        }
                    } else {
                        // placeholder for a city without districts
                        districtNameList3.add("-");
                    }
                    // The district list is added for every city, placeholder or not, so cityNames
                    // and districtNames keep the same shape.
                    districtNameList2.add(districtNameList3);
                }
                cityNames.add(cityNameList);
                districtNames.add(districtNameList2);
            }
        }
    }


    /**
     * Checks only that each top-level list has entries, not that the stored indices are in range.
     */
    private boolean hasAreaData() {
        return provinceNames != null && provinceNames.size() > 0 &&
                cityNames != null && cityNames.size() > 0 &&
                districtNames != null && districtNames.size() > 0;
    }

    /**
     * Checks the fields in this order and stops at the first failure with a toast: title, area,
     * work types, contact name, phone, head count, then description.
     */
    private void submitRecruit() {
        if (TextUtils.isEmpty(getTitleText())) {
            ToastUtil.show("请输入标题");
            return;
        }
        if (selectedArea == null) {
            ToastUtil.show("请选择工作地点");
            return;
        }
        if (selectedJxTypes == null || selectedJxTypes.size() <= 0) {
            ToastUtil.show("请选择所需工种");
            return;
        }
        if (TextUtils.isEmpty(getContactName())) {
            ToastUtil.show("请输入联系人姓名");
            return;
        }
        if (TextUtils.isEmpty(getContactPhone())) {
            ToastUtil.show("请输入联系电话");
            return;
        }
        if (TextUtils.isEmpty(getNeedNumber())) {
            ToastUtil.show("请输入需要人数");
            return;
        }
        // Only the exact text "0" is caught here; the watcher set up in initData already clears
        // typed input that starts with 0.
        if (getNeedNumber().equals("0")) {
            ToastUtil.show("需要人数不能为0");
            return;
        }
        if (TextUtils.isEmpty(getDetails())) {
            ToastUtil.show("请输入招工简介");
            return;
        }
        // Both network callbacks dismiss this loading message first.
        showLoadingMessage("正在发布...");
        FormBody.Builder newFormBodyBuilder = new FormBody.Builder();
        newFormBodyBuilder.add("uid", JxzlApp.getInstance().getUid());
        // SignUtils computes the sign from the same endpoint path that the URL below uses.
        newFormBodyBuilder.add("sign", SignUtils.sign("app/work/saveUpRecruit"));
        newFormBodyBuilder.add("title", getTitleText());
        newFormBodyBuilder.add("details", getDetails());
        // This field and the last six fields are always sent as empty strings.
        newFormBodyBuilder.add("addressInfo", "");
        newFormBodyBuilder.add("workIds", getWorkIdsText());
        newFormBodyBuilder.add("linkName", getContactName());
        newFormBodyBuilder.add("tel", getContactPhone());
        newFormBodyBuilder.add("popNumber", getNeedNumber());
        newFormBodyBuilder.add("areaId", selectedArea.getId());
        newFormBodyBuilder.add("isOk", "");
        newFormBodyBuilder.add("isCheck", "");
        newFormBodyBuilder.add("isTop", "");
        newFormBodyBuilder.add("topScore", "");
        newFormBodyBuilder.add("topEndTime", "");
        newFormBodyBuilder.add("sort", "");
        FormBody request = newFormBodyBuilder.build();
        OkHttpClient httpClient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.SERVER_URL + "app/work/saveUpRecruit");
        requestBuilder.post(request);
        httpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The loader is dismissed before the body is read, so it closes whatever the reply
                // turns out to be.
                runOnUiThread(() -> {
                    dismissLoading();
                });
                String responseText = response.body().string();
                if (TextUtils.isEmpty(responseText)) {
                    runOnUiThread(() -> {
                        showMessage("发布失败");
                    });
                    return;
                }
                // A failure message is shown when either the raw body or the result of
                // ResponseDecoder is empty.
                responseText = ResponseDecoder.decode(responseText);
                if (TextUtils.isEmpty(responseText)) {
                    runOnUiThread(() -> {
                        showMessage("发布失败");
                    });
                    return;
                }
                try {
                    BaseBean baseBean = new Gson().fromJson(responseText, new TypeToken<BaseBean>() {}.getType());
                    // Success needs both the success flag and status code 1; the activity then
                    // closes.
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        runOnUiThread(() -> {
                            showMessage("发布成功");
                            finish();
                        });
                    } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        // session expired: clear the stored user and ask for a new login
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        // The stored user is cleared and the empty UserBean is posted on the
                        // background thread, before the UI thread shows the message and opens the
                        // login screen.
                        EventBus.getDefault().post(new UserBean());
                        runOnUiThread(() -> {
                            showMessage("登录超时");
                            openActivity(WxLoginActivity.class);
                        });
                    } else {
                        // Any other reply shows the server's message, or a generic failure text
                        // when parsing gave null.
                        runOnUiThread(() -> {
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

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("发布失败");
                });
            }
        });
    }

    /**
     * linear_view opens the work-type dialog, rt_release submits, and tv_addr opens the picker
     * only when area data exists.
     */
    @OnClick({
            R.id.linear_view,
            R.id.rt_release,
            R.id.tv_addr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_view:
                showJxTypeDialog();
                break;
            case R.id.rt_release:
                submitRecruit();
                break;
            case R.id.tv_addr:
                if (!hasAreaData()) {
                    showMessage("地址数据有误");
                    return;
                }
                showAreaPicker();
                break;
        }
    }

    /**
     * Builds the three-wheel picker over the name lists and opens it at the stored indices.
     */
    private void showAreaPicker() {
        OptionsPickerBuilder areaPickerBuilder = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int province, int city, int district, View view) {
                // Resolves the pick by walking the app's area tree with the same indices: first
                // the city node, then its district if the city has children. A city without
                // districts is sent as the area itself, and its "-" placeholder is left out of the
                // shown text.
                selectedArea = JxzlApp.getInstance().getAreaList().get(province).getChild().get(city);
                if (selectedArea.getChild() != null && selectedArea.getChild().size() > 0) {
                    selectedArea = selectedArea.getChild().get(district);
                }
                if ("-".equals(districtNames.get(province).get(city).get(district))) {
                    tvAddr.setText(provinceNames.get(province) + cityNames.get(province).get(city));
                } else {
                    tvAddr.setText(provinceNames.get(province) + cityNames.get(province).get(city) +
                            ((districtNames.get(province).get(city) != null && districtNames.get(province).get(city).size() > 0) ? districtNames.get(province).get(city).get(district) : ""));
                }
                // Saving the indices makes the next picker open at this selection.
                provinceIndex = province;
                cityIndex = city;
                districtIndex = district;
            }
        });
        areaPickerBuilder.setTitleText("选择区域");
        areaPickerBuilder.setDividerColor(0xfff1f1f1);
        // This default on the builder is overridden by the setSelectOptions call on the built
        // picker below.
        areaPickerBuilder.setSelectOptions(0, 0);
        areaPickerBuilder.setTitleBgColor(0xfff1f1f1);
        areaPickerBuilder.setContentTextSize(15);
        areaPickerBuilder.setSubCalSize(15);
        areaPickerBuilder.setTitleSize(Gravity.CENTER);
        areaPickerBuilder.setTitleColor(0xff000000);
        areaPickerBuilder.setCancelColor(0xff636363);
        areaPickerBuilder.setSubmitColor(0xff3882f4);
        areaPickerBuilder.setBgColor(0xffffffff);
        areaPickerBuilder.setLineSpacingMultiplier(2.0f);
        areaPickerBuilder.setTextColorCenter(0xff636363);
        areaPickerBuilder.isRestoreItem(true);
        areaPickerBuilder.isCenterLabel(false);
        areaPickerBuilder.setLabels("","","");
        areaPickerBuilder.setBackgroundId(0x03000000);
        OptionsPickerView areaPicker = areaPickerBuilder.build();
        // Linked lists: the city wheel shows cityNames[p] for the chosen province, and the
        // district wheel shows districtNames[p][c].
        areaPicker.setPicker(provinceNames, cityNames, districtNames);
        areaPicker.setSelectOptions(provinceIndex, cityIndex, districtIndex);
        areaPicker.show();
    }

    /**
     * Does nothing until loadWorkTypes has stored a non-empty list.
     */
    private void showJxTypeDialog() {
        if (jxTypes == null || jxTypes.size() <= 0) return;
        JxTypeListDialog jxTypeListDialog = new JxTypeListDialog(this, R.style.dialog_num_style, jxTypes, new JxTypeListDialog.OnTypesSelectedListener() {
            @Override
            public void onTypesSelected(List<JxTypeBean> selectedTypes) {
                // Replaces any earlier selection and shows the names comma-joined; types named A
                // and B give "A,B".
                selectedJxTypes = selectedTypes;
                StringBuilder typeNamesBuilder = new StringBuilder();
                for (int i = 0; i < selectedTypes.size(); i++) {
                    typeNamesBuilder.append(selectedTypes.get(i).getName());
                    if (i != selectedTypes.size() - 1) typeNamesBuilder.append(",");
                }
                tvSxgz.setText(typeNamesBuilder.toString());
            }
        });
        jxTypeListDialog.show();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // ButterKnife.bind must run before any view field is touched below. loadAreaData runs
        // before showAddress, because showAddress refuses to write without area data.
        ActivityUtils.addActivity(this);
        ButterKnife.bind(this);
        // Contact name and phone are prefilled only when a stored user exists; both stay editable.
        UserBean userBean = JxzlApp.getInstance().getUserBean();
        if (userBean != null) {
            tvPhoneMan.setText(userBean.getNickname());
            tvPhone.setText(userBean.getAccount());
        }
        // The app's stored area is the default, so submit can pass the area check without the
        // picker ever being opened.
        selectedArea = JxzlApp.getInstance().getAreaBean();
        loadAreaData();
        showAddress();
        tvGrNumb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clearing with setText fires this watcher again with empty text, which does not start
            // with 0, so the clearing happens only once.
            @Override
            public void afterTextChanged(Editable s) {
                // a head count may not start with zero
                if (s.toString().startsWith("0")) tvGrNumb.setText("");
            }
        });
        // Started last; the reply arrives asynchronously and fills jxTypes for the type dialog.
        loadWorkTypes();
    }


    /**
     * Left empty; all setup happens in initData.
     */
    @Override
    protected void initContent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fbzg;
    }
}
