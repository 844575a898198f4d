/*
 * Shows one income or expense record in read-only form; a paramType of 2 selects the income
 * wording. newInstance stores the type and the RecordWorkBean in the arguments, and preInitView
 * reads them back. loadData binds the views and finishes the host activity when the record or its
 * id is missing; otherwise it adjusts the prompts for income, disables the inputs, builds the
 * image grid and fills the views from the record. fillData needs imgList and imgAdapter from
 * initImgList, so those two calls must keep their order.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.fenvorix.jxzl.bean.PutOutTypeBean;
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShowIncomeExpenditureFragment extends BaseFragment {

    /**
     * Any value other than 2 keeps the expense wording and allows the worker row to be shown.
     */
    private int paramType = 1;//2收入
    private RecordWorkBean recordWork;
    /**
     * Rebuilt in fillData from the record's type name and type value.
     */
    private PutOutTypeBean outPutType;
    Unbinder unbinder;
    @BindView(R.id.tvName)
    TextView tvWorkmatesName;//员工姓名
    @BindView(R.id.rfName)
    RadiusFrameLayout rfWorkmatesName;
    @BindView(R.id.tvEntryName)
    TextView tvEntryName;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.money_numb)
    EditText inputMoneyNumb;
    @BindView(R.id.inputRemarksText)
    EditText tvRemarks;//备注
    @BindView(R.id.tvTime)
    TextView tvTime;//选择时间
    @BindView(R.id.rvImg)
    RecyclerView rvImg;
    private AddImgListAdapter imgAdapter;
    private List<String> imgList;

    @BindView(R.id.tvSave)
    TextView tvSave;

    @BindView(R.id.ll_edit)
    LinearLayout llEdit;

    private CalendarBean calendar;

    public static ShowIncomeExpenditureFragment newInstance(int paramType, RecordWorkBean item) {
        Bundle args = new Bundle();
        // The int is stored boxed and read back with getInt under the same key in preInitView.
        args.putSerializable("param_type", paramType);
        args.putParcelable("mRw", item);
        ShowIncomeExpenditureFragment fragment = new ShowIncomeExpenditureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Drops one leading comma and splits the rest on commas, so ",x.jpg,y.jpg" yields [x.jpg,
     * y.jpg]. Null or blank input gives null, and fillData copies the fixed-size result into
     * imgList.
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

    private void fillData() {
        if (recordWork.getProjectGroup() != null) {
            tvEntryName.setText(recordWork.getProjectGroup().getProjectName());
        }
        // The date is shown and kept in calendar only when the record has a non-empty date string.
        if (!TextUtils.isEmpty(recordWork.getAddDateStr())) {
            setDateText(recordWork.getAddDateStr());
            calendar = new CalendarBean();
            calendar.setDate(recordWork.getAddDateStr());
        }
        // The worker row is shown only for non-income records that name a worker.
        if (recordWork.getWorkers() != null && paramType!=2) {
            rfWorkmatesName.setVisibility(View.VISIBLE);
            tvWorkmatesName.setText(recordWork.getWorkers().getName());
        }

        // fillData runs after loadData sets the income prompt, so the record's type name replaces
        // that prompt in tvType.
        tvType.setText(recordWork.getOutPutTypeName());
        outPutType = new PutOutTypeBean();
        outPutType.setLabel(recordWork.getOutPutTypeName());
        outPutType.setValue(recordWork.getOutPutType());
        inputMoneyNumb.setText(recordWork.getMoney() + "");
        tvRemarks.setText(recordWork.getRemarks());
        // Replaces the placeholder with the stored images and adds one empty entry back when fewer
        // than six remain, so four images give five entries and six give six.
        if (!TextUtils.isEmpty(recordWork.getRemarkImg())) {
            imgList.clear();
            imgList.addAll(splitImages(recordWork.getRemarkImg()));
            if (imgList.size() < 6) imgList.add("");
            imgAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Creates imgList with one empty entry and attaches the adapter. It must run before fillData,
     * which refills this list and notifies imgAdapter.
     */
    private void initImgList() {
        imgList = new ArrayList<>();
        imgList.add("");
        imgAdapter = new AddImgListAdapter(imgList, this.getContext(), true);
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
     * Rewrites a dash-separated date with 年, 月 and 日 after the year, month and day parts, so
     * "yyyy-MM-dd" becomes "yyyy年MM月dd日"; a string with no dash gives "年日".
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
     * Only the money and remarks inputs are disabled; the type and date views keep their state.
     */
    private void disableInput() {
        inputMoneyNumb.setEnabled(false);
        tvRemarks.setEnabled(false);
    }




    @Override
    protected void preInitView() {
        super.preInitView();
        Bundle args = getArguments();
        if (args != null) {
            // Falls back to 1, the expense wording, when the key is absent.
            paramType = args.getInt("param_type",1);
            recordWork = (RecordWorkBean) args.getParcelable("mRw");
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        unbinder = ButterKnife.bind(this, rootView);
        if (recordWork == null || TextUtils.isEmpty(recordWork.getId())) {
            if (getActivity() != null)
                getActivity().finish();
            return;
        }
        // Only the money hint lasts for income records, because fillData later replaces the text
        // of tvType.
        if (paramType == 2) {
            tvType.setText("请选择收入类型");
            inputMoneyNumb.setHint("请输入收入金额");
        }

        disableInput();
        initImgList();
        fillData();
        // Hides the save control and shows the llEdit container instead.
        tvSave.setVisibility(View.GONE);
        llEdit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_income_expenditure;
    }

}
