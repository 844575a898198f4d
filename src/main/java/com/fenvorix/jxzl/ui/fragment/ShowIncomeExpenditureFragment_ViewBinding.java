/*
 * Assigns ShowIncomeExpenditureFragment's view fields from an inflated layout by id and nulls them
 * on unbind. Each of the ten lookups needs its view present with the declared type; otherwise
 * binding fails with an exception naming the field. There are no listeners to clear, and a second
 * unbind throws because target is cleared first.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;
import com.aries.ui.view.radius.RadiusFrameLayout;

public class ShowIncomeExpenditureFragment_ViewBinding implements Unbinder {
  private ShowIncomeExpenditureFragment target;

  @UiThread
  public ShowIncomeExpenditureFragment_ViewBinding(ShowIncomeExpenditureFragment target,
      View source) {
    this.target = target;

    // The binding order has no effect; each field is looked up independently in source.
    target.tvEntryName = Utils.findRequiredViewAsType(source, R.id.tv_entry_name, "field 'tvEntryName'", TextView.class);
    target.tvWorkmatesName = Utils.findRequiredViewAsType(source, R.id.tv_workmates_name, "field 'tvWorkmatesName'", TextView.class);
    target.rfWorkmatesName = Utils.findRequiredViewAsType(source, R.id.rf_workmates_name, "field 'rfWorkmatesName'", RadiusFrameLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    // inputMoneyNumb and tvRemarks are bound as EditText, so the fragment fields must keep that
    // type for the cast check to pass.
    target.inputMoneyNumb = Utils.findRequiredViewAsType(source, R.id.input_money_numb, "field 'inputMoneyNumb'", EditText.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", EditText.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowIncomeExpenditureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields is what makes a repeated call fail at the check above.
    this.target = null;

    target.tvEntryName = null;
    target.tvWorkmatesName = null;
    target.rfWorkmatesName = null;
    target.tvTime = null;
    target.tvType = null;
    target.inputMoneyNumb = null;
    target.tvRemarks = null;
    target.rvImg = null;
    target.tvSave = null;
    target.llEdit = null;
  }
}
