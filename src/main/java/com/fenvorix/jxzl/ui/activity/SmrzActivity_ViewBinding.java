/*
 * Butter Knife view binding for SmrzActivity. The constructor looks up each required view in the
 * source layout and assigns it into the activity's fields. It sends clicks on the submit view and
 * both card areas to SmrzActivity.onClick through debouncing listeners. unbind reverses all of
 * this, and it can run only once.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;

public class SmrzActivity_ViewBinding implements Unbinder {
  private SmrzActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners after the activity's
   * fields are cleared.
   */
  private View tvSubView;
  private View frontView;
  private View backView;

  @UiThread
  public SmrzActivity_ViewBinding(final SmrzActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or has the wrong type, naming the field in
    // its message.
    target.tvTitle = Utils.findRequiredViewAsType(source,R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivCdZ = Utils.findRequiredViewAsType(source,R.id.ivCdZ, "field 'ivCdZ'", ImageView.class);
    target.ivCdF = Utils.findRequiredViewAsType(source,R.id.ivCdF, "field 'ivCdF'", ImageView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source,R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    // tv_sub is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source,R.id.tv_sub, "field 'tvSub' and method 'onClick'");
    target.tvSub = Utils.castView(view, R.id.tv_sub, "field 'tvSub'", TextView.class);
    tvSubView = view;
    // The debouncing listener drops a click that comes too soon after another, so one fast double
    // tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source,R.id.rl_card_front, "method 'onClick'");
    frontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source,R.id.rl_card_back, "method 'onClick'");
    backView = view;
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
    SmrzActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivCdZ = null;
    target.ivCdF = null;
    target.tvTitle1 = null;
    target.tvSub = null;

    tvSubView.setOnClickListener(null);
    tvSubView = null;
    frontView.setOnClickListener(null);
    frontView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
