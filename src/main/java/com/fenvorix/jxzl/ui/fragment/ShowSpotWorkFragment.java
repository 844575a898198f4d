/*
 * Shows one saved attendance record read-only: the record arrives as a Parcelable argument, and
 * the view fills in its project, workmate, date, attendance and overtime choices, remarks, images,
 * wage standard and stored day's wage. loadData locks the inputs, builds the image grid, resets
 * both selectors to their defaults, and then lets showRecordInfo overwrite them from the record.
 * The fields workState, workHours, overtimeHours and wageStandard are shared by the selectors, the
 * hour dialog and calculateWages, which rebuild the wage text whenever a choice changes. A record
 * with an empty id closes the host activity instead.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aries.ui.view.radius.RadiusFrameLayout;
import com.elvelio.xbspubliclibrary.base.BaseFragment;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.AddImgListAdapter;
import com.fenvorix.jxzl.bean.CalendarBean;
import com.fenvorix.jxzl.bean.HourBean;
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.bean.WageStandardBean;
import com.fenvorix.jxzl.ui.dialog.HourSelectDialog;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShowSpotWorkFragment extends BaseFragment {
    @BindView(R.id.tvEntryName)
    TextView tvEntryName;
    @BindView(R.id.rfEntryName)
    RadiusFrameLayout rfEntryName;
    @BindView(R.id.tvWorkmatesName)
    TextView tvWorkmatesName;
    @BindView(R.id.rfWorkmatesName)
    RadiusFrameLayout rfWorkmatesName;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.rfTime)
    RadiusFrameLayout rfTime;
    @BindView(R.id.tvSetSalaryStandard)
    TextView tvSetSalaryStandard;
    @BindView(R.id.tvAWorker)
    TextView tvAWorker;
    @BindView(R.id.tvHalfWorker)
    TextView tvHalfWorker;
    @BindView(R.id.tvRest)
    TextView tvRest;
    @BindView(R.id.tvHour)
    TextView tvHour;
    @BindView(R.id.tvHour0)
    TextView tvHour0;
    @BindView(R.id.flHour)
    FrameLayout flHour;
    @BindView(R.id.tvNoOvertime)
    TextView tvNoOvertime;
    @BindView(R.id.tvOvertime)
    TextView tvOvertime;
    @BindView(R.id.tvOvertime0)
    TextView tvOvertime0;
    @BindView(R.id.flOvertime)
    FrameLayout flOvertime;
    @BindView(R.id.tvWages)
    TextView tvWages;
    @BindView(R.id.rfWages)
    RadiusFrameLayout rfWages;
    @BindView(R.id.tvRemarks)
    EditText tvRemarks;
    //图片
    @BindView(R.id.rvImg)
    RecyclerView rvImg;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.llEdit)
    LinearLayout llEdit;
    @BindView(R.id.flBut)
    FrameLayout flBut;
    //定义 : 0全出勤,1半出勤,2休息,3输入 出勤时间
    private int workState;
    /**
     * Hours entered by hand; only read by calculateWages while workState is 3, and reset to 0 by
     * selectWorkType for types 0 to 2.
     */
    private double workHours;
    /**
     * Overtime hours; 0 means no overtime, so calculateWages adds nothing.
     */
    private double overtimeHours;
    private RecordWorkBean recordWorkBean;
    private CalendarBean calendarBean;
    //计算后的标准
    private WageStandardBean wageStandard;
    /**
     * Image paths shown in the grid, possibly followed by one empty entry; the adapter holds this
     * same list, so contents are changed in place and followed by notifyDataSetChanged.
     */
    private List<String> imgList;
    private AddImgListAdapter imgAdapter;

    /**
     * Set in loadData and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    protected void preInitView() {
        super.preInitView();
        // The "mRwb" key must match the one written by newInstance, or recordWorkBean stays null
        // and loadData closes the activity.
        Bundle bundle = getArguments();
        if (bundle != null) {
            recordWorkBean = bundle.getParcelable("mRwb");
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Binding happens here rather than in preInitView, so the view fields are null until this
        // line runs.
        unbinder = ButterKnife.bind(this, rootView);
        if (recordWorkBean != null && !TextUtils.isEmpty(recordWorkBean.getId())) {
            // Order matters: initImgList must run before showRecordInfo, which writes into imgList
            // and imgAdapter. The two select calls put both selectors into their default highlight
            // first; their wage text is only "￥" because wageStandard is not built yet, and
            // showRecordInfo replaces it.
            disableEdit();
            initImgList();
            selectWorkType(0);
            selectOvertimeType(0);
            showRecordInfo();
        } else {
            // A record without an id cannot be shown, so the screen closes; getActivity is checked
            // because the fragment may already be detached.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Copies the record onto the locked views, then rebuilds wageStandard from the record's rates
     * and shows the stored day's wage instead of recalculating it.
     */
    private void showRecordInfo() {
        if (recordWorkBean.getProjectGroup() != null) {
            tvEntryName.setText(recordWorkBean.getProjectGroup().getProjectName());
        }
        if (recordWorkBean.getWorkers() != null) {
            rfWorkmatesName.setVisibility(View.VISIBLE);
            tvWorkmatesName.setText(recordWorkBean.getWorkers().getName());
        }
        // The date field is disabled and a CalendarBean is kept only when the record has a date
        // string.
        if (!TextUtils.isEmpty(recordWorkBean.getAddDateStr())) {
            showDate(recordWorkBean.getAddDateStr());
            tvTime.setEnabled(false);
            calendarBean = new CalendarBean();
            calendarBean.setDate(recordWorkBean.getAddDateStr());
        }


        // Log tags 0 to 2 reuse selectWorkType; any higher tag is treated as hand-entered hours,
        // repeating the highlight the hour dialog applies and setting workState to 3 without
        // opening the dialog.
        if (recordWorkBean.getLogTag() < 3) {
            selectWorkType(recordWorkBean.getLogTag());
        } else {
            tvAWorker.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvHalfWorker.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvRest.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvHour.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvAWorker.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            tvHalfWorker.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            tvRest.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            flHour.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            tvHour.setVisibility(View.GONE);
            tvHour0.setVisibility(View.VISIBLE);
            tvHour0.setText(recordWorkBean.getTodayWorkhours() + "小时");
            workHours = recordWorkBean.getTodayWorkhours();
            tvHour.setTextColor(getContext().getResources().getColor(R.color.app_color_white));
            flHour.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_blue));
            workState = 3;
        }
        // A positive overtime value is shown as the selected overtime box with its hours;
        // otherwise the no-overtime option is highlighted.
        if (recordWorkBean.getAddworkHours() > 0) {
            tvNoOvertime.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvOvertime.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvNoOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            flOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            overtimeHours = recordWorkBean.getAddworkHours();
            tvOvertime.setVisibility(View.GONE);
            tvOvertime0.setVisibility(View.VISIBLE);
            tvOvertime0.setText(recordWorkBean.getAddworkHours() + "小时");
            tvOvertime.setTextColor(getContext().getResources().getColor(R.color.app_color_white));
            flOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_blue));
        } else {
            selectOvertimeType(0);
        }
        // This replaces the empty text that disableEdit put in the remarks box.
        tvRemarks.setText(recordWorkBean.getRemarks());
        // For example "a,b" becomes [a, b, ""]: a trailing empty entry is added only while there
        // are fewer than 6 images.
        if (!TextUtils.isEmpty(recordWorkBean.getRemarkImg())) {
            imgList.clear();
            imgList.addAll(splitImages(recordWorkBean.getRemarkImg()));
            if (imgList.size() < 6) {
                imgList.add("");
            }
            imgAdapter.notifyDataSetChanged();
        }

        //销账标准
        if (wageStandard == null) {
            wageStandard = new WageStandardBean();
        }
        // The standard takes a fixed id and copies every rate from the record, so showWageStandard
        // describes the rates the record was saved with.
        wageStandard.setId("0000001111");
        wageStandard.setWageType(recordWorkBean.getWageType());
        wageStandard.setWorkHours(recordWorkBean.getWoekHours());
        wageStandard.setMoney(recordWorkBean.getMoney());
        wageStandard.setAddMoney(recordWorkBean.getAddMoney());
        wageStandard.setRecordType(recordWorkBean.getRecordType());
        showWageStandard();

        // The stored amount is shown as is; calculateWages is not called here.
        tvWages.setText("￥" + recordWorkBean.getTodayMoney());
        rfWages.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the button bar and disables every attendance, overtime and remarks control, so the
     * record can only be viewed.
     */
    private void disableEdit() {
        flBut.setVisibility(View.GONE);
        tvAWorker.setEnabled(false);
        tvHalfWorker.setEnabled(false);
        tvRest.setEnabled(false);
        flHour.setEnabled(false);
        tvHour.setEnabled(false);
        tvHour0.setEnabled(false);
        tvNoOvertime.setEnabled(false);
        flOvertime.setEnabled(false);
        tvOvertime.setEnabled(false);
        tvOvertime0.setEnabled(false);
        tvRemarks.setEnabled(false);
        tvRemarks.setText("");
    }


    /**
     * Opens the hour picker seeded with overtimeHours when type is 1, otherwise with workHours. On
     * selection, type 3 writes workHours and sets workState to 3, while any other type writes
     * overtimeHours; both branches then refresh the wage text.
     */
    private void showHourDialog(int type) {
        HourSelectDialog dialog;
        dialog = new HourSelectDialog(getContext(),
                R.style.dialog, type == 1 ? overtimeHours : workHours, new HourSelectDialog.OnHourSelectedListener() {
            @Override
            public void onHourSelected(HourBean bean) {
                if (type == 3) {
                    tvAWorker.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
                    tvHalfWorker.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
                    tvRest.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
                    tvHour.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
                    tvAWorker.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
                    tvHalfWorker.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
                    tvRest.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
                    flHour.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
                    tvHour.setVisibility(View.GONE);
                    tvHour0.setVisibility(View.VISIBLE);
                    tvHour0.setText(bean.getsH());
                    workHours = bean.getfH();
                    tvHour.setTextColor(getContext().getResources().getColor(R.color.app_color_white));
                    flHour.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_blue));
                    workState = 3;
                    tvWages.setText("￥" + calculateWages());
                } else {
                    tvNoOvertime.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
                    tvOvertime.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
                    tvNoOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
                    flOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
                    overtimeHours = bean.getfH();
                    tvOvertime.setVisibility(View.GONE);
                    tvOvertime0.setVisibility(View.VISIBLE);
                    tvOvertime0.setText(bean.getsH());
                    tvOvertime.setTextColor(getContext().getResources().getColor(R.color.app_color_white));
                    flOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_blue));
                    tvWages.setText("￥" + calculateWages());
                }

            }
        });
        dialog.show();
    }

    /**
     * Splits a comma-separated image string into a fixed-size list, dropping one leading comma:
     * ",a,b" gives [a, b]. Blank or null input returns null, so callers check for emptiness first.
     */
    private List<String> splitImages(String image) {
        List<String> imgList = null;
        if (image != null && image.trim().length() > 0) {
            //去除开头的分隔符
            if (image.startsWith(",")) {
                image = image.substring(1);
            }
            //当图片大于1张时
            if (image.contains(",")) {
                imgList = Arrays.asList(image.split("\\,"));
            } else {
                imgList = Arrays.asList(image);
            }
        }
        return imgList;
    }

    /*** 计算数值 **/
    private String calculateWages() {
        if (wageStandard == null) return "";
        double wages = 0;
        if (workState == 3) {
            wages = (workHours / wageStandard.getWorkHours()) * wageStandard.getMoney();
        } else {
            if (workState == 0) wages = wageStandard.getMoney() * 1.0;
            else if (workState == 1) wages = wageStandard.getMoney() * 0.5;
            else if (workState == 2) wages = 0.0;
        }
        if (overtimeHours > 0) {
            if (wageStandard.getWageType() == 1) {
                wages += ((overtimeHours / wageStandard.getRecordType()) * wageStandard.getMoney());
            } else {
                wages += (overtimeHours * wageStandard.getAddMoney());
            }
        }
        return String.format("%.2f", wages);
    }


    /*** image  */
    private void initImgList() {
        // Starts with a single empty entry so the grid has one cell even before any image is
        // loaded.
        imgList = new ArrayList<>();
        imgList.add("");
        imgAdapter = new AddImgListAdapter(imgList, getContext(), true);
        // Three columns with 5 dp spacing.
        rvImg.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(5.0F),
                false));
        rvImg.setAdapter(imgAdapter);
        // Both actions are left empty because the screen is read-only.
        imgAdapter.setOnItemActionListener(new AddImgListAdapter.OnItemActionListener() {
            @Override
            public void onAddClick(int position) {
            }

            @Override
            public void onDeleteClick(int position) {
            }
        });
    }

    /**
     * Formats a dash-separated date for display: the text before the first dash becomes the year,
     * the text between the first and last dash the month, and the text after the last dash the
     * day. A part whose dash is missing is left blank, but its unit character is still appended
     * for the year and day.
     */
    private void showDate(String date) {
        StringBuilder sb = new StringBuilder();
        int year = date.indexOf("-");
        int month = date.lastIndexOf("-");
        sb.append(year > 0 ? date.substring(0, year) : "").append("年");
        if (year > 0 && month > 0) {
            sb.append(month > 0 ? date.substring(year + 1, month) : "").append("月");
        }
        sb.append(month > 0 ? date.substring(month + 1) : "").append("日");
        tvTime.setText(sb);
    }


    /**
     * Builds the two-line rate summary: regular hours and money per work unit, then overtime as
     * recordType hours per unit, or as addMoney per hour when wage type is 2.
     */
    private void showWageStandard() {
        if (wageStandard != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("上班：").append(wageStandard.getWorkHours()).append("小时=")
                    .append(wageStandard.getMoney()).append("元=1个工\n")
                    .append("加班：");
            if (wageStandard.getWageType() != 2) {
                sb.append(wageStandard.getRecordType()).append("小时=1个工");
            } else {
                sb.append(wageStandard.getAddMoney()).append("元=1小时");
            }
            tvSetSalaryStandard.setText(sb);;
        }
    }


    /**
     * Stores the record under "mRwb", the key preInitView reads back.
     */
    public static ShowSpotWorkFragment newInstance(RecordWorkBean rwb) {
        Bundle args = new Bundle();
        args.putParcelable("mRwb", rwb);
        ShowSpotWorkFragment fragment = new ShowSpotWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //0全出勤,1半出勤,2休息,3输入 全出勤时间
    private void selectWorkType(int type) {
        if (type < 3) {
            tvAWorker.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvHalfWorker.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvRest.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvHour.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvAWorker.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            tvHalfWorker.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            tvRest.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            flHour.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            tvHour.setVisibility(View.VISIBLE);
            tvHour0.setVisibility(View.GONE);
            workHours = 0;
            tvHour.setText(0 + "小时");
            workState = type;
        }
        switch (type) {
            case 0://全出勤
                tvAWorker.setTextColor(getContext().getResources().getColor(R.color.app_color_white));
                tvAWorker.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_blue));
                tvWages.setText("￥" + calculateWages());
                break;
            case 1://半出勤
                tvHalfWorker.setTextColor(getContext().getResources().getColor(R.color.app_color_white));
                tvHalfWorker.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_blue));
                tvWages.setText("￥" + calculateWages());
                break;
            case 2://休息
                tvRest.setTextColor(getContext().getResources().getColor(R.color.app_color_white));
                tvRest.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_blue));
                tvWages.setText("￥" + calculateWages());
                break;
            case 3://输入
                showHourDialog(3);
                break;
        }

    }

    //0 无加班 1 加班
    private void selectOvertimeType(int type) {
        if (type < 1) {
            //无加班
            tvNoOvertime.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvOvertime.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvNoOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            flOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            tvOvertime.setVisibility(View.VISIBLE);
            tvOvertime0.setVisibility(View.GONE);
            overtimeHours = 0;
            tvOvertime.setText(0 + "小时");
        }
        switch (type) {
            case 0://无加班
                tvNoOvertime.setTextColor(getContext().getResources().getColor(R.color.app_color_white));
                tvNoOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_blue));
                tvWages.setText("￥" + calculateWages());
                break;
            case 1://加班
                showHourDialog(1);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields bound in loadData; this assumes loadData ran and set unbinder.
        unbinder.unbind();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show_spot_work;
    }


}
