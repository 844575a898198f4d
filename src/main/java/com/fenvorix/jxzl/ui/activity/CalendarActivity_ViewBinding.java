/*
 * Binds CalendarActivity's view fields to layout views by id and routes clicks on five views to
 * the activity's onClick through debouncing listeners. The constructor looks up each required
 * view, and ButterKnife throws with a message naming the field or method if one is missing or has
 * the wrong type. unbind reverses this by nulling the activity's fields, removing the click
 * listeners and dropping its own references; a second call throws IllegalStateException.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.widget.CalendarView;

public class CalendarActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private CalendarActivity target;

  /**
   * The click-target views are kept only so unbind can remove their listeners.
   */
  private View projectSettingsView;

  private View uDateView;

  private View uHistoryView;

  private View uFatView;

  private View tvTimeSheetView;

  @UiThread
  public CalendarActivity_ViewBinding(final CalendarActivity target, View source) {
    this.target = target;

    View view;
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
    // projectSettings is both a field and a click target, so it is fetched once as a View for the
    // listener and then cast to RadiusTextView for the field.
    view = Utils.findRequiredView(source, R.id.projectSettings, "field 'projectSettings' and method 'onClick'");
    target.projectSettings = Utils.castView(view, R.id.projectSettings, "field 'projectSettings'", RadiusTextView.class);
    projectSettingsView = view;
    // DebouncingOnClickListener ignores a click that arrives while the previous one is still being
    // debounced, so a rapid double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlWeek = Utils.findRequiredViewAsType(source, R.id.rlWeek, "field 'rlWeek'", RecyclerView.class);
    target.calendarList = Utils.findRequiredViewAsType(source, R.id.calendarList, "field 'calendarList'", CalendarView.class);
    view = Utils.findRequiredView(source, R.id.uDate, "method 'onClick'");
    uDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.uHistory, "method 'onClick'");
    uHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.uFat, "method 'onClick'");
    uFatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTimeSheet, "method 'onClick'");
    tvTimeSheetView = view;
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
    CalendarActivity target = this.target;
    // Guards against running unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNext = null;
    target.tvData = null;
    target.projectSettings = null;
    target.rlWeek = null;
    target.calendarList = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    projectSettingsView.setOnClickListener(null);
    projectSettingsView = null;
    uDateView.setOnClickListener(null);
    uDateView = null;
    uHistoryView.setOnClickListener(null);
    uHistoryView = null;
    uFatView.setOnClickListener(null);
    uFatView = null;
    tvTimeSheetView.setOnClickListener(null);
    tvTimeSheetView = null;
  }
}
