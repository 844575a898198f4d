/*
 * Shows one contractor work record in read-only form. newInstance puts a RecordWorkBean into the
 * arguments and preInitView reads it back. loadData binds the views and finishes the host activity
 * when the record or its id is missing; otherwise it hides the editing controls, prepares the
 * image grid and fills the remaining views. fillData depends on initImgList having created imgList
 * and imgAdapter, and both depend on the binding done at the start of loadData.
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
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 记工记账 显示 包工部分
 */
public class ShowContractorFragment extends BaseFragment {
    /**
     * Set by ButterKnife.bind in loadData and released in onDestroyView.
     */
    Unbinder unbinder;

    @BindView(R.id.tvTime)
    TextView tvTime;//选择时间
    @BindView(R.id.tvName)
    TextView tvWorkmatesName;//员工姓名
    @BindView(R.id.rfName)
    RadiusFrameLayout rfWorkmatesName;

    @BindView(R.id.tvEntryName)
    TextView tvEntryName;
    @BindView(R.id.etName)
    EditText etItemName;//包工事项名称

    @BindView(R.id.inputRemarksText)
    EditText tvRemarks;//备注
    @BindView(R.id.etMoney)
    EditText etMoney;

    @BindView(R.id.rvImg)
    RecyclerView rvImg;
    /**
     * imgList is given to imgAdapter at construction; fillData later refills it in place and then
     * notifies the adapter.
     */
    private AddImgListAdapter imgAdapter;
    private List<String> imgList;

    @BindView(R.id.tvSave)
    TextView tvSave;

    @BindView(R.id.ll_edit)
    LinearLayout llEdit;

    @BindView(R.id.flBut)
    FrameLayout flBut;

    /**
     * Built from the record's date string in fillData and stays null when the record has no date.
     */
    private CalendarBean calendar;
    private RecordWorkBean recordWork;


    public static ShowContractorFragment newInstance(RecordWorkBean item) {
        Bundle args = new Bundle();
        // The key must match the one preInitView reads back.
        args.putParcelable("mRwb", item);
        ShowContractorFragment fragment = new ShowContractorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Splits a comma-separated list of image paths after dropping one leading comma, so
     * ",a.jpg,b.jpg" yields [a.jpg, b.jpg] and "a.jpg" yields [a.jpg]. Returns null for null or
     * blank input. The Arrays.asList result has a fixed size, so fillData copies it into imgList
     * instead of using it directly.
     */
    private List<String> splitImages(String str) {
        List<String> imgList = null;
        if (str != null && str.trim().length()>0) {
            if (str.startsWith(",")) str = str.substring(1);
            if (str.contains(",")) {
                String[] imgs = str.split("\\,");
                imgList = Arrays.asList(imgs);
            } else {
                imgList = Arrays.asList(str);
            }
        }
        return imgList;
    }

    private void initImgList() {
        // Seeded with one empty string, the same placeholder that fillData appends after the real
        // images.
        imgList = new ArrayList<>();
        imgList.add("");
        imgAdapter = new AddImgListAdapter(imgList, this.getContext(), true);
        // A new decoration is added on every call, so calling this more than once for the same
        // view would stack the spacing.
        rvImg.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(5.0F), false));
        rvImg.setAdapter(imgAdapter);
        imgAdapter.setOnItemActionListener(new AddImgListAdapter.OnItemActionListener() {
            @Override
            public void onAddClick(int position) {

            }

            @Override
            public void onDeleteClick(int position) {}
        });
    }



    /**
     * Copies the record into the views. The project name and the worker row are set only when
     * those objects are present, and the money becomes text through string concatenation.
     */
    private void fillData() {
        if (recordWork.getProjectGroup() != null) {
            tvEntryName.setText(recordWork.getProjectGroup().getProjectName());
        }
        etItemName.setText(recordWork.getBaojobPgname());
        if (!TextUtils.isEmpty(recordWork.getAddDateStr())) {
            setDateText(recordWork.getAddDateStr());
            // The calendar holds the same date string shown in tvTime, and disabling tvTime keeps
            // that date from being changed here.
            calendar = new CalendarBean();
            calendar.setDate(recordWork.getAddDateStr());
            tvTime.setEnabled(false);
        }
        if (recordWork.getWorkers() != null) {
            rfWorkmatesName.setVisibility(View.VISIBLE);
            tvWorkmatesName.setText(recordWork.getWorkers().getName());
        }
        etMoney.setText(recordWork.getTodayMoney() + "");
        tvRemarks.setText(recordWork.getRemarks());
        if (!TextUtils.isEmpty(recordWork.getRemarkImg())) {
            // Replaces the placeholder with the stored images and adds one empty entry back when
            // fewer than six remain, so four images give five entries and six images give six.
            imgList.clear();
            imgList.addAll(splitImages(recordWork.getRemarkImg()));
            if (imgList.size() < 6) imgList.add("");
            imgAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Rewrites a dash-separated date as year, month and day parts followed by 年, 月 and 日, so
     * "yyyy-MM-dd" becomes "yyyy年MM月dd日". A string with no dash leaves the year and day parts
     * empty and gives "年日".
     */
    private void setDateText(String dateStr) {
        StringBuilder time = new StringBuilder();
        int indexA = dateStr.indexOf("-");
        int indexB = dateStr.lastIndexOf("-");
        time.append(indexA>0 ? dateStr.substring(0,indexA) : "");
        time.append("年");
        if (indexA>0 && indexB>0) {
            time.append(dateStr.substring(indexA+1,indexB));
            time.append("月");
        }
        time.append((indexB>0 ? dateStr.substring(indexB+1) : ""));
        time.append("日");
        tvTime.setText(time);
    }

    /**
     * Hides the button area and the editable inputs; the project, worker and image views are left
     * as they are.
     */
    private void hideEditControls() {
        flBut.setVisibility(View.GONE);
        tvRemarks.setVisibility(View.GONE);
        etItemName.setVisibility(View.GONE);
        tvTime.setVisibility(View.GONE);
        etMoney.setVisibility(View.GONE);
    }


    @Override
    protected void preInitView() {
        super.preInitView();
        // loadData relies on the recordWork set here. Without arguments it stays null, and
        // loadData then closes the activity.
        Bundle args = getArguments();
        if (args != null) {
            recordWork = args.getParcelable("mRwb");
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        unbinder = ButterKnife.bind(this, rootView);
        // A record with an empty id is treated like a missing record: the host activity is
        // finished and no view is filled.
        if (recordWork == null || TextUtils.isEmpty(recordWork.getId())) {
            if (getActivity() != null)
                getActivity().finish();
            return;
        }
        hideEditControls();
        initImgList();
        fillData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in loadData.
        unbinder.unbind();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contractor;
    }
}
