/*
 * ButterKnife view binding for MyRecordInfoListActivity. The constructor finds each required view
 * by id in the source view, casts it and stores it in the activity's fields; Utils fails the bind
 * if a view is missing or has the wrong type. The tv_ym view also gets a debounced click listener
 * that forwards to the activity's onClick. unbind() nulls every field and removes that listener,
 * and it may run only once per binding.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.widget.WeekCalendarView;

public class MyRecordInfoListActivity_ViewBinding implements Unbinder {
  private MyRecordInfoListActivity target;

  /**
   * The bound tv_ym view is kept here so that unbind can still detach its listener after
   * target.tvYm has been nulled.
   */
  private View tvYmView;

  @UiThread
  public MyRecordInfoListActivity_ViewBinding(final MyRecordInfoListActivity target, View source) {
    this.target = target;

    View view;
    target.weekCalendarView = Utils.findRequiredViewAsType(source, R.id.weekCalendarView, "field 'weekCalendarView'", WeekCalendarView.class);
    // The lookup is done separately from the cast because the same view object is needed both for
    // the tvYm field and for the click listener.
    view = Utils.findRequiredView(source, R.id.tv_ym, "field 'tvYm' and method 'onClick'");
    target.tvYm = Utils.castView(view, R.id.tv_ym, "field 'tvYm'", TextView.class);
    tvYmView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before its reset is posted, so a
    // fast double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivPrevious = Utils.findRequiredViewAsType(source, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvMag = Utils.findRequiredViewAsType(source, R.id.tvMag, "field 'tvMag'", TextView.class);
    target.tvCreate = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'tvCreate'", RadiusTextView.class);
    target.llNull = Utils.findRequiredViewAsType(source, R.id.llNull, "field 'llNull'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRecordInfoListActivity target = this.target;
    // Clearing target first turns a second unbind into an IllegalStateException instead of a
    // silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weekCalendarView = null;
    target.tvYm = null;
    target.ivPrevious = null;
    target.ivNext = null;
    target.recycler = null;
    target.refreshLayout = null;
    target.tvMag = null;
    target.tvCreate = null;
    target.llNull = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    tvYmView.setOnClickListener(null);
    tvYmView = null;
  }
}
