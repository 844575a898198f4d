/*
 * Collects a person's name, sex, birth date, one or more entries from a multi-select list, a years
 * value, an area, one single-choice option, a phone number and a self-introduction, then posts
 * them to "app/work/saveUpJob". initData fills the phone from the cached user, builds
 * province/city/district name lists from the app's area tree and starts two background loads:
 * loadJobTypes fills jobTypeOptions, the single-choice list behind tv_rygc, and loadWorkTypes
 * fills jobTypes, the multi-select list behind iv_gz_dropdown. Picker callbacks store the chosen
 * ids in fields (sexId, jobsTypeId, selectedJobTypes, workArea), and submitJob checks those fields
 * in a fixed order before building the form. OkHttp callbacks run off the main thread and use
 * runOnUiThread for dialogs, toasts and finish.
 */
package com.fenvorix.jxzl.ui.activity;

import android.graphics.Color;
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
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
import com.fenvorix.jxzl.bean.AreaBean;
import com.fenvorix.jxzl.bean.JxTypeBean;
import com.fenvorix.jxzl.bean.JxTypeListBean;
import com.fenvorix.jxzl.bean.TypeBean;
import com.fenvorix.jxzl.ui.dialog.BottomDialog;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FbzhActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_gz)
    TextView tvGz;
    @BindView(R.id.tv_gl)
    EditText tvGl;
    @BindView(R.id.tv_qwgzd)
    TextView tvQwgzd;
    @BindView(R.id.tv_rygc)
    TextView tvRygc;
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_qzjj)
    EditText tvQzjj;
    /**
     * -1 means no sex has been chosen, and submitJob stops on it. showTypeDialog sets it to 1 or 2
     * from buildSexOptions whenever pickerType is not 2.
     */
    private int sexId=-1;
    /**
     * Tells the shared showTypeDialog callback which field to write: 2 targets tv_rygc and
     * jobsTypeId, and any other value targets tv_sex and sexId. It must be set before each call to
     * showTypeDialog.
     */
    private int pickerType=-1;
    /**
     * Stays -1 until an option is chosen in the tv_rygc dialog. submitJob checks the tv_rygc text
     * rather than this value, and sends the value as a decimal string.
     */
    private int jobsTypeId=-1;
    /**
     * Starts as the app's stored area, so the workArea check in submitJob can pass before the
     * picker is opened. A picker choice replaces it with a city or district node, and its id is
     * sent as areaId.
     */
    private AreaBean workArea;
    /**
     * Replaced as a whole by the JxTypeListDialog callback. Its ids are joined into the workIds
     * form field.
     */
    private List<JxTypeBean> selectedJobTypes;
    /**
     * These three indexes start from the app's slot values 0, 1 and 2. updateAreaText reads them,
     * showAreaPicker preselects them, and a picker choice overwrites them. They are field
     * initializers, so JxzlApp must already hold the values when the activity is constructed.
     */
    private int provinceIndex = JxzlApp.getInstance().getSlotValues()[0];
    private int cityIndex = JxzlApp.getInstance().getSlotValues()[1];
    private int districtIndex = JxzlApp.getInstance().getSlotValues()[2];
    /**
     * These three lists run in parallel: provinces[i], cities[i][j] and districts[i][j][k].
     * initAreaData builds them, and a city with no children holds a single "" district.
     */
    private ArrayList<String> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();
    /**
     * Created in initData before loadJobTypes starts, because the response callback appends to it.
     * Each entry pairs a server map key with its display name.
     */
    private List<TypeBean> jobTypeOptions;
    /**
     * Null until loadWorkTypes gets a successful response. While it is null or empty,
     * showJobTypeDialog returns without showing anything.
     */
    private List<JxTypeBean> jobTypes;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_fbzh;
    }

    @Override
    protected void initData(Bundle bundle) {
        ActivityUtils.addActivity(this);
        // Creates FbzhActivity_ViewBinding, which assigns every @BindView field and wires the
        // click listeners. All view access below depends on this call.
        ButterKnife.bind(this);
        UserBean userBean = JxzlApp.getInstance().getUserBean();
        if (userBean!=null){
            tvPhone.setText(userBean.getAccount());
        }

        // The displayed area text comes from the index fields, not from this bean. The text and
        // workArea agree only as far as the stored slot values match the stored area.
        workArea=JxzlApp.getInstance().getAreaBean();
        // initAreaData must fill the lists before updateAreaText indexes into them.
        initAreaData();
        updateAreaText();
        //工龄不能以0开头
        tvGl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole field is cleared, not just the leading digit. Typing "0" or pasting
                // "05" both leave it empty. The setText call fires this watcher again with "",
                // which does not start with "0", so it does not loop.
                if (s.toString().startsWith("0")){
                    tvGl.setText("");
                }
            }
        });
        jobTypeOptions = new ArrayList<>();
        loadWorkTypes();
        loadJobTypes();
    }

    @Override
    protected void initContent() {

    }

    /**
     * Posts an empty form to publicTypeTree. On a success response with a non-empty jobsType map,
     * each entry becomes TypeBean(key, value) in jobTypeOptions, in the map's iteration order. An
     * empty or undecodable body returns without a message.
     */
    private void loadJobTypes() {
        FormBody.Builder formBuilder = new FormBody.Builder();
        FormBody formBody = formBuilder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requsetBuilder = new Request.Builder();
        requsetBuilder.url(AppConfig.serverUrl + "app/work/u/publicTypeTree");
        requsetBuilder.post(formBody);
        okHttpClient.newCall(requsetBuilder.build()).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(() -> dismissLoading());
                String body = response.body().string();
                if (TextUtils.isEmpty(body)) {
                    return;
                }
                // ResponseDecoder turns the raw body into the JSON text that Gson parses. An empty
                // result is treated the same as an empty body.
                String decode = ResponseDecoder.decode(body);
                if (TextUtils.isEmpty(decode)) {
                    return;
                }
                try {
                    BaseBean<JxTypeListBean> baseBean = new Gson().fromJson(decode,
                            new TypeToken<BaseBean<JxTypeListBean>>() {
                            }.getType());
                    // Success needs all of isSuccess, status code 1 and non-null data. An empty
                    // jobsType map leaves the options empty, and the tv_rygc dialog then never
                    // opens.
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1 && baseBean.getData() != null) {
                        if (baseBean.getData().getJobsType() != null&&baseBean.getData().getJobsType().size()>0){
                            Set<Map.Entry<Integer, String>> entries = baseBean.getData().getJobsType().entrySet();
                            for (Map.Entry<Integer, String> entry : entries) {
                                jobTypeOptions.add(new TypeBean(entry.getKey(),entry.getValue()));
                            }

                        }
                    } else {
                        // Reached with a null baseBean too, which then shows the generic failure
                        // text.
                        runOnUiThread(() -> showMessage(baseBean != null ? baseBean.getMessage() : "加载失败"));
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> dismissLoading());
            }
        });
    }

    /**
     * A single handler serves all six bound views and dispatches on the view id.
     */
    @OnClick({R.id.tv_sex, R.id.tv_birthday, R.id.tv_qwgzd, R.id.tv_rygc, R.id.iv_gz_dropdown, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sex:
                // Set before the dialog opens so that its shared callback writes the sex fields.
                pickerType=1;
                List<TypeBean> sexOptions = buildSexOptions();
                showTypeDialog(sexOptions);
                break;
            case R.id.tv_birthday:
                showBirthdayPicker();
                break;
            case R.id.tv_qwgzd:
                // Only the outer area lists are checked. If they are empty, a message is shown
                // instead of the picker.
                if (!isAreaDataReady()) {
                    showMessage("地址数据有误");
                    return;
                }
                showAreaPicker();
                break;
            case R.id.tv_rygc:
                pickerType=2;
                showTypeDialog(jobTypeOptions);
                break;
            case R.id.iv_gz_dropdown:
                showJobTypeDialog();
                break;
            case R.id.btn_submit:
                submitJob();
                break;
        }
    }

    /**
     * Checks name, sex, birthday, selected entries, years, years equal to "0", workArea, tv_rygc
     * text, phone and introduction, in that order. The first failure shows a toast and returns
     * before any request is sent. Only after every check passes does it show loading and post the
     * form.
     */
    private void submitJob() {
        if(TextUtils.isEmpty(getName())){
            ToastUtil.show("请输入姓名");
            return;
        }
        if (sexId==-1){
            ToastUtil.show("请选择性别");
            return;
        }
        if(TextUtils.isEmpty(getBirthday())){
            ToastUtil.show("请选择出生日期");
            return;
        }

        if(selectedJobTypes==null||selectedJobTypes.size()<=0){
            ToastUtil.show("请选择工种");
            return;
        }

        if(TextUtils.isEmpty(getWorkYears())){
            ToastUtil.show("请输入工龄");
            return;
        }
        // Only the exact text "0" is caught here. The watcher in initData already clears any input
        // that starts with 0.
        if(getWorkYears().equals("0")){
            ToastUtil.show("工龄不能为0");
            return;
        }
        if(workArea==null){
            ToastUtil.show("请选择期望的工作地");
            return;
        }
        if(TextUtils.isEmpty(getJobTypeText())){
            ToastUtil.show("请选择人员构成");
            return;
        }

        if(TextUtils.isEmpty(getPhone())){
            ToastUtil.show("请输入联系电话");
            return;
        }
        if(TextUtils.isEmpty(getSelfIntro())){
            ToastUtil.show("请输入自我介绍");
            return;
        }

        showLoading();

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", JxzlApp.getInstance().getUid());
        // The signature is computed over the same endpoint path used in the URL below, so the two
        // strings must be changed together.
        builder.add("sign", SignUtils.sign("app/work/saveUpJob"));

        builder.add("name", getName());
        builder.add("sex", ""+sexId);//1男，2女
        builder.add("birthday", getBirthday());
        // For example, selected ids 3, 7 and 12 become "3,7,12".
        builder.add("workIds", joinWorkIds());
        builder.add("workYears", getWorkYears());
        // These fields are sent as empty strings.
        builder.add("addressInfo", "");//地址
        builder.add("jobsType", ""+jobsTypeId);
        builder.add("tel", getPhone());
        builder.add("details", getSelfIntro());
        // This is a district id when the chosen city has districts; otherwise it is the city id or
        // the app's initially stored area id.
        builder.add("areaId", workArea.getId());
        builder.add("isOk", "");
        builder.add("isCheck", "");
        builder.add("isTop", "");
        builder.add("topScore", "");
        builder.add("topEndTime", "");
        builder.add("sort", "");

        FormBody formBody = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requsetBuilder = new Request.Builder();
        requsetBuilder.url(AppConfig.serverUrl + "app/work/saveUpJob");
        requsetBuilder.post(formBody);
        okHttpClient.newCall(requsetBuilder.build()).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Loading is dismissed before the body is read, so every outcome below leaves the
                // spinner hidden.
                runOnUiThread(() -> dismissLoading());
                String body = response.body().string();
                if (TextUtils.isEmpty(body)) {
                    showMessage("发布失败");
                    return;
                }
                String decode = ResponseDecoder.decode(body);
                if (TextUtils.isEmpty(decode)) {
                    showMessage("发布失败");
                    return;
                }
                try {
                    BaseBean baseBean = new Gson().fromJson(decode,
                            new TypeToken<BaseBean>() {
                            }.getType());
                    // Only a success flag together with status code 1 counts as published. finish
                    // then closes the form on the UI thread.
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        runOnUiThread(() -> {
                            showMessage("发布成功");
                            finish();
                        });
                    } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        //登录超时，清除用户数据
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        runOnUiThread(() -> {
                            showMessage("登录超时");
                            openActivity(WxLoginActivity.class);
                        });
                    } else
                        runOnUiThread(() -> showMessage(baseBean != null ? baseBean.getMessage() : "发布失败"));

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> showMessage("发布失败"));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure, the spinner is hidden and the message shown together on
                // the UI thread.
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("发布失败");
                });
            }
        });
    }

    /**
     * Joins ids with commas and no trailing comma, so [4, 9] gives "4,9" and one id gives just
     * that id. submitJob calls this only after confirming the list is non-empty.
     */
    private String joinWorkIds() {
        StringBuilder sb=new StringBuilder();
        for (int i=0;i<selectedJobTypes.size();i++){
            sb.append(selectedJobTypes.get(i).getId());
            if (i!=selectedJobTypes.size()-1){
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * These getters return trimmed text, so whitespace-only input counts as empty in submitJob's
     * checks.
     */
    private String getName() {
        return tvName.getText().toString().trim();
    }

    private String getBirthday() {
        return tvBirthday.getText().toString().trim();
    }

    private String getJobTypeText() {
        return tvRygc.getText().toString().trim();
    }
    private String getWorkYears() {
        return tvGl.getText().toString().trim();
    }
    private String getPhone() {
        return tvPhone.getText().toString().trim();
    }

    private String getSelfIntro() {
        return tvQzjj.getText().toString().trim();
    }
    private void showTypeDialog(List<TypeBean> options) {
        // Returns silently on a null or empty list. This is what happens when tv_rygc is tapped
        // before loadJobTypes has added any options.
        if (options == null || options.size() <= 0) {
            return;
        }
        BottomDialog dialog = new BottomDialog(this, R.style.dialog, options, listener -> {
            if(pickerType==2){
                tvRygc.setText(listener.getName());
                jobsTypeId=listener.getId();
            }else{
                tvSex.setText(listener.getName());
                sexId=listener.getId();
            }
        });
        dialog.show();
    }

    /**
     * Ids 1 and 2 are the values sent as the sex form field.
     */
    private List<TypeBean> buildSexOptions() {
        List<TypeBean> data = new ArrayList<>();
        data.add(new TypeBean(1, "男"));
        data.add(new TypeBean(2, "女"));
        return data;
    }
    /**
     * Offers dates from 1 January 1920 up to the current moment, opening at today. Calendar months
     * are zero-based, so set(1920, 0, 1) means January. Confirming a date writes it to tv_birthday
     * in yyyy-MM-dd form.
     */
    private void showBirthdayPicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1920, 0, 1);
        TimePickerBuilder pickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvBirthday.setText(formatDate(date));
            }
        });
        // Year, month and day columns are shown; hour, minute and second are hidden, so their
        // labels below are never displayed.
        pickerView.setType(new boolean[]{true, true, true, false, false, false});
        pickerView.setCancelText("取消");
        pickerView.setSubmitText("确定");
        pickerView.setContentTextSize(18);
        pickerView.setTitleSize(20);
        pickerView.setTitleText("请选择出生日期");
        pickerView.setOutSideCancelable(false);
        pickerView.isCyclic(false);
        pickerView.setTitleColor(Color.BLACK);
        pickerView.setSubmitColor(Color.BLUE);
        pickerView.setCancelColor(0xFF666666);
        pickerView.setTitleBgColor(Color.WHITE);
        pickerView.setBgColor(Color.WHITE);
        pickerView.setDate(selectedDate);
        pickerView.setRangDate(startDate, endDate);
        pickerView.setLabel("年", "月", "日", "时", "分", "秒");
        pickerView.isCenterLabel(false);
        pickerView.isDialog(false);
        pickerView.build().show();
    }
    private String formatDate(Date date) {
        // Uses the default locale and time zone. For example, 5 March 1990 becomes "1990-03-05".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Posts an empty form to workTypeList and stores the returned list in jobTypes on success. A
     * response without success is ignored silently, while a parse error or network failure shows a
     * message. This load does not touch the loading spinner.
     */
    private void loadWorkTypes() {
        FormBody.Builder formBuilder = new FormBody.Builder();
        FormBody formBody = formBuilder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requsetBuilder = new Request.Builder();
        requsetBuilder.url(AppConfig.serverUrl + "app/work/u/workTypeList");
        requsetBuilder.post(formBody);
        okHttpClient.newCall(requsetBuilder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (TextUtils.isEmpty(body)) {
                    return;
                }
                String decode = ResponseDecoder.decode(body);
                if (TextUtils.isEmpty(decode)) {
                    return;
                }
                try {
                    BaseBean<List<JxTypeBean>> baseBean = new Gson().fromJson(decode,
                            new TypeToken<BaseBean<List<JxTypeBean>>>() {
                            }.getType());
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        if (baseBean.getData() != null) {
                            jobTypes=baseBean.getData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        showMessage("工种加载失败");
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> showMessage("工种加载失败"));
            }
        });
    }

    private void updateAreaText() {
        if (!isAreaDataReady()) {
            showMessage("地址数据有误");
            return;
        }
        // Names are joined without separators. For indexes (0, 1, 0) this gives provinces[0] +
        // cities[0][1] + districts[0][1][0]. Because initAreaData puts "" in a city with no
        // districts, such a city adds nothing at the end.
        String areaText = provinces.get(provinceIndex)
                + cities.get(provinceIndex).get(cityIndex)
                + (districts.get(provinceIndex).get(cityIndex) != null && districts.get(provinceIndex).get(cityIndex).size()>0 ?
                districts.get(provinceIndex).get(cityIndex).get(districtIndex) : "");
        tvQwgzd.setText(areaText);
    }

    private boolean isAreaDataReady() {
        return provinces != null && provinces.size() > 0
                && cities != null && cities.size() > 0
                && districts != null && districts.size() > 0;
    }

    private void initAreaData() {
        // The lists are rebuilt only when at least one of them is empty; otherwise they are kept.
        if (provinces.size() == 0 || cities.size() == 0 || districts.size() == 0) {
            provinces.clear();
            cities.clear();
            districts.clear();
            for (AreaBean bean : JxzlApp.getInstance().getAreaList()) {
                provinces.add(bean.getName());
                ArrayList<String> cityList = new ArrayList<>();
                ArrayList<ArrayList<String>> districtList = new ArrayList<>();
                // Each province's children become its cities, and each city's children become its
                // districts. Each province must therefore have a non-null child list.
                for (AreaBean areaBean : bean.getChild()) {
                    cityList.add(areaBean.getName());
                    ArrayList<String> districtList_son = new ArrayList<>();
                    if (areaBean.getChild() != null && areaBean.getChild().size() > 0) {
                        for (AreaBean areaBean1 : areaBean.getChild()) {
                            districtList_son.add(areaBean1.getName());
                        }
                    } else {
                        // The placeholder gives every city at least one district entry, so
                        // district index 0 is always valid for the three-column picker and for
                        // updateAreaText.
                        districtList_son.add("");
                    }
                    districtList.add(districtList_son);
                }
                cities.add(cityList);
                districts.add(districtList);
            }
        }
    }

    private void showAreaPicker() {
        OptionsPickerBuilder aBuilder;
        aBuilder = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The bean is picked from the app's area tree using the same indexes as the name
                // lists. When the city has districts, the district at options3 replaces it;
                // otherwise the city itself is kept as workArea.
                workArea = JxzlApp.getInstance().getAreaList().get(options1).getChild().get(options2);
                if (workArea.getChild() != null && workArea.getChild().size() > 0) {
                    workArea = workArea.getChild().get(options3);
                }
                String areaText = provinces.get(options1)
                        + cities.get(options1).get(options2)
                        + (districts.get(options1).get(options2) != null && districts.get(options1).get(options2).size() > 0 ? districts.get(options1).get(options2).get(options3) : "");

                tvQwgzd.setText(areaText);
                // The chosen indexes are saved so that reopening the picker starts at this choice.
                provinceIndex = options1;
                cityIndex = options2;
                districtIndex = options3;
            }
        });
        aBuilder.setTitleText("选择区域");
        aBuilder.setDividerColor(0xfff1f1f1);
        aBuilder.setSelectOptions(0, 0);
        aBuilder.setTitleBgColor(0xfff1f1f1);
        aBuilder.setContentTextSize(15);
        aBuilder.setSubCalSize(15);
        aBuilder.setTitleSize(Gravity.CENTER);
        aBuilder.setTitleColor(Color.BLACK);
        aBuilder.setCancelColor(0xff636363);
        aBuilder.setSubmitColor(0xff3882f4);
        aBuilder.setBgColor(Color.WHITE);
        aBuilder.setLineSpacingMultiplier(2.0f);
        aBuilder.setTextColorCenter(0xff636363);
        aBuilder.isRestoreItem(true);
        aBuilder.isCenterLabel(false);
        aBuilder.setLabels("", "", "");
        aBuilder.setBackgroundId(0x03000000);
        OptionsPickerView pvOptions = aBuilder.build();
        pvOptions.setPicker(provinces, cities, districts);
        // This call on the built view comes after the builder's (0, 0) selection and replaces it
        // with the saved indexes.
        pvOptions.setSelectOptions(provinceIndex, cityIndex, districtIndex);
        pvOptions.show();
    }

    /**
     * Does nothing until loadWorkTypes has filled jobTypes. The callback replaces selectedJobTypes
     * and shows the names joined by commas in the same order joinWorkIds uses for the ids, so the
     * displayed text and the workIds field stay aligned.
     */
    private void showJobTypeDialog() {
        if (jobTypes == null || jobTypes.size() <= 0) {
            return;
        }
        JxTypeListDialog dialog = new JxTypeListDialog(this, R.style.dialog, jobTypes, listener -> {
            selectedJobTypes=listener;
            //拼接数据
            StringBuilder sb=new StringBuilder();
            for (int i = 0;i<listener.size();i++){
                sb.append(listener.get(i).getName());
                if (i!=listener.size()-1){
                    sb.append(",");
                }
            }
            tvGz.setText(sb.toString());
        });
        dialog.show();
    }
}
