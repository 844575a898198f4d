/*
 * Assigns SuggestionActivity's four view fields from source and sends clicks on tvSubmit to its
 * no-argument onClick(), which submits the form. unbind clears the fields and removes the
 * listener, and it may be called only once.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;

public class SuggestionActivity_ViewBinding implements Unbinder {
  private SuggestionActivity target;

  private View submitView;

  @UiThread
  public SuggestionActivity_ViewBinding(final SuggestionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another class; the quoted
    // text names the field in that error.
    target.cbCheck = Utils.findRequiredViewAsType(source, R.id.cbCheck, "field 'cbCheck'", CheckBox.class);
    target.tvInputPhone = Utils.findRequiredViewAsType(source, R.id.tvInputPhone, "field 'tvInputPhone'", EditText.class);
    target.tvQzjj = Utils.findRequiredViewAsType(source, R.id.tvQzjj, "field 'tvQzjj'", EditText.class);
    target.tvZiNumb = Utils.findRequiredViewAsType(source, R.id.tvZiNumb, "field 'tvZiNumb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'onClick'");
    submitView = view;
    // DebouncingOnClickListener ignores repeat clicks until the main thread has handled the first,
    // so a fast double tap fires one submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestionActivity target = this.target;
    // Clearing target just below makes this check reject a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbCheck = null;
    target.tvInputPhone = null;
    target.tvQzjj = null;
    target.tvZiNumb = null;

    // The listener is removed before the reference is dropped, so the submit view no longer points
    // back at the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
