/*
 * Binds the search screen's views into a SearchProjectActivity and wires its search button to the
 * activity's onClick, then undoes both in unbind. The constructor looks up each required view by
 * id in the source tree, and the lookup fails if a view is missing or of the wrong type. It keeps
 * the button so unbind can detach the listener it set. unbind works only once, because the target
 * is cleared on the first call.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.widget.loading_layout.LoadingLayout;

public class SearchProjectActivity_ViewBinding implements Unbinder {
  private SearchProjectActivity target;

  /**
   * Holds the view found under R.id.btnSearch, kept only so unbind can remove its click listener.
   */
  private View backView;

  @UiThread
  public SearchProjectActivity_ViewBinding(final SearchProjectActivity target, View source) {
    this.target = target;

    View view;
    target.etKey = Utils.findRequiredViewAsType(source, R.id.etKey, "field 'etKey'", EditText.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSearch, "method 'onClick'");
    backView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap reaches
    // target.onClick once.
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
    SearchProjectActivity target = this.target;
    // Clearing target before anything else marks the binding as used, so a second unbind throws
    // here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKey = null;
    target.rlSearch = null;
    target.refreshLayout = null;
    target.loadingLayout = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
