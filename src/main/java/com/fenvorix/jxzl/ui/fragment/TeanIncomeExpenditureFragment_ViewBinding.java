/*
 * Connects a TeanIncomeExpenditureFragment to its layout. The constructor fills the fragment's
 * view fields by required id lookups and routes six clickable views through debouncing listeners
 * to the fragment's onClick(View). Only one of those six, tv_select_all, also becomes a fragment
 * field; the rest are held only here so that unbind() can detach them. unbind() clears fields and
 * listeners and throws if it is called twice.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;
import com.aries.ui.view.radius.RadiusLinearLayout;

public class TeanIncomeExpenditureFragment_ViewBinding implements Unbinder {
  private TeanIncomeExpenditureFragment fragment;

  private View selectAllView;

  private View timeFrame;

  private View addMenView;

  private View reduceMenView;

  private View extraClickView;

  private View saveView;

  /**
   * Binding has to happen on the main thread, and each lookup throws with the quoted description
   * if its id is missing from source or has another view class.
   */
  @UiThread
  public TeanIncomeExpenditureFragment_ViewBinding(TeanIncomeExpenditureFragment target,
      View source) {
    this.fragment = target;

    target.tvEntryName = Utils.findRequiredViewAsType(source, R.id.tv_entry_name, "field 'tvEntryName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The text view tvTime gets no listener here; taps for the time are taken on ll_to_take_notes
    // instead.
    View view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onClick'");
    target.tvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvMen = Utils.findRequiredViewAsType(source, R.id.rv_men, "field 'rvMen'", RecyclerView.class);
    target.rlMen = Utils.findRequiredViewAsType(source, R.id.rl_men, "field 'rlMen'", RadiusLinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.inputMoneyNumb = Utils.findRequiredViewAsType(source, R.id.input_money_numb, "field 'inputMoneyNumb'", EditText.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", EditText.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
    // From here on the views are bound only for clicks, so each exists solely in a private field
    // that unbind uses.
    view = Utils.findRequiredView(source, R.id.ll_to_take_notes, "method 'onClick'");
    timeFrame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    addMenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reduce_workers, "method 'onClick'");
    reduceMenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // extraClickView holds the view with id ll_consumption_type and forwards its taps to the same
    // onClick as the others.
    view = Utils.findRequiredView(source, R.id.ll_consumption_type, "method 'onClick'");
    extraClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The fragment reference is cleared first, so a repeated call stops at the null check with an
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    TeanIncomeExpenditureFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.tvEntryName = null;
    target.tvTime = null;
    target.tvSelectAll = null;
    target.rvMen = null;
    target.rlMen = null;
    target.tvType = null;
    target.inputMoneyNumb = null;
    target.tvRemarks = null;
    target.rvImg = null;

    // Each listener is removed before the reference is dropped, which releases the fragment that
    // the anonymous listener captured.
    this.selectAllView.setOnClickListener(null);
    this.selectAllView = null;
    this.timeFrame.setOnClickListener(null);
    this.timeFrame = null;
    this.addMenView.setOnClickListener(null);
    this.addMenView = null;
    this.reduceMenView.setOnClickListener(null);
    this.reduceMenView = null;
    this.extraClickView.setOnClickListener(null);
    this.extraClickView = null;
    this.saveView.setOnClickListener(null);
    this.saveView = null;
  }
}
