/*
 * Wires a SpotWorkFragment to the views of its inflated layout. The constructor finds each
 * required view under the given root by id, stores it in the fragment's fields, and attaches
 * debouncing click listeners that all forward to the fragment's single onClick(View). Views that
 * get a listener are also kept in this object's private fields so that unbind() can detach them
 * later. unbind() is meant to run once after construction: it clears the fragment's view fields
 * and the listeners, and a second call throws.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;
import com.aries.ui.view.radius.RadiusFrameLayout;

public class SpotWorkFragment_ViewBinding implements Unbinder {
  private SpotWorkFragment fragment;

  /**
   * This and the View fields below it hold only views that received a listener, so unbind can call
   * setOnClickListener(null) on each one. Views bound without a listener, such as rfTime or
   * tvWages, are not kept here.
   */
  private View timeView;

  private View setSalaryStandardView;

  private View aWorkerView;

  private View halfWorkerView;

  private View restView;

  private View hourFrame;

  private View noOvertimeView;

  private View overtimeFrame;

  private View saveView;

  /**
   * The views with ids rt_delect and tv_edit are bound for clicks only and get no fragment field,
   * so these two fields are the only references unbind has for detaching them.
   */
  private View firstClickView;

  private View secondClickView;

  /**
   * The constructor has to run on the main thread because it touches views. Each lookup throws an
   * IllegalStateException that names the quoted field or method if the id is missing or the view
   * has another class. A layout that lacks any of these ids therefore fails here, not later with a
   * null field.
   */
  @UiThread
  public SpotWorkFragment_ViewBinding(SpotWorkFragment target, View source) {
    this.fragment = target;

    target.tvEntryName = Utils.findRequiredViewAsType(source, R.id.tv_entry_name, "field 'tvEntryName'", TextView.class);
    target.rfEntryName = Utils.findRequiredViewAsType(source, R.id.rf_entryName, "field 'rfEntryName'", RadiusFrameLayout.class);
    target.tvWorkmatesName = Utils.findRequiredViewAsType(source, R.id.tv_workmates_name, "field 'tvWorkmatesName'", TextView.class);
    target.rfWorkmatesName = Utils.findRequiredViewAsType(source, R.id.rf_workmates_name, "field 'rfWorkmatesName'", RadiusFrameLayout.class);
    // The untyped lookup is kept in a local so the same view can be cast for the typed field,
    // saved for unbind and given a listener. The local is reused for each later control that takes
    // a click.
    View view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    timeView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // being dispatched, so a fast double tap reaches onClick once. The anonymous class captures
    // target, which keeps the fragment reachable from the view until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view to the same method, so the fragment's onClick has
        // to tell the controls apart by view id.
        target.onClick(p0);
      }
    });
    target.rfTime = Utils.findRequiredViewAsType(source, R.id.ll_to_take_notes, "field 'rfTime'", RadiusFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_setSalaryStandard, "field 'tvSetSalaryStandard' and method 'onClick'");
    target.tvSetSalaryStandard = Utils.castView(view, R.id.tv_setSalaryStandard, "field 'tvSetSalaryStandard'", TextView.class);
    setSalaryStandardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_aWorker, "field 'tvAWorker' and method 'onClick'");
    target.tvAWorker = Utils.castView(view, R.id.tv_aWorker, "field 'tvAWorker'", TextView.class);
    aWorkerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_halfWorker, "field 'tvHalfWorker' and method 'onClick'");
    target.tvHalfWorker = Utils.castView(view, R.id.tv_halfWorker, "field 'tvHalfWorker'", TextView.class);
    halfWorkerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rest, "field 'tvRest' and method 'onClick'");
    target.tvRest = Utils.castView(view, R.id.tv_rest, "field 'tvRest'", TextView.class);
    restView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvHour0 = Utils.findRequiredViewAsType(source, R.id.tv_hour0, "field 'tvHour0'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_hour, "field 'flHour' and method 'onClick'");
    target.flHour = Utils.castView(view, R.id.fl_hour, "field 'flHour'", FrameLayout.class);
    hourFrame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_noOvertime, "field 'tvNoOvertime' and method 'onClick'");
    target.tvNoOvertime = Utils.castView(view, R.id.tv_noOvertime, "field 'tvNoOvertime'", TextView.class);
    noOvertimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOvertime = Utils.findRequiredViewAsType(source, R.id.tv_overtime, "field 'tvOvertime'", TextView.class);
    target.tvOvertime0 = Utils.findRequiredViewAsType(source, R.id.tv_overtime0, "field 'tvOvertime0'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_overtime, "field 'flOvertime' and method 'onClick'");
    target.flOvertime = Utils.castView(view, R.id.fl_overtime, "field 'flOvertime'", FrameLayout.class);
    overtimeFrame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWages = Utils.findRequiredViewAsType(source, R.id.tv_wages, "field 'tvWages'", TextView.class);
    target.rfWages = Utils.findRequiredViewAsType(source, R.id.rf_wages, "field 'rfWages'", RadiusFrameLayout.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", EditText.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rt_delect, "method 'onClick'");
    firstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onClick'");
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The fragment reference is read and cleared before any other step. A repeated call therefore
   * finds null and throws, instead of calling methods on view fields that are already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SpotWorkFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.tvEntryName = null;
    target.rfEntryName = null;
    target.tvWorkmatesName = null;
    target.rfWorkmatesName = null;
    target.tvTime = null;
    target.rfTime = null;
    target.tvSetSalaryStandard = null;
    target.tvAWorker = null;
    target.tvHalfWorker = null;
    target.tvRest = null;
    target.tvHour = null;
    target.tvHour0 = null;
    target.flHour = null;
    target.tvNoOvertime = null;
    target.tvOvertime = null;
    target.tvOvertime0 = null;
    target.flOvertime = null;
    target.tvWages = null;
    target.rfWages = null;
    target.tvRemarks = null;
    target.rvImg = null;
    target.tvSave = null;
    target.llEdit = null;

    // Each listener is removed before its reference is dropped, which breaks the view-to-fragment
    // link held by the captured target.
    this.timeView.setOnClickListener(null);
    this.timeView = null;
    this.setSalaryStandardView.setOnClickListener(null);
    this.setSalaryStandardView = null;
    this.aWorkerView.setOnClickListener(null);
    this.aWorkerView = null;
    this.halfWorkerView.setOnClickListener(null);
    this.halfWorkerView = null;
    this.restView.setOnClickListener(null);
    this.restView = null;
    this.hourFrame.setOnClickListener(null);
    this.hourFrame = null;
    this.noOvertimeView.setOnClickListener(null);
    this.noOvertimeView = null;
    this.overtimeFrame.setOnClickListener(null);
    this.overtimeFrame = null;
    this.saveView.setOnClickListener(null);
    this.saveView = null;
    this.firstClickView.setOnClickListener(null);
    this.firstClickView = null;
    this.secondClickView.setOnClickListener(null);
    this.secondClickView = null;
  }
}
