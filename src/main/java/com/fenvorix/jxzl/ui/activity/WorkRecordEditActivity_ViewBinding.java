/*
 * Fills WorkRecordEditActivity's two indicator views and its pager, and sends taps on both edit
 * tab frames to its onClick. unbind reverses this once and throws on a second call.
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

public class WorkRecordEditActivity_ViewBinding implements Unbinder {
  private WorkRecordEditActivity target;

  /**
   * tabView0 and tabView1 are held only so that unbind can remove the tab listeners.
   */
  private View tabView0;

  private View tabView1;

  @UiThread
  public WorkRecordEditActivity_ViewBinding(final WorkRecordEditActivity target, View source) {
    this.target = target;

    View view;
    target.vSelect0 = Utils.findRequiredView(source, R.id.v_select0, "field 'vSelect0'");
    target.vSelect1 = Utils.findRequiredView(source, R.id.v_select1, "field 'vSelect1'");
    // Besides finding the view, this call checks that it is a ViewPager before assigning it.
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.fl_edit_tab0, "method 'onClick'");
    tabView0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_edit_tab1, "method 'onClick'");
    tabView1 = view;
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
    // target is cleared before the views are released, so a repeat call fails at the null check
    // and never touches the nulled views.
    WorkRecordEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSelect0 = null;
    target.vSelect1 = null;
    target.vp = null;

    // Removing the listeners stops the tab frames from calling into the activity after unbind.
    tabView0.setOnClickListener(null);
    tabView0 = null;
    tabView1.setOnClickListener(null);
    tabView1 = null;
  }
}
