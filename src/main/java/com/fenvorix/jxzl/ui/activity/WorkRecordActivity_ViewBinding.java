/*
 * Fills WorkRecordActivity's four bound view fields from the inflated layout and routes taps on
 * its three tab frames to its onClick. unbind undoes both. findRequiredView throws if an id is
 * missing, so the layout must contain every id used here.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenvorix.jxzl.R;

public class WorkRecordActivity_ViewBinding implements Unbinder {
  private WorkRecordActivity target;

  /**
   * tabView0 to tabView2 hold the tab frames only so that unbind can detach their listeners.
   */
  private View tabView0;

  private View tabView1;

  private View tabView2;

  @UiThread
  public WorkRecordActivity_ViewBinding(final WorkRecordActivity target, View source) {
    this.target = target;

    View view;
    target.vSelect0 = Utils.findRequiredView(source, R.id.v_select0, "field 'vSelect0'");
    target.vSelect1 = Utils.findRequiredView(source, R.id.v_select1, "field 'vSelect1'");
    target.vSelect2 = Utils.findRequiredView(source, R.id.v_select2, "field 'vSelect2'");
    // This lookup also checks that the vp view really is a ViewPager before assigning it.
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.fl_record_tab0, "method 'onClick'");
    tabView0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_record_tab1, "method 'onClick'");
    tabView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_record_tab2, "method 'onClick'");
    tabView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local so it can be cleared first. A repeat call then finds null and
    // throws.
    WorkRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields leaves no view reachable through them after unbind.
    target.vSelect0 = null;
    target.vSelect1 = null;
    target.vSelect2 = null;
    target.vp = null;

    tabView0.setOnClickListener(null);
    tabView0 = null;
    tabView1.setOnClickListener(null);
    tabView1 = null;
    tabView2.setOnClickListener(null);
    tabView2 = null;
  }
}
