/*
 * Binds RecordInfoListActivity's annotated fields and click handler to its layout, in the form
 * ButterKnife generates. The constructor looks up each required view in source, casts it to the
 * field's type and stores it on the activity. It then attaches debounced click listeners to tv_ym,
 * fl_work and fl_bookkeeping, and all three forward to target.onClick. unbind undoes all of this
 * exactly once.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.widget.WeekCalendarView;

public class RecordInfoListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are active; unbind sets it to null.
   */
  private RecordInfoListActivity target;

  /**
   * This and the next two views are kept only so that unbind can remove their listeners.
   */
  private View tvYmView;

  private View flWorkView;

  private View flBookkeepingView;

  @UiThread
  public RecordInfoListActivity_ViewBinding(final RecordInfoListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the text names the field in that
    // error.
    target.vSelect0 = Utils.findRequiredView(source, R.id.v_select0, "field 'vSelect0'");
    target.vSelect1 = Utils.findRequiredView(source, R.id.v_select1, "field 'vSelect1'");
    target.tvWork = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'tvWork'", TextView.class);
    target.tvBookkeeping = Utils.findRequiredViewAsType(source, R.id.tv_bookkeeping, "field 'tvBookkeeping'", TextView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.weekCalendarView = Utils.findRequiredViewAsType(source, R.id.weekCalendarView, "field 'weekCalendarView'", WeekCalendarView.class);
    // tv_ym is both a field and a click source, so it is looked up once, then cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_ym, "field 'tvYm' and method 'onClick'");
    target.tvYm = Utils.castView(view, R.id.tv_ym, "field 'tvYm'", TextView.class);
    tvYmView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivPrevious = Utils.findRequiredViewAsType(source, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    // fl_work has no field, so only its view reference is kept, for unbinding.
    view = Utils.findRequiredView(source, R.id.fl_work, "method 'onClick'");
    flWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_bookkeeping, "method 'onClick'");
    flBookkeepingView = view;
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
    RecordInfoListActivity target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSelect0 = null;
    target.vSelect1 = null;
    target.tvWork = null;
    target.tvBookkeeping = null;
    target.vp = null;
    target.weekCalendarView = null;
    target.tvYm = null;
    target.ivPrevious = null;
    target.ivNext = null;

    // Removing the listeners stops the views from keeping the activity reachable through their
    // click callbacks.
    tvYmView.setOnClickListener(null);
    tvYmView = null;
    flWorkView.setOnClickListener(null);
    flWorkView = null;
    flBookkeepingView.setOnClickListener(null);
    flBookkeepingView = null;
  }
}
