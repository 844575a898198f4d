/*
 * Assigns ShowContractorFragment's view fields from an inflated layout by id and clears them again
 * on unbind. Each lookup requires the view to exist with the declared type, so the layout must
 * provide all eleven ids. No click listeners are set, so unbind only nulls the fields, and a
 * second call throws.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;
import com.aries.ui.view.radius.RadiusFrameLayout;

public class ShowContractorFragment_ViewBinding implements Unbinder {
  private ShowContractorFragment target;

  @UiThread
  public ShowContractorFragment_ViewBinding(ShowContractorFragment target, View source) {
    this.target = target;

    // Any id missing from source, or any view of the wrong class, stops binding here with an
    // exception naming the field.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvWorkmatesName = Utils.findRequiredViewAsType(source, R.id.tv_workmates_name, "field 'tvWorkmatesName'", TextView.class);
    target.rfWorkmatesName = Utils.findRequiredViewAsType(source, R.id.rf_workmates_name, "field 'rfWorkmatesName'", RadiusFrameLayout.class);
    target.tvEntryName = Utils.findRequiredViewAsType(source, R.id.tv_entry_name, "field 'tvEntryName'", TextView.class);
    target.etItemName = Utils.findRequiredViewAsType(source, R.id.et_item_name, "field 'etItemName'", EditText.class);
    // tvRemarks is bound as an EditText, so the fragment field must keep that type for the cast
    // check to pass.
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", EditText.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    target.flBut = Utils.findRequiredViewAsType(source, R.id.flBut, "field 'flBut'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowContractorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.tvTime = null;
    target.tvWorkmatesName = null;
    target.rfWorkmatesName = null;
    target.tvEntryName = null;
    target.etItemName = null;
    target.tvRemarks = null;
    target.etMoney = null;
    target.rvImg = null;
    target.tvSave = null;
    target.llEdit = null;
    target.flBut = null;
  }
}
