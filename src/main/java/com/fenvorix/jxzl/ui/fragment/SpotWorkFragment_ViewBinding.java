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

import com.aries.ui.view.radius.RadiusFrameLayout;

/**
 * Binds the views of SpotWorkFragment's layout into its fields and routes taps on eleven views to
 * its single onClick. Each view that gets a listener is also kept here so unbind can detach that
 * listener.
 */
public class SpotWorkFragment_ViewBinding implements Unbinder {
  private SpotWorkFragment fragment;

  private View timeView;

  private View setSalaryStandardView;

  private View aWorkerView;

  private View halfWorkerView;

  private View restView;

  private View hourFrame;

  private View noOvertimeView;

  private View overtimeFrame;

  private View saveView;

  private View firstClickView;

  private View secondClickView;

  /**
   * Every lookup is required: if the layout lacks any of these ids, or the view has the wrong
   * class, construction fails at once instead of leaving a null field. Must run on the UI thread,
   * after the view hierarchy exists.
   */
  @UiThread
  public SpotWorkFragment_ViewBinding(SpotWorkFragment target, View source) {
    this.fragment = target;

    target.tvEntryName = Utils.findRequiredViewAsType(source, 2131297040, "field 'tvEntryName'", TextView.class);
    target.rfEntryName = Utils.findRequiredViewAsType(source, 2131296742, "field 'rfEntryName'", RadiusFrameLayout.class);
    target.tvWorkmatesName = Utils.findRequiredViewAsType(source, 2131297270, "field 'tvWorkmatesName'", TextView.class);
    target.rfWorkmatesName = Utils.findRequiredViewAsType(source, 2131296747, "field 'rfWorkmatesName'", RadiusFrameLayout.class);
    // The same view serves as a field and as a click source, so it is fetched once, then cast and
    // stored for the listener.
    View view = Utils.findRequiredView(source, 2131297181, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, 2131297181, "field 'tvTime'", TextView.class);
    timeView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one has finished
    // posting, so rapid double taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All click targets share one handler; the fragment tells them apart by the view passed
        // in.
        target.onClick(p0);
      }
    });
    target.rfTime = Utils.findRequiredViewAsType(source, 2131296744, "field 'rfTime'", RadiusFrameLayout.class);
    view = Utils.findRequiredView(source, 2131297164, "field 'tvSetSalaryStandard' and method 'onClick'");
    target.tvSetSalaryStandard = Utils.castView(view, 2131297164, "field 'tvSetSalaryStandard'", TextView.class);
    setSalaryStandardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296931, "field 'tvAWorker' and method 'onClick'");
    target.tvAWorker = Utils.castView(view, 2131296931, "field 'tvAWorker'", TextView.class);
    aWorkerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297051, "field 'tvHalfWorker' and method 'onClick'");
    target.tvHalfWorker = Utils.castView(view, 2131297051, "field 'tvHalfWorker'", TextView.class);
    halfWorkerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297157, "field 'tvRest' and method 'onClick'");
    target.tvRest = Utils.castView(view, 2131297157, "field 'tvRest'", TextView.class);
    restView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHour = Utils.findRequiredViewAsType(source, 2131297052, "field 'tvHour'", TextView.class);
    target.tvHour0 = Utils.findRequiredViewAsType(source, 2131297053, "field 'tvHour0'", TextView.class);
    // The frame, not just its text views, takes the click, so a tap anywhere in the hour area
    // reaches onClick.
    view = Utils.findRequiredView(source, 2131296494, "field 'flHour' and method 'onClick'");
    target.flHour = Utils.castView(view, 2131296494, "field 'flHour'", FrameLayout.class);
    hourFrame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297088, "field 'tvNoOvertime' and method 'onClick'");
    target.tvNoOvertime = Utils.castView(view, 2131297088, "field 'tvNoOvertime'", TextView.class);
    noOvertimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOvertime = Utils.findRequiredViewAsType(source, 2131297093, "field 'tvOvertime'", TextView.class);
    target.tvOvertime0 = Utils.findRequiredViewAsType(source, 2131297094, "field 'tvOvertime0'", TextView.class);
    // As with the hour frame, the whole overtime frame is the click target.
    view = Utils.findRequiredView(source, 2131296498, "field 'flOvertime' and method 'onClick'");
    target.flOvertime = Utils.castView(view, 2131296498, "field 'flOvertime'", FrameLayout.class);
    overtimeFrame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWages = Utils.findRequiredViewAsType(source, 2131297227, "field 'tvWages'", TextView.class);
    target.rfWages = Utils.findRequiredViewAsType(source, 2131296746, "field 'rfWages'", RadiusFrameLayout.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, 2131297156, "field 'tvRemarks'", EditText.class);
    target.rvImg = Utils.findRequiredViewAsType(source, 2131296808, "field 'rvImg'", RecyclerView.class);
    view = Utils.findRequiredView(source, 2131297159, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, 2131297159, "field 'tvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llEdit = Utils.findRequiredViewAsType(source, 2131296619, "field 'llEdit'", LinearLayout.class);
    // These two ids are bound only for clicks; the fragment has no field for them, so the view is
    // kept only here, for unbinding.
    view = Utils.findRequiredView(source, 2131296785, "method 'onClick'");
    firstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297037, "method 'onClick'");
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Callable once: a second call throws because the fragment reference has already been cleared.
   * Subclasses overriding it must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    SpotWorkFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any repeated unbind fail fast at the check above.
    this.fragment = null;

    // Nulling the fragment's fields lets the old view tree be collected while the fragment itself
    // lives on, e.g. on its back stack.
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

    // Listeners are removed before the references drop, because each anonymous listener holds the
    // fragment and would keep it reachable from the view.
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
