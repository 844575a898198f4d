/*
 * Ties IncomeExpenditureFragment's form views to its fields and routes clicks on five views to its
 * onClick method. The form views include text views, two EditText inputs, a RadiusFrameLayout, an
 * image RecyclerView and a LinearLayout. The constructor looks up each id in source in order and
 * stores the typed views on target; it also keeps every clickable view in a member of this object.
 * unbind is valid once, after construction: it nulls the ten target fields and then removes the
 * five listeners.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusFrameLayout;
import com.fenvorix.jxzl.R;

public class IncomeExpenditureFragment_ViewBinding implements Unbinder {
  private IncomeExpenditureFragment target;

  /**
   * viewTvSave mirrors target.tvSave so that its listener can be detached after the field is
   * nulled.
   */
  private View viewTvSave;

  private View firstClickView;

  private View secondClickView;

  /**
   * viewRtDelect and thirdClickView hold views that have no field on target, so unbind reaches
   * them only through these members.
   */
  private View viewRtDelect;

  private View thirdClickView;

  @UiThread
  public IncomeExpenditureFragment_ViewBinding(final IncomeExpenditureFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvEntryName = Utils.findRequiredViewAsType(source, R.id.tv_entry_name, "field 'tvEntryName'", TextView.class);
    target.tvWorkmatesName = Utils.findRequiredViewAsType(source, R.id.tv_workmates_name, "field 'tvWorkmatesName'", TextView.class);
    target.rfWorkmatesName = Utils.findRequiredViewAsType(source, R.id.rf_workmates_name, "field 'rfWorkmatesName'", RadiusFrameLayout.class);
    // tv_time is bound as a plain field with no listener, so a tap on it does not reach onClick
    // through this binding.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.inputMoneyNumb = Utils.findRequiredViewAsType(source, R.id.input_money_numb, "field 'inputMoneyNumb'", EditText.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", EditText.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
    // If any lookup throws, the constructor aborts and leaves no binding to unbind, while
    // listeners attached before that point stay on their views.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewTvSave = view;
    // All five listeners share the debouncing rule: a tap that arrives before the previous click
    // is handled is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    // firstClickView and secondClickView have no fields. Each must exist in the layout, or
    // binding throws.
    view = Utils.findRequiredView(source, R.id.ll_to_take_notes, "method 'onClick'");
    firstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_consumption_type, "method 'onClick'");
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rt_delect, "method 'onClick'");
    viewRtDelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onClick'");
    thirdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeExpenditureFragment target = this.target;
    // Clearing this.target first means a second unbind throws IllegalStateException instead of
    // repeating the work.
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

    // Each listener holds target, so removing all five keeps these views from holding the
    // fragment.
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    firstClickView.setOnClickListener(null);
    firstClickView = null;
    secondClickView.setOnClickListener(null);
    secondClickView = null;
    viewRtDelect.setOnClickListener(null);
    viewRtDelect = null;
    thirdClickView.setOnClickListener(null);
    thirdClickView = null;
  }
}
