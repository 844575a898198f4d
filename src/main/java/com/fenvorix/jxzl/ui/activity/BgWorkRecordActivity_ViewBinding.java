/*
 * Connects a BgWorkRecordActivity to its layout. The constructor fills vSelect0, vSelect1 and vp
 * from the source view. It routes taps on tab0 and tab1 through DebouncingOnClickListener to
 * target.onClick and keeps those two views for later. unbind may run once: it nulls the activity's
 * fields and detaches both listeners, and a second call throws IllegalStateException.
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

public class BgWorkRecordActivity_ViewBinding implements Unbinder {
  private BgWorkRecordActivity target;

  private View viewTab0;

  private View viewTab1;

  @UiThread
  public BgWorkRecordActivity_ViewBinding(final BgWorkRecordActivity target, View source) {
    this.target = target;

    View view;
    // The indicators are declared as plain View, so they are fetched without a type check; only vp
    // is checked as a ViewPager.
    target.vSelect0 = Utils.findRequiredView(source, R.id.vSelect0, "field 'vSelect0'");
    target.vSelect1 = Utils.findRequiredView(source, R.id.vSelect1, "field 'vSelect1'");
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    // tab0 and tab1 have no fields in the activity; only viewTab0 and viewTab1 here hold them,
    // which is how unbind reaches their listeners.
    view = Utils.findRequiredView(source, R.id.tab0, "method 'onClick'");
    viewTab0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab1, "method 'onClick'");
    viewTab1 = view;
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
    BgWorkRecordActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.vSelect0 = null;
    target.vSelect1 = null;
    target.vp = null;

    viewTab0.setOnClickListener(null);
    viewTab0 = null;
    viewTab1.setOnClickListener(null);
    viewTab1 = null;
  }
}
