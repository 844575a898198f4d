/*
 * Wires the back icon and the tv_now view of a VipDesActivity layout so that taps reach the
 * activity's onClick through ButterKnife's debouncing listener, which ignores rapid repeat taps.
 * The constructor must run before unbind, and unbind works only once.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenvorix.jxzl.R;

public class VipDesActivity_ViewBinding implements Unbinder {
  private VipDesActivity target;

  /**
   * Kept only so that unbind can remove the listener from this view; secondClickView does the same
   * for tv_now.
   */
  private View firstClickView;

  private View secondClickView;

  @UiThread
  public VipDesActivity_ViewBinding(final VipDesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    firstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_now, "method 'onClick'");
    secondClickView = view;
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
    // The first call clears target, so a second unbind throws here before it reaches the already
    // nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    firstClickView.setOnClickListener(null);
    firstClickView = null;
    secondClickView.setOnClickListener(null);
    secondClickView = null;
  }
}
