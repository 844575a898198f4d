/*
 * Assigns TeamBookkeepingActivity's two indicator views and its ViewPager from source. It also
 * gives llZc and llSr debounced click listeners that both call onClick(View) with the clicked
 * view, and onClick tells the two tabs apart by that view's id. unbind clears the fields and
 * removes both listeners, and may run only once.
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

public class TeamBookkeepingActivity_ViewBinding implements Unbinder {
  private TeamBookkeepingActivity target;

  /**
   * Kept only so unbind can remove the listener from llZc; incomeTabView does the same for llSr.
   */
  private View expenseTabView;

  private View incomeTabView;

  @UiThread
  public TeamBookkeepingActivity_ViewBinding(final TeamBookkeepingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the description text, when the id is absent. A missing view
    // therefore fails at binding time rather than later as a null field.
    target.vSelect1 = Utils.findRequiredView(source, R.id.vSelect1, "field 'vSelect1'");
    target.vSelect2 = Utils.findRequiredView(source, R.id.vSelect2, "field 'vSelect2'");
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.llZc, "method 'onClick'");
    expenseTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes v through so onClick can switch on its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSr, "method 'onClick'");
    incomeTabView = view;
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
    TeamBookkeepingActivity target = this.target;
    // A second unbind throws here, because target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSelect1 = null;
    target.vSelect2 = null;
    target.vp = null;

    // Each saved view has its listener removed before its reference is dropped.
    expenseTabView.setOnClickListener(null);
    expenseTabView = null;
    incomeTabView.setOnClickListener(null);
    incomeTabView = null;
  }
}
