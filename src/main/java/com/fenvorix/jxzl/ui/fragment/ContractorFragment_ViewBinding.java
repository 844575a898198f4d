/*
 * Wires ContractorFragment's form views to its fields and sends clicks on tv_time, tv_save,
 * rt_delect and tv_edit to its single onClick method. The form views include text views, three
 * EditTexts, a RadiusFrameLayout, an image RecyclerView and a LinearLayout. The constructor finds
 * each id in source, casts the view to the declared type and stores it on target; this object also
 * keeps its own reference to every clickable view. unbind clears this.target first, then nulls the
 * ten fields, then detaches the four listeners, so it can run only once.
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

public class ContractorFragment_ViewBinding implements Unbinder {
  private ContractorFragment target;

  /**
   * viewTvTime and viewTvSave duplicate target.tvTime and target.tvSave so that unbind can detach
   * their listeners after those fields are nulled.
   */
  private View viewTvTime;

  private View viewTvSave;

  /**
   * rt_delect is bound for its click only, so this member is its sole reference.
   */
  private View viewRtDelect;

  /**
   * Holds a view that gets no field on target, only the click handler.
   */
  private View clickView;

  @UiThread
  public ContractorFragment_ViewBinding(final ContractorFragment target, View source) {
    this.target = target;

    View view;
    // All four listeners call the same target.onClick with the clicked view, so that method has to
    // tell the views apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    viewTvTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvWorkmatesName = Utils.findRequiredViewAsType(source, R.id.tv_workmates_name, "field 'tvWorkmatesName'", TextView.class);
    target.rfWorkmatesName = Utils.findRequiredViewAsType(source, R.id.rf_workmates_name, "field 'rfWorkmatesName'", RadiusFrameLayout.class);
    target.tvEntryName = Utils.findRequiredViewAsType(source, R.id.tv_entry_name, "field 'tvEntryName'", TextView.class);
    target.etItemName = Utils.findRequiredViewAsType(source, R.id.et_item_name, "field 'etItemName'", EditText.class);
    // tv_remarks must be an EditText, or a subclass of one, in the layout; otherwise the cast
    // check throws IllegalStateException.
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", EditText.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rt_delect, "method 'onClick'");
    viewRtDelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onClick'");
    clickView = view;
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
    ContractorFragment target = this.target;
    // Reading and clearing this.target before anything else makes a repeated unbind fail here
    // instead of touching the views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Each listener captures target, so detaching them keeps the views from holding the fragment
    // after unbind.
    viewTvTime.setOnClickListener(null);
    viewTvTime = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewRtDelect.setOnClickListener(null);
    viewRtDelect = null;
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
