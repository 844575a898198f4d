/*
 * Connects FbzgActivity's annotated fields to the views of its layout and routes clicks on
 * tv_addr, linear_view and rt_release to the activity's onClick. The constructor does each lookup
 * once, with a type check, and keeps the clickable views so that unbind can detach their
 * listeners. unbind also clears the activity's fields, and a second call to it throws.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.title.TitleBarView;
import com.fenvorix.jxzl.R;

public class FbzgActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated unbind is detected.
   */
  private FbzgActivity target;

  private View tvAddrView;

  private View linearView;

  private View rtReleaseView;

  @UiThread
  public FbzgActivity_ViewBinding(final FbzgActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", EditText.class);
    // tv_addr is both a field and a click source, so its view is looked up once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.tv_addr, "field 'tvAddr' and method 'onClick'");
    target.tvAddr = Utils.castView(view, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    tvAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSxgz = Utils.findRequiredViewAsType(source, R.id.tv_sxgz, "field 'tvSxgz'", TextView.class);
    target.tvPhoneMan = Utils.findRequiredViewAsType(source, R.id.tv_phone_man, "field 'tvPhoneMan'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
    target.tvGrNumb = Utils.findRequiredViewAsType(source, R.id.tv_gr_numb, "field 'tvGrNumb'", EditText.class);
    target.tvQzjj = Utils.findRequiredViewAsType(source, R.id.tv_qzjj, "field 'tvQzjj'", EditText.class);
    // linear_view and rt_release carry only a click handler, so no activity field is assigned for
    // them.
    view = Utils.findRequiredView(source, R.id.linear_view, "method 'onClick'");
    linearView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has handled the
    // previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rt_release, "method 'onClick'");
    rtReleaseView = view;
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
    FbzgActivity target = this.target;
    // Checking and nulling target before any clearing means a second unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvTitle = null;
    target.tvAddr = null;
    target.tvSxgz = null;
    target.tvPhoneMan = null;
    target.tvPhone = null;
    target.tvGrNumb = null;
    target.tvQzjj = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the
    // activity.
    tvAddrView.setOnClickListener(null);
    tvAddrView = null;
    linearView.setOnClickListener(null);
    linearView = null;
    rtReleaseView.setOnClickListener(null);
    rtReleaseView = null;
  }
}
