/*
 * Binds HomeFragment's fields to the views of its layout and forwards clicks on tv_city to its
 * onClick method. Those views are an EditText, ImageViews, a Banner, a Toolbar, a RecyclerView, a
 * TabLayout, an AppBarLayout, a ViewPager and an error panel. The constructor finds each id within
 * source, checks its type and writes the view onto target. tv_city is also kept in this object so
 * that its listener can be removed later. unbind can be called once: it nulls the thirteen fields
 * and then detaches that listener.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.Banner;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.widget.tab.TabLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Holds tv_city after target.tvCity is nulled, so that unbind can still reach the view to remove
   * its listener.
   */
  private View viewTvCity;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // rt_search is cast to EditText. If the id is absent or the view has another type, binding
    // throws IllegalStateException.
    target.rtSearch = Utils.findRequiredViewAsType(source, R.id.rt_search, "field 'rtSearch'", EditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.ivClear, "field 'ivClear'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onClick'");
    target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
    viewTvCity = view;
    // The debouncing listener ignores a tap that arrives before the previous click is handled, so
    // onClick runs once per rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'recyclerView'", RecyclerView.class);
    // TabLayout here is the app's own widget class from its tab package, not the Material one, and
    // the view in the layout must be of that class.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'viewPager'", ViewPager.class);
    target.errorImg = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'errorImg'", ImageView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.errorReloadBtn = Utils.findRequiredViewAsType(source, R.id.error_reload_btn, "field 'errorReloadBtn'", RadiusTextView.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Reading and clearing this.target first makes unbind single-use, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rtSearch = null;
    target.ivClear = null;
    target.tvCity = null;
    target.banner = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.tabLayout = null;
    target.appBar = null;
    target.viewPager = null;
    target.errorImg = null;
    target.errorText = null;
    target.errorReloadBtn = null;
    target.llError = null;

    // The listener captures target, so removing it stops tv_city from keeping the fragment
    // reachable.
    viewTvCity.setOnClickListener(null);
    viewTvCity = null;
  }
}
