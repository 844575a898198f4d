/*
 * Connects RecordWorkEditFragment's view fields to the views of an inflated layout and sends
 * clicks on three of those views to the fragment's one onClick method. The constructor looks up
 * each view by id, casts it to its declared type, and keeps the three clickable views in its own
 * fields. unbind may run only once afterwards: it nulls the fragment's fields and removes the
 * click listeners, so the views stop referring back to the fragment.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;
import com.aries.ui.view.radius.RadiusTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RecordWorkEditFragment_ViewBinding implements Unbinder {
  private RecordWorkEditFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; tvWorkView and tvCreateView have
   * the same role.
   */
  private View tvWork0View;

  private View tvWorkView;

  private View tvCreateView;

  @UiThread
  public RecordWorkEditFragment_ViewBinding(final RecordWorkEditFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // has another type, so the layout must contain all eleven ids.
    target.tvBookkeeping0 = Utils.findRequiredViewAsType(source, R.id.tv_bookkeeping0, "field 'tvBookkeeping0'", RadiusTextView.class);
    View view = Utils.findRequiredView(source, R.id.tv_work0, "field 'tvWork0' and method 'onClick'");
    target.tvWork0 = Utils.castView(view, R.id.tv_work0, "field 'tvWork0'", RadiusTextView.class);
    tvWork0View = view;
    // tv_work0, tv_work and tv_create all pass through the same target.onClick, which must tell
    // them apart by view id; the debouncing listener ignores repeated clicks until the main thread
    // has handled the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llBut0 = Utils.findRequiredViewAsType(source, R.id.ll_but0, "field 'llBut0'", FrameLayout.class);
    target.tvBookkeeping = Utils.findRequiredViewAsType(source, R.id.tv_bookkeeping, "field 'tvBookkeeping'", RadiusTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_work, "field 'tvWork' and method 'onClick'");
    target.tvWork = Utils.castView(view, R.id.tv_work, "field 'tvWork'", RadiusTextView.class);
    tvWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llBut = Utils.findRequiredViewAsType(source, R.id.ll_but, "field 'llBut'", FrameLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvMag = Utils.findRequiredViewAsType(source, R.id.tv_mag, "field 'tvMag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'onClick'");
    target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", RadiusTextView.class);
    tvCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llNull = Utils.findRequiredViewAsType(source, R.id.ll_null, "field 'llNull'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordWorkEditFragment target = this.target;
    // A second unbind stops here instead of reaching the view fields, which were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBookkeeping0 = null;
    target.tvWork0 = null;
    target.llBut0 = null;
    target.tvBookkeeping = null;
    target.tvWork = null;
    target.llBut = null;
    target.recycler = null;
    target.refreshLayout = null;
    target.tvMag = null;
    target.tvCreate = null;
    target.llNull = null;

    // The anonymous listeners capture the fragment, so clearing them keeps the views from holding
    // the fragment after unbinding.
    tvWork0View.setOnClickListener(null);
    tvWork0View = null;
    tvWorkView.setOnClickListener(null);
    tvWorkView = null;
    tvCreateView.setOnClickListener(null);
    tvCreateView = null;
  }
}
