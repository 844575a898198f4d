/*
 * Binds the image viewer's pager, counter text and save button to the activity's fields, and sends
 * taps on the save and back views to the activity's OnClick(View). The constructor sets every
 * field before returning, and unbind() nulls them and removes both listeners. Because the
 * activity's onDestroy calls unbind(), code running afterwards sees the three fields as null. A
 * second unbind() throws IllegalStateException.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;

public class ImmersiveActivity_ViewBinding implements Unbinder {
  private ImmersiveActivity target;

  private View view2;

  private View view3;

  @UiThread
  public ImmersiveActivity_ViewBinding(final ImmersiveActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tv_size_position = Utils.findRequiredViewAsType(source, R.id.tv_size_position, "field 'tv_size_position'", TextView.class);
    // tv_save_image is both a field and a click target, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_save_image, "field 'tv_save_image' and method 'OnClick'");
    target.tv_save_image = Utils.castView(view, R.id.tv_save_image, "field 'tv_save_image'", TextView.class);
    view2 = view;
    // Debouncing drops a repeat tap that arrives before the first tap's dispatch resets, on top of
    // the activity disabling the button during a download.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image_back, "method 'OnClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImmersiveActivity target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tv_size_position = null;
    target.tv_save_image = null;

    // Detaching the listeners releases their captured reference to the activity.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
