/*
 * Binds RecordBookkeepingEditFragment's list, refresh layout, empty panel and bottom bars from the
 * inflated root. It attaches debouncing click listeners to tvBookkeeping, tvBookkeeping0 and
 * tvCreate, which all call the same onClick. unbind, called once, clears the fields and then
 * detaches those listeners.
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

import com.aries.ui.view.radius.RadiusTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenvorix.jxzl.R;

/**
 * Binds the views of RecordBookkeepingEditFragment and routes the retry and the two entry buttons
 * to onClick.
 */
public class RecordBookkeepingEditFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated call is detected.
   */
  private RecordBookkeepingEditFragment target;

  /**
   * Kept so unbind can detach the listeners after the fragment's fields have been nulled.
   */
  private View tvCreateView;

  private View tvBookkeepingView;

  private View tvBookkeeping0View;

  @UiThread
  public RecordBookkeepingEditFragment_ViewBinding(final RecordBookkeepingEditFragment target, View source) {
    this.target = target;

    View view;
    // Each required view must exist with this type, or the constructor throws an error naming the
    // field.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tvBookkeeping, "field 'tvBookkeeping' and method 'onClick'");
    target.tvBookkeeping = Utils.castView(view, R.id.tvBookkeeping, "field 'tvBookkeeping'", RadiusTextView.class);
    tvBookkeepingView = view;
    // All three click sources route to onClick, which receives the clicked view to tell them
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBookkeeping0, "field 'tvBookkeeping0' and method 'onClick'");
    target.tvBookkeeping0 = Utils.castView(view, R.id.tvBookkeeping0, "field 'tvBookkeeping0'", RadiusTextView.class);
    tvBookkeeping0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvWork and tvWork0 are bound as fields only, with no click listener here.
    target.tvWork = Utils.findRequiredViewAsType(source, R.id.tvWork, "field 'tvWork'", RadiusTextView.class);
    target.tvWork0 = Utils.findRequiredViewAsType(source, R.id.tvWork0, "field 'tvWork0'", RadiusTextView.class);
    target.llNull = Utils.findRequiredViewAsType(source, R.id.llNull, "field 'llNull'", LinearLayout.class);
    target.tvMag = Utils.findRequiredViewAsType(source, R.id.tvMag, "field 'tvMag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCreate, "field 'tvCreate' and method 'onClick'");
    target.tvCreate = Utils.castView(view, R.id.tvCreate, "field 'tvCreate'", RadiusTextView.class);
    tvCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llBut = Utils.findRequiredViewAsType(source, R.id.llBut, "field 'llBut'", FrameLayout.class);
    target.llBut0 = Utils.findRequiredViewAsType(source, R.id.llBut0, "field 'llBut0'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordBookkeepingEditFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field releases the view tree from the fragment.
    target.recycler = null;
    target.refreshLayout = null;
    target.tvBookkeeping = null;
    target.tvBookkeeping0 = null;
    target.tvWork = null;
    target.tvWork0 = null;
    target.llNull = null;
    target.tvMag = null;
    target.tvCreate = null;
    target.llBut = null;
    target.llBut0 = null;

    // Detaching the listeners removes the last links from the views back to the fragment.
    tvCreateView.setOnClickListener(null);
    tvCreateView = null;
    tvBookkeepingView.setOnClickListener(null);
    tvBookkeepingView = null;
    tvBookkeeping0View.setOnClickListener(null);
    tvBookkeeping0View = null;
  }
}
