/*
 * Binds the views of a SpotWorkTeamFragment layout in the same way: required lookups by id fill
 * the fragment's fields, and every clickable control gets a debouncing listener that calls the
 * fragment's onClick(View). The constructor keeps the clickable views privately so that unbind()
 * can remove their listeners and null the fragment's fields. Construction must come first, and
 * unbind() may run only once.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;
import com.aries.ui.view.radius.RadiusTextView;

public class SpotWorkTeamFragment_ViewBinding implements Unbinder {
  private SpotWorkTeamFragment fragment;

  /**
   * This field and the other View fields hold the views that received listeners. They exist only
   * so unbind can detach those listeners again.
   */
  private View timeView;

  private View addMenView;

  private View reduceMenView;

  private View aWorkerView;

  private View halfWorkerView;

  private View restView;

  private View hourFrame;

  private View noOvertimeView;

  private View overtimeFrame;

  /**
   * tv_save is bound for clicks only and the fragment gets no field for it, so this is its only
   * reference.
   */
  private View saveView;

  /**
   * A missing id or a view of an unexpected class makes Utils throw an IllegalStateException
   * naming the quoted field, so a layout that lacks any listed id fails at bind time.
   */
  @UiThread
  public SpotWorkTeamFragment_ViewBinding(SpotWorkTeamFragment target, View source) {
    this.fragment = target;

    target.tvEntryName = Utils.findRequiredViewAsType(source, R.id.tv_entry_name, "field 'tvEntryName'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    timeView = view;
    // All listeners in this constructor ignore repeated taps that arrive while an earlier click is
    // still being dispatched. They capture target, so the view keeps the fragment alive until
    // unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    target.rvMen = Utils.findRequiredViewAsType(source, R.id.rv_men, "field 'rvMen'", RecyclerView.class);
    // The view with id tv_add is cast to RadiusTextView, not TextView, so replacing that widget in
    // the layout with another class makes binding throw.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAddmen' and method 'onClick'");
    target.tvAddmen = Utils.castView(view, R.id.tv_add, "field 'tvAddmen'", RadiusTextView.class);
    addMenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reduce_workers, "field 'tvReducemen' and method 'onClick'");
    target.tvReducemen = Utils.castView(view, R.id.tv_reduce_workers, "field 'tvReducemen'", RadiusTextView.class);
    reduceMenView = view;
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
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", EditText.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
    // The description names only the method because no field is assigned here.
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
   * Clearing this.fragment first makes the null check reject a second unbind before any listener
   * call could hit an already-nulled view field.
   */
  @Override
  @CallSuper
  public void unbind() {
    SpotWorkTeamFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Every fragment field set by the constructor is reset, so fragment code that runs after this
    // sees null instead of views from a torn-down hierarchy.
    target.tvEntryName = null;
    target.tvTime = null;
    target.tvSelectAll = null;
    target.rvMen = null;
    target.tvAddmen = null;
    target.tvReducemen = null;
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
    target.tvRemarks = null;
    target.rvImg = null;

    // Listeners are detached before the references go, breaking each view's link back to the
    // fragment through the captured target.
    this.timeView.setOnClickListener(null);
    this.timeView = null;
    this.addMenView.setOnClickListener(null);
    this.addMenView = null;
    this.reduceMenView.setOnClickListener(null);
    this.reduceMenView = null;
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
  }
}
