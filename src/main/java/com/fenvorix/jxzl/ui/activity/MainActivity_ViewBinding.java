package com.fenvorix.jxzl.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.c.c_2;

import com.umeng.umzid.R;
import com.fenvorix.jxzl.widget.NoTouchViewPager;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

/**
 * Binds the pager and tab bar to MainActivity.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.viewPager = c_2.c(source, R.id.viewPager, "field 'viewPager'", NoTouchViewPager.class);
    target.tab = c_2.c(source, R.id.tab, "field 'tab'", PageNavigationView.class);
  }

  @Override
  @CallSuper
  public void a() {
    MainActivity target = this.target;
    // Unbinding twice throws; the target reference is cleared before its fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tab = null;
  }
}
