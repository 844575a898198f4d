/*
 * Attaches a BindingActivity to its views. etPhone and etCode are filled from source; sendCode is
 * both a field and a click source, while submitBtn is only a click source. Both clicks go through
 * DebouncingOnClickListener to target.onClick. unbind may run once: it nulls the three fields and
 * detaches the two listeners, and a second call throws IllegalStateException.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.fenvorix.jxzl.R;

public class BindingActivity_ViewBinding implements Unbinder {
  private BindingActivity target;

  private View viewSubmitBtn;

  private View viewSendCode;

  @UiThread
  public BindingActivity_ViewBinding(final BindingActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    // sendCode is looked up untyped once, cast to RadiusTextView for the field, and that same view
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.sendCode, "field 'sendCode' and method 'onClick'");
    target.sendCode = Utils.castView(view, R.id.sendCode, "field 'sendCode'", RadiusTextView.class);
    viewSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submitBtn, "method 'onClick'");
    viewSubmitBtn = view;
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
    BindingActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Once target.sendCode is nulled below, the activity's updateCountdownText skips its work,
    // since it tests sendCode for null.
    this.target = null;

    target.etPhone = null;
    target.sendCode = null;
    target.etCode = null;

    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
  }
}
