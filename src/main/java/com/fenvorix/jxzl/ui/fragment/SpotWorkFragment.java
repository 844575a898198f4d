/*
 * Lets the user record or edit one day of work for a worker in a project group: a full day, a half
 * day, rest, or a chosen number of hours, plus optional overtime. It computes that day's pay from
 * a wage standard and posts the entry to the server. loadData sets up views and defaults, then
 * either fills the form from a passed RecordWorkBean or chains loadWorkmates into
 * loadWageStandards to find the worker and a standard. Clicks and the hour and wage dialogs write
 * shared fields (workType, todayHours, overtimeHours, wageStandard) that calculateWages reads.
 * Uploaded image URLs live in imgPaths and uploadedImgs, and onDestroyView deletes from the server
 * whatever a successful save did not clear.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.aries.ui.view.radius.RadiusFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseFragment;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.elvelio.xbspubliclibrary.dialog.LoadingDialog;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.AddImgListAdapter;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.CalendarBean;
import com.fenvorix.jxzl.bean.HourBean;
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.bean.WageStandardBean;
import com.fenvorix.jxzl.bean.WorkmatesBean;
import com.fenvorix.jxzl.event.DelectEvent;
import com.fenvorix.jxzl.ui.dialog.DateSelectDialog;
import com.fenvorix.jxzl.ui.dialog.HourSelectDialog;
import com.fenvorix.jxzl.ui.dialog.WageStandardDialog;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.NumberUtils;
import com.fenvorix.jxzl.utils.SdCardUtils;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import top.zibin.luban.Luban;

//记工-点工 0普工 1半天工 2休息
public class SpotWorkFragment extends BaseFragment {

    /**
     * Shows the active wage standard as text, built by showWageStandard, and opens the wage
     * standard dialog when tapped.
     */
    @BindView(R.id.tv_setSalaryStandard)
    TextView tvSetSalaryStandard;
    /**
     * Shows the day's pay as "￥" plus the calculateWages result; in edit mode it first shows the
     * amount stored on the record.
     */
    @BindView(R.id.tv_wages)
    TextView tvWages;
    @BindView(R.id.rf_wages)
    RadiusFrameLayout rfWages;
    @BindView(R.id.tv_workmatesName)
    TextView tvWorkmatesName;
    /**
     * Hidden for a new entry; fillFromRecord makes it visible with the record's worker name.
     */
    @BindView(R.id.rf_workmatesName)
    RadiusFrameLayout rfWorkmatesName;
    /**
     * 项目组ID
     */
    private String projectGroupId;
    /**
     * 项目组名称
     */
    private String projectGroupName;
    /**
     * 当前日历选择时间
     */
    private String time;
    /**
     * 记工信息
     */
    private RecordWorkBean recordWork;
    /**
     * 项目组工人Id
     */
    private String workmatesId;
    @BindView(R.id.tv_entryName)
    TextView tvEntryName;
    @BindView(R.id.rf_entryName)
    RadiusFrameLayout rfEntryName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rf_time)
    RadiusFrameLayout rfTime;
    @BindView(R.id.tv_aWorker)
    TextView tvAWorker;
    @BindView(R.id.tv_halfWorker)
    TextView tvHalfWorker;
    @BindView(R.id.tv_rest)
    TextView tvRest;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    /**
     * tvHour and tvHour0 swap visibility: tvHour shows "0小时" while a preset type is chosen, and
     * tvHour0 shows the label of the custom hours picked.
     */
    @BindView(R.id.tv_hour0)
    TextView tvHour0;
    @BindView(R.id.fl_hour)
    FrameLayout flHour;
    @BindView(R.id.tv_noOvertime)
    TextView tvNoOvertime;
    @BindView(R.id.tv_overtime)
    TextView tvOvertime;
    /**
     * Pairs with tvOvertime the same way tvHour0 pairs with tvHour, showing the chosen overtime
     * label once hours are picked.
     */
    @BindView(R.id.tv_overtime0)
    TextView tvOvertime0;
    @BindView(R.id.fl_overtime)
    FrameLayout flOvertime;
    @BindView(R.id.tv_remarks)
    EditText tvRemarks;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    @BindView(R.id.tv_save)
    TextView tvSave;
    /**
     * The edit/delete bar shown in place of tvSave when an existing record is being edited.
     */
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;

    /**
     * The day the entry is saved under. It starts at the argument date and is replaced by a date
     * picked in the dialog, or by the record's add date in edit mode. After a successful save it
     * is posted on EventBus.
     */
    private CalendarBean calendar;
    /**
     * 普工 半天工 休息 点工
     */
    private int workType;
    /**
     * 当天工作时长
     */
    private double todayHours;
    /**
     * 加班时长
     */
    private double overtimeHours;
    /**
     * 工资标准
     */
    private WageStandardBean wageStandard;
    /**
     * 工人列表
     */
    private List<WorkmatesBean> workmatesList;
    /**
     * 工资标准列表
     */
    private List<WageStandardBean> wageStandardList;
    /**
     * Shared by every network call through showLoading and dismissLoading; it is created in
     * loadData, so both helpers do nothing before then.
     */
    private LoadingDialog loadingDialog;
    /**
     * Built once in showDateDialog, shown on the tv_time click, and released and cancelled in
     * onDestroyView.
     */
    private DateSelectDialog dateDialog;
    /**
     * Renders imgPaths; every change to that list is followed by notifyDataSetChanged on this
     * adapter.
     */
    private AddImgListAdapter imgAdapter;
    /**
     * 图片路径
     */
    private List<String> imgPaths;
    /**
     * 已经上传的图片路径
     */
    private List<String> uploadedImgs;
    /**
     * Set by ButterKnife.bind in loadData and unbound in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Packs the project group id, its name, the date string and the optional record under the keys
     * read back in preInitView. A null record opens the form for a new entry; a non-null one opens
     * it for editing.
     */
    public static SpotWorkFragment newInstance(String pgId, String pgName, String time, RecordWorkBean rwb) {
        Bundle args = new Bundle();
        args.putString("pgId", pgId);
        args.putString("pgName", pgName);
        args.putString("mTime", time);
        args.putParcelable("mRwb", rwb);
        SpotWorkFragment fragment = new SpotWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void preInitView() {
        super.preInitView();
        // Missing string arguments fall back to empty strings, and recordWork stays null when no
        // record was passed; loadData uses that null to pick new-entry versus edit mode.
        if (getArguments() != null) {
            projectGroupId = getArguments().getString("pgId", "");
            projectGroupName = getArguments().getString("pgName", "");
            time = getArguments().getString("mTime", "");
            recordWork = getArguments().getParcelable("mRwb");
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Views must be bound before anything below, since setDate2, initImgList, selectWorkType
        // and fillFromRecord all touch bound views.
        unbinder = ButterKnife.bind(this, rootView);
        loadingDialog = new LoadingDialog(getContext());
        uploadedImgs = new ArrayList<>();
        tvEntryName.setText(projectGroupName);
        // Shows the argument date in year-month-day form; in edit mode fillFromRecord may replace
        // it with the record's own date.
        setDate2(time);
        // calendar starts at the passed date so Save passes its date check even if the user never
        // opens the date dialog.
        calendar = new CalendarBean();
        calendar.setDate(time);//当前记账时间
        workmatesList = new ArrayList<>();
        wageStandardList = new ArrayList<>();
        // Builds the date dialog now so the tv_time click only has to show it.
        showDateDialog();
        // Must run before fillFromRecord, which refills imgPaths and notifies imgAdapter.
        initImgList();
        // The defaults are full day and no overtime. wageStandard is still null here, so
        // calculateWages returns an empty string and the wage text is only the currency sign until
        // a standard arrives.
        selectWorkType(0);
        selectOvertime(0);
        // In edit mode the form is filled from the record and the save button is swapped for the
        // edit/delete bar, with no worker or wage lookup because the record carries both. A new
        // entry fetches them from the server instead.
        if (recordWork != null) {
            fillFromRecord();
            tvSave.setVisibility(View.GONE);
            llEdit.setVisibility(View.VISIBLE);//编辑记账
        } else {
            loadWorkmates();
        }
    }

    @OnClick({R.id.fl_hour, R.id.fl_overtime, R.id.rt_delect, R.id.tv_aWorker, R.id.tv_edit, R.id.tv_halfWorker,
            R.id.tv_noOvertime, R.id.tv_rest, R.id.tv_save, R.id.tv_setSalaryStandard, R.id.tv_time})
    public void onClick(View view) {
        // Work-type buttons map to selectWorkType codes 0 full day, 1 half day, 2 rest and 3
        // custom hours; the overtime buttons map to selectOvertime codes 0 and 1.
        switch (view.getId()) {
            case R.id.tv_time:
                dateDialog.show();
                break;
            case R.id.tv_aWorker:
                selectWorkType(0);
                break;
            case R.id.tv_halfWorker:
                selectWorkType(1);
                break;
            case R.id.tv_rest:
                selectWorkType(2);
                break;
            case R.id.fl_hour:
                selectWorkType(3);
                break;
            case R.id.tv_noOvertime:
                selectOvertime(0);
                break;
            case R.id.fl_overtime:
                selectOvertime(1);
                break;
            case R.id.tv_setSalaryStandard:
                showWageStandardDialog();
                break;
            case R.id.tv_edit:
            case R.id.tv_save:
                // Save and edit share these checks and saveWorkLog, which chooses between the
                // create and update endpoints itself.
                if (calendar != null && !TextUtils.isEmpty(calendar.getDate())) {
                    // These checks keep calculateWages from dividing by zero. A missing standard
                    // is rejected first, then a zero workHours (the divisor for custom hours),
                    // then overtime under wage type 1 with a zero recordType (the divisor for
                    // overtime days).
                    if (wageStandard == null) {
                        ToastUtil.show("请设置工资标准");
                        return;
                    }
                    if (wageStandard.getWorkHours() == 0) {
                        ToastUtil.show("设置的工资标准不正确");
                        return;
                    }
                    if (overtimeHours > 0 && wageStandard.getWageType() == 1 && wageStandard.getRecordType() == 0) {
                        ToastUtil.show("设置的工资标准不正确");
                        return;
                    }
                    // For preset types the hours are derived from the standard rather than picked.
                    // With workHours 8.5 this gives 8.5 for type 0, 4.25 for type 1 and 0 for
                    // rest; type 3 keeps the hours chosen in the hour dialog.
                    if (workType != 3) {
                        todayHours = wageStandard.getWorkHours() * (workType == 0 ? 1 : (workType == 1 ? 0.5 : 0));
                    }
                    // The loading dialog stays up until one of saveWorkLog's callbacks dismisses
                    // it.
                    showLoading("正在保存...");
                    saveWorkLog();
                } else {
                    ToastUtil.show("请选择日期");
                }
                break;
            case R.id.rt_delect:
                // Deleting asks for confirmation first; the cancel button gets a null listener, so
                // cancelling only closes the dialog.
                showConfirmDialog("温馨提示", "确定要删除此记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteWorkLog();
                    }
                }, "确定", null, "取消");
                break;
        }
    }

    /**
     * 删除记账信息
     */
    private void deleteWorkLog() {
        // Deletes the record being edited and reads its id, so it needs recordWork to be non-null;
        // the delete button lives in llEdit, which is only shown in edit mode.
        showLoading("正在删除...");
        FormBody.Builder body = new FormBody.Builder();
        body.add("uid", JxzlApp.getInstance().getUid());
        body.add("sign", SignUtils.sign("app/book/delWorkLog"));
        body.add("id", recordWork.getId());
        FormBody builder = body.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/book/delWorkLog");
        requestBuilder.post(builder);
        OkHttpClient client = new OkHttpClient();
        Request request = requestBuilder.build();
        // enqueue runs these callbacks off the main thread, so each UI change is posted back with
        // runOnUiThread and skipped when the fragment no longer has an activity.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("链接失败");
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // An empty body counts as a failure, as does a body that ResponseDecoder turns
                // into an empty string.
                String json = response.body().string();
                if (TextUtils.isEmpty(json)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("删除失败");
                        });
                    }
                    return;
                }
                String str = ResponseDecoder.decode(json);
                if (TextUtils.isEmpty(str)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("删除失败");
                        });
                    }
                    return;
                }
                try {
                    // Parsed as a raw BaseBean because only the success flag, status code and
                    // message are read.
                    BaseBean<Object> baseBean = new Gson().fromJson(str, new TypeToken<BaseBean>() {
                    }.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            dismissLoading();
                            // Success needs both isSuccess and status code 1; the other replies
                            // fall through to the login-timeout or message branches.
                            if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                                showMessage("删除成功");
                                // Once the record is gone, its image URLs are copied into
                                // uploadedImgs so onDestroyView deletes them from the server.
                                // DelectEvent is then posted for subscribers before the activity
                                // finishes.
                                uploadedImgs.clear();
                                uploadedImgs.addAll(imgPaths);
                                EventBus.getDefault().post(new DelectEvent());
                                getActivity().finish();
                            } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                                EventBus.getDefault().post(new UserBean());
                                showMessage("登录超时");
                                if (activity != null) {
                                    activity.openActivity(WxLoginActivity.class);
                                }
                            } else {
                                // Any other reply shows the server's message, or a generic failure
                                // text when nothing was parsed.
                                showMessage(baseBean != null ? baseBean.getMessage() : "删除失败");
                            }
                        });
                    }
                } catch (Exception e) {
                    // A parse error falls back to the same generic failure message as an empty
                    // reply.
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("删除失败");
                        });
                    }
                }
            }
        });
    }

    /**
     * 数据回显
     */
    private void fillFromRecord() {
        // Copies the edited record into both the views and the fields saveWorkLog sends, so an
        // edit saved without changes posts the same values back.
        if (recordWork.getWorkers() != null) {
            workmatesId = recordWork.getWorkers().getId();
        }
        if (recordWork.getProjectGroup() != null) {
            // The record's project group replaces the id and name that came in the arguments.
            projectGroupId = recordWork.getProjectGroup().getId();
            tvEntryName.setText(recordWork.getProjectGroup().getProjectName());
        }
        if (recordWork.getWorkers() != null) {
            rfWorkmatesName.setVisibility(View.VISIBLE);
            tvWorkmatesName.setText(recordWork.getWorkers().getName());
        }
        // The record's date replaces the argument date and the date view is disabled, so an edited
        // entry cannot move to another day.
        if (!TextUtils.isEmpty(recordWork.getAddDateStr())) {//添加时间
            setDate2(recordWork.getAddDateStr());
            tvTime.setEnabled(false);
            calendar = new CalendarBean();
            calendar.setDate(recordWork.getAddDateStr());//当前记账时间
        }
        // Tags 0 to 2 reuse selectWorkType. A higher tag is shown as custom hours with the view
        // states showHourSelectDialog sets, but it takes the stored hours instead of opening a
        // dialog.
        if (recordWork.getLogTag() < 3) {//普工 半天工 休息
            selectWorkType(recordWork.getLogTag());
        } else {//点工
            tvAWorker.setTextColor(getContext().getResources().getColor(R.color.black));
            tvHalfWorker.setTextColor(getContext().getResources().getColor(R.color.black));
            tvRest.setTextColor(getContext().getResources().getColor(R.color.black));
            tvHour.setTextColor(getContext().getResources().getColor(R.color.black));
            tvAWorker.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            tvHalfWorker.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            tvRest.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            flHour.setBackgroundColor(getContext().getResources().getColor(R.color.white));

            tvHour.setVisibility(View.GONE);
            tvHour0.setVisibility(View.VISIBLE);
            tvHour0.setText(recordWork.getTodayWorkhours() + "小时");
            todayHours = recordWork.getTodayWorkhours();
            tvHour.setTextColor(getContext().getResources().getColor(R.color.themeColor));
            flHour.setBackgroundColor(getContext().getResources().getColor(R.color.themeColorBg));
            workType = 3;
        }
        // Stored overtime above zero is shown the way a pick in the hour dialog would show it;
        // zero falls back to the no-overtime option.
        if (recordWork.getAddworkHours() > 0) {
            tvNoOvertime.setTextColor(getContext().getResources().getColor(R.color.black));
            tvOvertime.setTextColor(getContext().getResources().getColor(R.color.black));
            tvNoOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            flOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.white));

            overtimeHours = recordWork.getAddworkHours();

            tvOvertime.setVisibility(View.GONE);
            tvOvertime0.setVisibility(View.VISIBLE);
            tvOvertime0.setText(recordWork.getAddworkHours() + "小时");
            tvOvertime.setTextColor(getContext().getResources().getColor(R.color.themeColor));
            flOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.themeColorBg));
        } else {
            selectOvertime(0);
        }
        tvRemarks.setText(recordWork.getRemarks());
        // Stored image URLs are comma separated. An empty entry is appended while there are fewer
        // than 6, and the adapter shows it as the add slot; for example, 2 stored URLs give [url1,
        // url2, ""].
        if (!TextUtils.isEmpty(recordWork.getRemarkImg())) {
            imgPaths.clear();
            imgPaths.addAll(splitImages(recordWork.getRemarkImg()));
            if (imgPaths.size() < 6) {
                imgPaths.add("");
            }
            imgAdapter.notifyDataSetChanged();
        }
        // The standard is rebuilt from the values saved with the record rather than fetched, given
        // a fixed non-empty id, and made the only entry the wage dialog offers.
        if (wageStandard == null) {
            wageStandard = new WageStandardBean();
        }
        wageStandard.setId("0000001111");
        wageStandard.setWageType(recordWork.getWageType());
        wageStandard.setWorkHours(recordWork.getWoekHours());
        wageStandard.setMoney(recordWork.getMoney());
        wageStandard.setAddMoney(recordWork.getAddMoney());
        wageStandard.setRecordType(recordWork.getRecordType());
        wageStandardList.clear();
        wageStandardList.add(wageStandard);
        showWageStandard();
        // Shows the amount stored on the record instead of a recalculation. The wage text set by
        // selectWorkType above used the standard as it was before this rebuild, so it is
        // overwritten here.
        tvWages.setText("￥" + recordWork.getTodayMoney());
        rfWages.setVisibility(View.VISIBLE);
    }

    /**
     * 选择记工类型
     * 0普工 1半天工 2休息 3点工
     */
    private void selectWorkType(int type) {
        // Codes 0 to 2 reset all four options to unselected, clear custom hours to 0 and store the
        // type. Code 3 changes nothing until the hour dialog returns a value, so closing that
        // dialog without a pick keeps the previous choice.
        if (type < 3) {
            tvAWorker.setTextColor(getContext().getResources().getColor(R.color.black));
            tvHalfWorker.setTextColor(getContext().getResources().getColor(R.color.black));
            tvRest.setTextColor(getContext().getResources().getColor(R.color.black));
            tvHour.setTextColor(getContext().getResources().getColor(R.color.black));
            tvAWorker.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            tvHalfWorker.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            tvRest.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            flHour.setBackgroundColor(getContext().getResources().getColor(R.color.white));

            tvHour.setVisibility(View.VISIBLE);
            tvHour0.setVisibility(View.GONE);
            todayHours = 0;
            tvHour.setText("0小时");
            workType = type;
        }
        switch (type) {
            case 0:
                tvAWorker.setTextColor(getContext().getResources().getColor(R.color.themeColor));
                tvAWorker.setBackgroundColor(getContext().getResources().getColor(R.color.themeColorBg));
                // The pay is recomputed at once, and it keeps any overtime already chosen.
                tvWages.setText("￥" + calculateWages());
                break;
            case 1:
                tvHalfWorker.setTextColor(getContext().getResources().getColor(R.color.themeColor));
                tvHalfWorker.setBackgroundColor(getContext().getResources().getColor(R.color.themeColorBg));
                tvWages.setText("￥" + calculateWages());
                break;
            case 2:
                tvRest.setTextColor(getContext().getResources().getColor(R.color.themeColor));
                tvRest.setBackgroundColor(getContext().getResources().getColor(R.color.themeColorBg));
                tvWages.setText("￥" + calculateWages());
                break;
            case 3:
                showHourSelectDialog(type);
                break;
        }
    }

    /**
     * 选择无加班 有加班
     * type
     * 0为无加班
     * 1为有加班
     */
    private void selectOvertime(int type) {
        // Code 0 clears overtime to 0 and marks no overtime. Code 1 only opens the hour dialog and
        // leaves overtimeHours as it is until a value is picked.
        if (type < 1) {
            tvNoOvertime.setTextColor(getContext().getResources().getColor(R.color.black));
            tvOvertime.setTextColor(getContext().getResources().getColor(R.color.black));
            tvNoOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            flOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            tvOvertime.setVisibility(View.VISIBLE);
            tvOvertime0.setVisibility(View.GONE);
            overtimeHours = 0;
            tvOvertime.setText("0小时");
        }
        switch (type) {
            case 0:
                tvNoOvertime.setTextColor(getContext().getResources().getColor(R.color.themeColor));
                tvNoOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.themeColorBg));
                // The pay is recomputed without overtime.
                tvWages.setText("￥" + calculateWages());
                break;
            case 1:
                showHourSelectDialog(type);
                break;
        }
    }

    /**
     * 计算工资
     */
    private String calculateWages() {
        // Returns an empty string until a standard is known. Callers prefix the currency sign, and
        // saveWorkLog sends the result as todayMoney.
        if (wageStandard == null) {
            return "";
        }
        double allMoney = 0;
        double day3 = 0;
        // Custom hours are paid as a share of a day's money: with workHours 8.5 and money 130,
        // 4.25 hours is 0.5 of a day, which gives 65.
        if (workType == 3) {//点工==箇数
            day3 = todayHours / wageStandard.getWorkHours();
            allMoney = wageStandard.getMoney() * day3;
        } else {//普工 半天工 休息
            // Preset types pay a fixed share of the day's money: 130 for a full day, 65 for half
            // and 0 for rest when money is 130.
            double workType25 = workType == 0 ? 1 : (workType == 1 ? 0.5 : 0);
            allMoney = wageStandard.getMoney() * workType25;
        }
        if (overtimeHours > 0) {
            double day4 = 0;
            double moneyOvertime = 0;
            // Wage type 1 converts overtime hours to days with recordType as hours per day: 2
            // hours over 4 is 0.5 day, adding 65. Any other type pays addMoney per hour: 2 hours
            // at 19.6 adds 39.2.
            if (wageStandard.getWageType() == 1) {//一箇工等于几箇点
                day4 = overtimeHours / wageStandard.getRecordType();
                moneyOvertime = wageStandard.getMoney() * day4;
            } else {
                moneyOvertime = overtimeHours * wageStandard.getAddMoney();
            }
            allMoney += moneyOvertime;
        }
        // Rounded to two decimals, so 130 plus 39.2 gives "169.20"; String.format without a locale
        // uses the device's default decimal separator.
        return String.format("%.2f", allMoney);
    }

    /**
     * 加载工人
     */
    private void loadWorkmates() {
        // Starts the new-entry chain. It searches the worker list with the current user's account
        // (first page, 10 per page) and takes the first match's id, then calls loadWageStandards,
        // which needs that id. The loading dialog stays up across both calls.
        showLoading("...");
        FormBody.Builder body = new FormBody.Builder();
        body.add("uid", JxzlApp.getInstance().getUid());
        body.add("sign", SignUtils.sign("app/book/workersList"));
        body.add("searchKey", JxzlApp.getInstance().getUserBean().getAccount());
        body.add("pageNo", "1");
        body.add("pageSize", "10");
        FormBody builder = body.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/book/workersList");
        requestBuilder.post(builder);
        OkHttpClient client = new OkHttpClient();
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("链接失败");
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String json = response.body().string();
                if (TextUtils.isEmpty(json)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("获取信息失败");
                        });
                    }
                    return;
                }
                String str = ResponseDecoder.decode(json);
                if (TextUtils.isEmpty(str)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("获取信息失败");
                        });
                    }
                    return;
                }
                try {
                    BaseBean<BasePage<WorkmatesBean>> baseBean = new Gson().fromJson(str, new TypeToken<BaseBean<BasePage<WorkmatesBean>>>() {
                    }.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                                // An empty list ends the chain there, leaving workmatesId unset
                                // and no wage standard chosen.
                                if (baseBean.getData() != null && baseBean.getData().getList() != null && baseBean.getData().getList().size() > 0) {
                                    workmatesId = baseBean.getData().getList().get(0).getId();
                                    loadWageStandards();
                                } else {
                                    dismissLoading();
                                }
                            } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                                EventBus.getDefault().post(new UserBean());
                                dismissLoading();
                                showMessage("登录超时");
                                if (activity != null) {
                                    activity.openActivity(WxLoginActivity.class);
                                }
                            } else {
                                dismissLoading();
                                showMessage(baseBean != null ? baseBean.getMessage() : "获取信息失败");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("获取信息失败");
                        });
                    }
                }
            }
        });
    }

    /**
     * 加载工资标准
     */
    private void loadWageStandards() {
        // Fetches the wage standards for this project group and worker. The loading dialog is
        // dismissed as soon as any reply arrives, before parsing, and failures other than an
        // expired login show nothing.
        FormBody.Builder body = new FormBody.Builder();
        body.add("uid", JxzlApp.getInstance().getUid());
        body.add("sign", SignUtils.sign("app/book/workWageList"));
        body.add("pgId", projectGroupId);
        body.add("workersId", workmatesId);
        FormBody builder = body.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/book/workWageList");
        requestBuilder.post(builder);
        OkHttpClient client = new OkHttpClient();
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        dismissLoading();
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        dismissLoading();
                    });
                }
                String json = response.body().string();
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                String str = ResponseDecoder.decode(json);
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                try {
                    BaseBean<List<WageStandardBean>> baseBean = new Gson().fromJson(str, new TypeToken<BaseBean<List<WageStandardBean>>>() {
                    }.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                                if (baseBean.getData() != null && baseBean.getData().size() > 0) {
                                    // The returned standards are appended for the wage dialog to
                                    // list. The first one becomes active and is shown, but the
                                    // wage text is not recalculated here.
                                    wageStandardList.addAll(baseBean.getData());
                                    wageStandard = baseBean.getData().get(0);
                                    showWageStandard();
                                }
                            } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                                EventBus.getDefault().post(new UserBean());
                                showMessage("登录超时");
                                if (activity != null) {
                                    activity.openActivity(WxLoginActivity.class);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showDateDialog() {
        // Only single-day taps are handled: onDateSelected updates both the shown date and the
        // calendar sent on save, while the multi-date confirm callback does nothing.
        dateDialog = new DateSelectDialog(getActivity(), R.style.option_dialog, projectGroupId, 1, new DateSelectDialog.DateSelectCallback() {
            @Override
            public void onDateSelected(CalendarBean dayCalendar) {
                if (dayCalendar != null) {
                    //点击了日期
                    setDate2(dayCalendar.getDate());//年月日
                    calendar = dayCalendar;
                }
            }

            @Override
            public void onDatesConfirmed(List<CalendarBean> selecteds4MonthSort) {
            }
        });
        // The dialog opens on today.
        dateDialog.resetToToday();
    }

    private void initImgList() {
        // imgPaths is kept ending with an empty string while there is room for more images, and
        // the adapter shows that entry as the add button. The grid has three columns with 5dp
        // spacing.
        imgPaths = new ArrayList<>();
        imgPaths.add("");
        imgAdapter = new AddImgListAdapter(imgPaths, getContext());
        rvImg.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(5f), false));
        //设置适配器
        rvImg.setAdapter(imgAdapter);
        imgAdapter.setOnItemActionListener(new AddImgListAdapter.OnItemActionListener() {
            @Override
            public void onAddClick(int pos) {//添加图片
                pickImage();
            }

            @Override
            public void onDeleteClick(int pos) {//删除
                // Images not yet part of a saved record are deleted at once: a new entry, or a URL
                // not found in the record's remarkImg string. Images the record already references
                // need confirmation first. The test is a substring match on the stored
                // comma-separated string.
                if (recordWork == null || TextUtils.isEmpty(recordWork.getId())
                        || TextUtils.isEmpty(recordWork.getRemarkImg())
                        || !recordWork.getRemarkImg().contains(imgPaths.get(pos))) {
                    deleteImage(imgPaths.get(pos), pos);
                } else {
                    showConfirmDialog("温馨提示", "确定要删除此图片？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteImage(imgPaths.get(pos), pos);
                        }
                    }, "确定", null, "取消");
                }
            }
        });
    }

    private void showHourSelectDialog(int type) {
        // Serves both custom work hours (type 3) and overtime (type 1); the dialog opens at the
        // current value of whichever field it edits.
        HourSelectDialog dialog = new HourSelectDialog(getContext(), R.style.option_dialog,
                type == 1 ? overtimeHours : todayHours, new HourSelectDialog.OnHourSelectedListener() {
            @Override
            public void onHourSelected(HourBean hour) {//点工设置
                // A pick for type 3 marks custom hours as the work type. It shows the dialog's
                // text label, stores the numeric hours in todayHours and recalculates the pay.
                if (type == 3) {
                    tvAWorker.setTextColor(getContext().getResources().getColor(R.color.black));
                    tvHalfWorker.setTextColor(getContext().getResources().getColor(R.color.black));
                    tvRest.setTextColor(getContext().getResources().getColor(R.color.black));
                    tvHour.setTextColor(getContext().getResources().getColor(R.color.black));
                    tvAWorker.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    tvHalfWorker.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    tvRest.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    flHour.setBackgroundColor(getContext().getResources().getColor(R.color.white));

                    tvHour.setVisibility(View.GONE);
                    tvHour0.setVisibility(View.VISIBLE);
                    tvHour0.setText(hour.getsH());
                    todayHours = hour.getfH();
                    tvHour.setTextColor(getContext().getResources().getColor(R.color.themeColor));
                    flHour.setBackgroundColor(getContext().getResources().getColor(R.color.themeColorBg));
                    workType = 3;
                    tvWages.setText("￥" + calculateWages());
                } else {//加班设置
                    tvNoOvertime.setTextColor(getContext().getResources().getColor(R.color.black));
                    tvOvertime.setTextColor(getContext().getResources().getColor(R.color.black));
                    tvNoOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    flOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.white));

                    // Overtime keeps the picked numeric hours; calculateWages converts them to
                    // money according to the standard's wage type.
                    overtimeHours = hour.getfH();

                    tvOvertime.setVisibility(View.GONE);
                    tvOvertime0.setVisibility(View.VISIBLE);
                    tvOvertime0.setText(hour.getsH());
                    tvOvertime.setTextColor(getContext().getResources().getColor(R.color.themeColor));
                    flOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.themeColorBg));
                    tvWages.setText("￥" + calculateWages());
                }
            }
        });
        dialog.show();
    }

    private void showWageStandardDialog() {
        // For a new entry the dialog's result is saved to the server through saveWageStandard.
        // When editing a record it only updates the local wageStandard, which saveWorkLog then
        // sends along with the record.
        new WageStandardDialog(getContext(), R.style.option_dialog,
                0, workmatesList, wageStandardList, new WageStandardDialog.WageStandardListener() {
            @Override
            public void onWageSaved(String id, int wageType, String day, String day8, String day4) {
                String workId = recordWork != null ? recordWork.getId() : "";
                if (TextUtils.isEmpty(workId)) {
                    //保存工资标准
                    saveWageStandard(id, wageType, day, day8, day4);
                } else {
                    if (wageStandard == null) {
                        wageStandard = new WageStandardBean();
                        wageStandard.setId("111111111");
                    }
                    // day holds the hours in one work day and day8 that day's pay. day4 is the
                    // per-hour overtime pay for wage type 2, and the hours that count as one
                    // overtime day otherwise.
                    wageStandard.setWageType(wageType);
                    wageStandard.setWorkHours(NumberUtils.toDouble(day));
                    wageStandard.setMoney(NumberUtils.toDouble(day8));
                    if (wageType == 2) {
                        wageStandard.setAddMoney(NumberUtils.toDouble(day4));
                    } else {
                        wageStandard.setRecordType(NumberUtils.toDouble(day4));
                    }
                    wageStandardList.clear();
                    wageStandardList.add(wageStandard);
                    showWageStandard();
                    tvWages.setText("￥" + calculateWages());
                }
            }
        }).show();
    }

    private void pickImage() {
        // The gallery is only opened when external storage is mounted and, on newer systems, read
        // permission is granted.
        if (!SdCardUtils.isMounted()) {
            showMessage("SD卡未挂载，请检查");
            return;
        }
        requestStoragePermission();
    }

    private void setDate2(String cadDate) {
        //xxxx年xx月xx日
        StringBuilder sb = new StringBuilder();
        //xxxx年
        int vv1 = cadDate.indexOf("-");
        // Turns a dash-separated date into year-month-day form: the first and last dash split
        // "Y-M-D" into "Y年M月D日". With one dash both indices match and the month is empty; with no
        // dash only "年日" remains.
        int vv2 = cadDate.lastIndexOf("-");
        sb.append(vv1 > 0 ? cadDate.substring(0, vv1) : "");
        sb.append("年");

        if (vv1 > 0 && vv2 > 0) {//xxxx年xx月
            sb.append(vv2 > 0 ? cadDate.substring(vv1 + 1, vv2) : "");
            sb.append("月");
        }
        sb.append(vv2 > 0 ? cadDate.substring(vv2 + 1) : "");
        sb.append("日");
        tvTime.setText(sb);
    }

    private void showWageStandard() {
        // Renders the active standard on the set-standard button, for example
        // "上班：8.5小时=130.0元=1个工". The second line shows either the per-hour overtime rate (wage
        // type 2) or the hours per overtime day. The doubles are appended as Java prints them, so
        // 130 shows as 130.0.
        if (wageStandard != null) {
            //上班：8.5小时=130.00元=1个工
            //加班：4小时=1个工
            StringBuilder sb = new StringBuilder();
            sb.append("上班：");
            sb.append(wageStandard.getWorkHours());
            sb.append("小时=");
            sb.append(wageStandard.getMoney());
            sb.append("元=1个工\n");
            sb.append("加班：");
            if (wageStandard.getWageType() == 2) {
                sb.append(wageStandard.getAddMoney());
                sb.append("元=1小时");
            } else {
                sb.append(wageStandard.getRecordType());
                sb.append("小时=1个工");
            }
            tvSetSalaryStandard.setText(sb);
        }
    }

    /**
     * 保存工资标准
     */
    private void saveWageStandard(String i, int w, String d, String d8, String d4) {
        // Saves the standard for this project group and worker. The fourth value goes to
        // recordType when w is 1 and to addMoney otherwise, and the field not used is sent as "0".
        showLoading("正在提交...");
        FormBody.Builder body = new FormBody.Builder();
        body.add("uid", JxzlApp.getInstance().getUid());
        body.add("sign", SignUtils.sign("app/book/saveWorkWage"));
        body.add("id", i);
        body.add("pgId", projectGroupId);
        body.add("workersId", workmatesId);
        body.add("wageType", "" + w);
        body.add("workHours", d);
        body.add("money", d8);
        body.add("addMoney", w == 1 ? "0" : d4);
        body.add("recordType", w == 1 ? d4 : "0");
        FormBody builder = body.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/book/saveWorkWage");
        requestBuilder.post(builder);
        OkHttpClient client = new OkHttpClient();
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("链接失败");
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String json = response.body().string();
                if (TextUtils.isEmpty(json)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("保存失败");
                        });
                    }
                    return;
                }
                String str = ResponseDecoder.decode(json);
                if (TextUtils.isEmpty(str)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("保存失败");
                        });
                    }
                    return;
                }
                try {
                    BaseBean<WageStandardBean> baseBean = new Gson().fromJson(str, new TypeToken<BaseBean<WageStandardBean>>() {
                    }.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            dismissLoading();
                            if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                                showMessage("保存成功");
                                // On success the server's copy replaces the list and becomes the
                                // active standard; the wage text is not recalculated here.
                                wageStandardList.clear();
                                wageStandardList.add(baseBean.getData());
                                wageStandard = baseBean.getData();
                                showWageStandard();
                            } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                                EventBus.getDefault().post(new UserBean());
                                showMessage("登录超时");
                                if (activity != null) {
                                    activity.openActivity(WxLoginActivity.class);
                                }
                            } else {
                                showMessage(baseBean != null ? baseBean.getMessage() : "保存失败");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("保存失败");
                        });
                    }
                }
            }
        });
    }

    //保存记工
    private void saveWorkLog() {
        // A record with an id is updated and any other is created. The same path is both signed
        // and used in the URL, so the two choices must stay in step.
        FormBody.Builder body = new FormBody.Builder();
        body.add("uid", JxzlApp.getInstance().getUid());
        body.add("sign", SignUtils.sign(TextUtils.isEmpty(recordWork != null ? recordWork.getId() : "") ?
                "app/book/saveWorkLog" : "app/book/upWorkLog"));
        body.add("id", recordWork != null ? recordWork.getId() : "");
        body.add("pgId", projectGroupId);
        body.add("workersId", workmatesId);
        // logType is always sent as 0 from this form.
        body.add("logType", "0");
        body.add("logTag", "" + workType);//类别
        body.add("todayWorkhours", "" + todayHours);//工时
        body.add("addworkHours", "" + overtimeHours);//加班时长
        // The pay is recomputed at send time from the current type, hours and standard.
        body.add("todayMoney", calculateWages());//当天工资
        body.add("remarks", getRemarks());//备注
        // joinImages includes the trailing add slot, so [a, b, ""] is sent as "a,b,". splitImages
        // reads that back as [a, b] because String.split drops trailing empty strings.
        body.add("remarkImg", joinImages());//图片
        // onClick checks calendar for null before calling this, so the "0" fallback is not reached
        // from there.
        body.add("addDateStr", calendar != null ? calendar.getDate() : "0");//添加的时间
        // wageStandard is non-null here because onClick returns early without one.
        body.add("wageType", "" + wageStandard.getWageType());//1加班按工日转化 2加班按小时计算
        body.add("woekHours", "" + wageStandard.getWorkHours());//工作8.5小时
        body.add("money", "" + wageStandard.getMoney());//130元
        body.add("addMoney", "" + wageStandard.getAddMoney());//按时间转化的时候 1小时 19.6元
        body.add("recordType", "" + wageStandard.getRecordType());//按工日转化时候 4小时算1个工
        FormBody builder = body.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + (TextUtils.isEmpty(recordWork != null ? recordWork.getId() : "") ?
                "app/book/saveWorkLog" : "app/book/upWorkLog"));
        requestBuilder.post(builder);
        OkHttpClient client = new OkHttpClient();
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("链接失败");
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String json = response.body().string();
                if (TextUtils.isEmpty(json)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("保存失败");
                        });
                    }
                    return;
                }
                String str = ResponseDecoder.decode(json);
                if (TextUtils.isEmpty(str)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("保存失败");
                        });
                    }
                    return;
                }
                try {
                    BaseBean<Object> baseBean = new Gson().fromJson(str, new TypeToken<BaseBean>() {
                    }.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            dismissLoading();
                            if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                                showMessage("保存成功");
                                // Posting the saved day's calendar lets subscribers refresh it.
                                // Clearing uploadedImgs stops onDestroyView from deleting the
                                // images the record now references.
                                EventBus.getDefault().post(calendar);
                                if (uploadedImgs != null) {
                                    uploadedImgs.clear();
                                }
                                getActivity().finish();
                            } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                                EventBus.getDefault().post(new UserBean());
                                showMessage("登录超时");
                                if (activity != null) {
                                    activity.openActivity(WxLoginActivity.class);
                                }
                            } else {
                                showMessage(baseBean != null ? baseBean.getMessage() : "保存失败");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("保存失败");
                        });
                    }
                }
            }
        });
    }

    private String getRemarks() {
        // Leading and trailing spaces are trimmed, so remarks of only spaces are sent as an empty
        // string.
        return tvRemarks.getText().toString().trim();
    }

    private void requestStoragePermission() {
        // Runtime permissions only exist from API 23, so older systems open the gallery directly.
        // Request code 102 is matched in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getBaseActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
            } else {
                pickImagesFromGallery();
            }
        } else {
            pickImagesFromGallery();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            // An empty result array means the request was interrupted, and it is treated like a
            // denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show(getString(R.string.permission_storage));
            } else {
                pickImagesFromGallery();
            }
        }
    }

    private void pickImagesFromGallery() {
        // Opens a single-image picker. The chosen file is compressed with Luban off the main
        // thread, and each compressed file is then passed to uploadImage on the main thread.
        RxGalleryFinalApi.openRadioSelectImage(getActivity(),
                new cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    @SuppressLint("CheckResult")
                    protected void onEvent(ImageRadioResultEvent baseResultBean) {

                        showLoading("正在处理图片...");
                        List<String> selectedPhotos = new ArrayList<>();
                        selectedPhotos.add(baseResultBean.getResult().getOriginalPath());
                        // The first observeOn comes before map, so the compression runs on an IO
                        // thread; the second brings the file list back to the main thread for the
                        // views.
                        Flowable.just(selectedPhotos)
                                .observeOn(Schedulers.io())
                                .map(new Function<List<String>, List<File>>() {
                                    @Override
                                    public List<File> apply(@io.reactivex.annotations.NonNull List<String> strings) throws IOException {
                                        Luban.Builder lb = Luban.with(getBaseActivity());
                                        lb.load(strings);
                                        return lb.get();
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<List<File>>() {
                                    @Override
                                    public void accept(@io.reactivex.annotations.NonNull List<File> files) {
                                        // If the activity is gone when compression ends, nothing
                                        // is uploaded.
                                        if (isActivityDestroyed()) {
                                            return;
                                        }
                                        for (File file : files) {
                                            uploadImage(file.getAbsolutePath());
                                        }
                                        dismissLoading();
                                    }
                                }, throwable -> {
                                    dismissLoading();
                                    showMessage("图片处理失败");
                                });
                    }
                }, true);
    }

    /**
     * 上传图片
     */
    private void uploadImage(String path) {
        // Uploads one file as the multipart field "file". On success the returned URL takes the
        // place of the add slot at the end of imgPaths, and a new slot is added while there are
        // fewer than 6 entries. For example, [a, ""] becomes [a, url, ""], and five images plus
        // the slot become six images with no slot.
        showLoading("正在提交图片...");
        File file = new File(path);
        RequestBody fileBody = null;
        if (file.exists()) {
            // The content type is always image/png, whatever format Luban produced.
            fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.addFormDataPart("file", file.getName(), fileBody);
        multipartBuilder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = multipartBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/file/qiniuUploadFile");
        requestBuilder.post(multipartBody);
        OkHttpClient client = new OkHttpClient();
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("链接失败" + e.getMessage());
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String json = response.body().string();
                if (TextUtils.isEmpty(json)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("图片保存失败");
                        });
                    }
                    return;
                }
                String str = ResponseDecoder.decode(json);
                if (TextUtils.isEmpty(str)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("图片保存失败");
                        });
                    }
                    return;
                }
                try {
                    BaseBean<String> baseBean = new Gson().fromJson(str, new TypeToken<BaseBean<String>>() {
                    }.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            dismissLoading();
                            if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                                if (imgPaths.size() > 0) {
                                    imgPaths.remove(imgPaths.size() - 1);
                                }
                                imgPaths.add((String) baseBean.getData());
                                if (imgPaths.size() < 6) {
                                    imgPaths.add("");
                                }
                                // Each upload is also kept in uploadedImgs so it can be removed
                                // from the server if the entry is never saved.
                                uploadedImgs.add((String) baseBean.getData());
                                //通知适配器
                                imgAdapter.notifyDataSetChanged();
                            } else {
                                showMessage(baseBean != null ? baseBean.getMessage() : "图片保存失败");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("图片保存失败");
                        });
                    }
                }
            }
        });
    }

    /**
     * 删除图片
     */
    private void deleteImage(String path, int pos) {
        // Deletes one image URL on the server first and only changes the local list once the
        // server confirms.
        showLoading("正在删除...");
        FormBody.Builder body = new FormBody.Builder();
        body.add("url", path);
        FormBody builder = body.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/file/delFile");
        requestBuilder.post(builder);
        OkHttpClient client = new OkHttpClient();
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("链接失败");
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String json = response.body().string();
                if (TextUtils.isEmpty(json)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("删除失败");
                        });
                    }
                    return;
                }
                String str = ResponseDecoder.decode(json);
                if (TextUtils.isEmpty(str)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("删除失败");
                        });
                    }
                    return;
                }
                try {
                    BaseBean<Object> baseBean = new Gson().fromJson(str, new TypeToken<BaseBean>() {
                    }.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            dismissLoading();
                            if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                                showMessage("删除成功");
                                // A full list of six images has no add slot, so one is appended
                                // after the removal: removing one from six images leaves five plus
                                // "". Otherwise the slot already exists and only the entry is
                                // removed.
                                if (imgPaths.size() == 6 && !TextUtils.isEmpty(imgPaths.get(5))) {
                                    imgPaths.remove(pos);
                                    imgPaths.add("");
                                } else {
                                    imgPaths.remove(pos);
                                }
                                // Removing the first matching URL from uploadedImgs stops
                                // onDestroyView from asking the server to delete it again.
                                if (uploadedImgs != null && uploadedImgs.size() > 0) {
                                    for (int i = 0; i < uploadedImgs.size(); i++) {
                                        if (path.equals(uploadedImgs.get(i))) {
                                            uploadedImgs.remove(i);
                                            break;
                                        }
                                    }
                                }
                                imgAdapter.notifyDataSetChanged();
                            } else {
                                showMessage(baseBean != null ? baseBean.getMessage() : "删除失败");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("删除失败");
                        });
                    }
                }
            }
        });
    }

    /**
     * 删除已上传的远程图片
     */
    private void deleteRemoteImage(String path, int pos) {
        // Called from onDestroyView with no loading dialog or user messages for network failures.
        // A confirmed delete removes the URL from uploadedImgs by value.
        FormBody.Builder body = new FormBody.Builder();
        body.add("url", path);
        FormBody builder = body.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/file/delFile");
        requestBuilder.post(builder);
        OkHttpClient client = new OkHttpClient();
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String json = response.body().string();
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                String str = ResponseDecoder.decode(json);
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                try {
                    BaseBean<Object> baseBean = new Gson().fromJson(str, new TypeToken<BaseBean>() {
                    }.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                                uploadedImgs.remove(path);
                            } else {
                                showMessage(baseBean != null ? baseBean.getMessage() : "加载失败");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private String joinImages() {
        // Joins every entry with commas, including the trailing add slot, and returns an empty
        // string for a null or empty list.
        StringBuilder sb = new StringBuilder();
        if (imgPaths != null && imgPaths.size() > 0) {
            for (int i = 0; i < imgPaths.size(); i++) {
                sb.append(imgPaths.get(i));
                if (i < imgPaths.size() - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    private List<String> splitImages(String imgPaths) {
        // Returns null for null or blank input, so callers must check first; fillFromRecord only
        // calls it on a non-empty string. A leading comma is stripped, so ",a,b" gives [a, b].
        // Arrays.asList gives a fixed-size list, which fillFromRecord copies into imgPaths.
        List<String> imgList = null;
        if (imgPaths != null && imgPaths.trim().length() > 0) {
            if (imgPaths.startsWith(",")) {
                imgPaths = imgPaths.substring(1);
            }
            if (imgPaths.contains(",")) {
                imgList = Arrays.asList(imgPaths.split("\\,"));
            } else {
                imgList = Arrays.asList(imgPaths);
            }
        }
        return imgList;
    }

    protected void showConfirmDialog(String title, String msg, DialogInterface.OnClickListener dialog, String confirm, DialogInterface.OnClickListener dialog1, String canceal) {
        // A null listener on either button leaves that button only closing the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(confirm, dialog);
        builder.setNegativeButton(canceal, dialog1);
        builder.show();
    }

    @Override
    public void onDestroyView() {
        // Unbinds views and closes dialogs. It then deletes from the server any images still in
        // uploadedImgs: uploads never saved with a record, or the images of a record just deleted.
        // The loop runs on a new thread, and each deleteRemoteImage enqueues its own call.
        super.onDestroyView();
        unbinder.unbind();
        dismissLoading();
        if (dateDialog != null) {
            // The date dialog is released before it is cancelled.
            dateDialog.release();
            dateDialog.cancel();
        }
        //删除已上传的图片
        if (uploadedImgs != null && uploadedImgs.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < uploadedImgs.size(); i++) {
                        deleteRemoteImage(uploadedImgs.get(i), i);
                    }
                }
            }).start();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_spot_work;
    }

    public void dismissLoading() {
        // The null check covers calls made before loadData has created the dialog, such as from
        // onDestroyView.
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
            loadingDialog.dismiss();
        }
    }

    public void showLoading(String msg) {
        // The dialog is shown before its message is set and its loading indicator started; each
        // call replaces the message of the dialog already on screen.
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setMessage(msg);
            loadingDialog.showLoading();
        }
    }

}
