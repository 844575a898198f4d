/*
 * Wires a fragment's layout views into its fields and sends taps on four views to the fragment's
 * single onClick method. The constructor looks up each view under the given source root and fails
 * fast if one is missing or has the wrong type. It also keeps the clickable views in private
 * fields. unbind undoes both halves: it nulls the fragment's view fields, detaches every listener,
 * and may run only once per binding.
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

public class ZgrFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private ZgrFragment target;

  /**
   * Kept so unbind can detach the listener set on it; the fragment's own reference to this view is
   * cleared separately.
   */
  private View viewClear;

  private View viewAddr;

  private View viewJx;

  private View viewZx;

  @UiThread
  public ZgrFragment_ViewBinding(final ZgrFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, if the id is absent
    // under source or the view is not an EditText.
    target.rtSearch = Utils.findRequiredViewAsType(source, R.id.rt_search, "field 'rtSearch'", EditText.class);
    // Looked up once and used for both the field and the click handler, so the cast below works on
    // the same view instance.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    viewClear = view;
    // The debouncing listener drops taps that arrive too soon after a previous one, so a quick
    // double tap runs onClick once.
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
    // tv_addr is fetched again for its click listener, so tvAddr and viewAddr point at the same
    // view; each listener passes the tapped view, letting one onClick serve all four.
    view = Utils.findRequiredView(source, R.id.tv_addr, "method 'onClick'");
    viewAddr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jx, "method 'onClick'");
    viewJx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zx, "method 'onClick'");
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
    ZgrFragment target = this.target;
    // A second unbind call stops here instead of working on already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a failure partway through still leaves this binding marked as
    // spent.
    this.target = null;

    target.rtSearch = null;
    target.ivClear = null;
    target.tvAddr = null;
    target.tvJx = null;
    target.tvZx = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.loadingLayout = null;

    // Each listener captures the fragment, so removing it stops these views from keeping the
    // fragment reachable.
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
