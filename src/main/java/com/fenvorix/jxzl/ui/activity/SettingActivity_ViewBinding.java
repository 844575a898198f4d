/*
 * Connects SettingActivity's four view fields and five clickable views, and clears them again in
 * unbind. Each required view is found by id. tv_cancel and rtv_out_login are both fields and click
 * sources, so each is looked up once and then cast. The three ll_ rows are held only so their
 * listeners can be removed later. Every click passes through a debouncing listener into
 * onViewClicked, which switches on the view id. unbind works once, and a second call throws.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;
import com.aries.ui.view.radius.RadiusTextView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * These five fields hold the click sources, so unbind can detach each listener; none of them is
   * exposed to the activity.
   */
  private View cancelView;

  private View rtvOutLoginView;

  private View clearCacheView;

  private View privacyView;

  private View userProtocolView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    // A single lookup gives both the click source and, through castView, the typed field, so the
    // id is resolved only once.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rtv_out_login, "field 'rtvOutLogin' and method 'onViewClicked'");
    target.rtvOutLogin = Utils.castView(view, R.id.rtv_out_login, "field 'rtvOutLogin'", RadiusTextView.class);
    rtvOutLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This row is bound only for clicks, and no activity field receives it.
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'onViewClicked'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy, "method 'onViewClicked'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_protocol, "method 'onViewClicked'");
    userProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail at the check above instead of clearing the
    // fields twice.
    this.target = null;

    target.tvCacheSize = null;
    target.tvCancel = null;
    target.tvVersion = null;
    target.rtvOutLogin = null;

    // Removing each listener breaks the link from the view back to the activity that the listener
    // closures hold.
    cancelView.setOnClickListener(null);
    cancelView = null;
    rtvOutLoginView.setOnClickListener(null);
    rtvOutLoginView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    userProtocolView.setOnClickListener(null);
    userProtocolView = null;
  }
}
