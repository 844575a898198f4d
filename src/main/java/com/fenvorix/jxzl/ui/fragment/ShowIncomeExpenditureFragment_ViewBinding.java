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

import com.aries.ui.view.radius.RadiusFrameLayout;

/**
 * Binds ShowIncomeExpenditureFragment's view fields by resource id; every view is required, so a
 * missing one throws with its field name.
 */
public class ShowIncomeExpenditureFragment_ViewBinding implements Unbinder {
  private ShowIncomeExpenditureFragment target;

  @UiThread
  public ShowIncomeExpenditureFragment_ViewBinding(ShowIncomeExpenditureFragment target,
      View source) {
    // No click listeners are registered here, so unbind only needs to null the fields.
    this.target = target;

    target.tvEntryName = Utils.findRequiredViewAsType(source, 2131297040, "field 'tvEntryName'", TextView.class);
    target.tvWorkmatesName = Utils.findRequiredViewAsType(source, 2131297270, "field 'tvWorkmatesName'", TextView.class);
    target.rfWorkmatesName = Utils.findRequiredViewAsType(source, 2131296747, "field 'rfWorkmatesName'", RadiusFrameLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, 2131297181, "field 'tvTime'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, 2131297220, "field 'tvType'", TextView.class);
    target.inputMoneyNumb = Utils.findRequiredViewAsType(source, 2131296540, "field 'inputMoneyNumb'", EditText.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, 2131297156, "field 'tvRemarks'", EditText.class);
    target.rvImg = Utils.findRequiredViewAsType(source, 2131296808, "field 'rvImg'", RecyclerView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, 2131297159, "field 'tvSave'", TextView.class);
    target.llEdit = Utils.findRequiredViewAsType(source, 2131296619, "field 'llEdit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is cleared first so that a second unbind call throws instead of silently doing
    // nothing.
    ShowIncomeExpenditureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
