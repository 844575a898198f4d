/*
 * Looks up InfoTypeFragment's views by id in the inflated root, stores them in the fragment's
 * fields, and wires the four filter frames to onClick. Construction happens on the UI thread after
 * inflation. unbind must be called exactly once when the views go away; it clears the fields first
 * and then the listeners.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusFrameLayout;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.widget.loading_layout.LoadingLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds InfoTypeFragment's filter bar, list and loading layout, and routes the four filter
 * buttons to its onClick, which tells them apart by id.
 */
public class InfoTypeFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which marks the bindings as cleared.
   */
  private InfoTypeFragment target;

  /**
   * The clickable views are also kept here, because unbind nulls the fragment's fields before it
   * detaches their listeners.
   */
  private View viewFlAddr;

  private View viewFlType;

  private View viewFlZx;

  private View viewFlEffect;

  @UiThread
  public InfoTypeFragment_ViewBinding(final InfoTypeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in the message.
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    target.tvEffect = Utils.findRequiredViewAsType(source, R.id.tv_effect, "field 'tvEffect'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvZx = Utils.findRequiredViewAsType(source, R.id.tv_zx, "field 'tvZx'", TextView.class);
    // Looked up once and used both as the flAddr field and as the click source; the description
    // names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.fl_addr, "field 'flAddr' and method 'onClick'");
    target.flAddr = Utils.castView(view, R.id.fl_addr, "field 'flAddr'", RadiusFrameLayout.class);
    viewFlAddr = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_type, "field 'flType' and method 'onClick'");
    target.flType = Utils.castView(view, R.id.fl_type, "field 'flType'", RadiusFrameLayout.class);
    viewFlType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_zx, "field 'flZx' and method 'onClick'");
    target.flZx = Utils.castView(view, R.id.fl_zx, "field 'flZx'", RadiusFrameLayout.class);
    viewFlZx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_effect, "field 'flEffect' and method 'onClick'");
    target.flEffect = Utils.castView(view, R.id.fl_effect, "field 'flEffect'", RadiusFrameLayout.class);
    viewFlEffect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoTypeFragment target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its views without holding on to them.
    target.tvAddr = null;
    target.tvEffect = null;
    target.tvType = null;
    target.tvZx = null;
    target.flAddr = null;
    target.flType = null;
    target.flZx = null;
    target.flEffect = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.loadingLayout = null;

    // Removing the listeners drops the views' references back to the fragment through the
    // anonymous classes.
    viewFlAddr.setOnClickListener(null);
    viewFlAddr = null;
    viewFlType.setOnClickListener(null);
    viewFlType = null;
    viewFlZx.setOnClickListener(null);
    viewFlZx = null;
    viewFlEffect.setOnClickListener(null);
    viewFlEffect = null;
  }
}
