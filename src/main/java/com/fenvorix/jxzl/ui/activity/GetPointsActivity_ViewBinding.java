/*
 * Attaches click listeners for the points screen's four buttons, all of which call the activity's
 * onClick(View), where the view id chooses the action. No views are stored in the activity's
 * fields; the binding keeps its own references so unbind() can detach them. The constructor must
 * run before any click is handled, and unbind() may be called only once; a second call throws
 * IllegalStateException.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;

public class GetPointsActivity_ViewBinding implements Unbinder {
  private GetPointsActivity target;

  /**
   * view2 to view5 hold jfInvitation, jfRecharge, tvHhl and tvJoin, in the order they are bound.
   */
  private View view2;

  private View view3;

  private View view4;

  private View view5;

  @UiThread
  public GetPointsActivity_ViewBinding(final GetPointsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the layout lacks this id, so every one of
    // the four ids has to exist in activity_getpoints.
    view = Utils.findRequiredView(source, R.id.jfInvitation, "method 'onClick'");
    view2 = view;
    // Debouncing drops a second tap that arrives before the first has been dispatched, so a double
    // tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.jfRecharge, "method 'onClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHhl, "method 'onClick'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvJoin, "method 'onClick'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GetPointsActivity target = this.target;
    // A null target means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops their captured reference to the activity.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
  }
}
