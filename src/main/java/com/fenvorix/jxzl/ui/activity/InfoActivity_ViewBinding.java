/*
 * Copies four views from a layout into InfoActivity's fields by id, failing when any is missing or
 * of the wrong type, and unbind nulls them again. A second unbind throws IllegalStateException,
 * because the first call clears target.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.widget.tab.TabLayout;

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target, View source) {
    this.target = target;

    // The quoted field name is only used in the error message when a lookup fails.
    target.rtSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'rtSearch'", EditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.slide_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.rtSearch = null;
    target.ivClear = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
