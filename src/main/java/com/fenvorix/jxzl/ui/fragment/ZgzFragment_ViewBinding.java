/*
 * Binds a fragment's search box, filter labels, list, refresh layout and loading layout to its
 * fields. It sends taps on four views to the fragment's onClick method. Three of those tap targets
 * are container views with ids separate from the label fields, so the labels show state while
 * their containers take the taps. unbind reverses the setup and may be called only once.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.widget.loading_layout.LoadingLayout;

public class ZgzFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null to detect a repeat call.
   */
  private ZgzFragment target;

  /**
   * One of four views whose listeners unbind must remove; the other three hold the ll_ containers.
   */
  private View viewClear;

  private View viewAddr;

  private View viewJx;

  private View viewZx;

  @UiThread
  public ZgzFragment_ViewBinding(final ZgzFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
    // missing or the view is not an EditText.
    target.rtSearch = Utils.findRequiredViewAsType(source, R.id.rt_search, "field 'rtSearch'", EditText.class);
    // The same view serves as the ivClear field and a click target, so it is looked up once and
    // cast below.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    viewClear = view;
    // Debouncing drops taps that closely follow a previous one, so rapid repeats do not run
    // onClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    target.tvJx = Utils.findRequiredViewAsType(source, R.id.tv_jx, "field 'tvJx'", TextView.class);
    target.tvZx = Utils.findRequiredViewAsType(source, R.id.tv_zx, "field 'tvZx'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    // Taps are taken on ll_addr, not on tv_addr, so viewAddr and tvAddr are different views.
    view = Utils.findRequiredView(source, R.id.ll_addr, "method 'onClick'");
    viewAddr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jx, "method 'onClick'");
    viewJx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // viewZx holds ll_old, the container tapped for this option, not tv_zx.
    view = Utils.findRequiredView(source, R.id.ll_old, "method 'onClick'");
    viewZx = view;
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
    ZgzFragment target = this.target;
    // Reached on a second unbind, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rtSearch = null;
    target.ivClear = null;
    target.tvAddr = null;
    target.tvJx = null;
    target.tvZx = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.loadingLayout = null;

    // The listeners capture the fragment; detaching them stops these views from keeping it
    // reachable after unbind.
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewAddr.setOnClickListener(null);
    viewAddr = null;
    viewJx.setOnClickListener(null);
    viewJx = null;
    viewZx.setOnClickListener(null);
    viewZx = null;
  }
}
