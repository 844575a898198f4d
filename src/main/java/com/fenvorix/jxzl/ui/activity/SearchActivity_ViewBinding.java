/*
 * Wires the views of a SearchActivity screen to its fields and routes search-button clicks to its
 * no-argument onClick. The constructor fills the fields from the inflated layout, and unbind
 * clears them and detaches the listener, so the order is bind once, then unbind at most once.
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

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null, which also marks the binding as
   * released.
   */
  private SearchActivity target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View searchButton;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field if the id is missing or the view
    // has another type.
    target.etKey = Utils.findRequiredViewAsType(source, R.id.etKey, "field 'etKey'", EditText.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSearch, "method 'onClick'");
    searchButton = view;
    // ButterKnife's debouncing listener ignores clicks that arrive while an earlier click is still
    // being handled.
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
    SearchActivity target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.etKey = null;
    target.rlSearch = null;
    target.refreshLayout = null;
    target.loadingLayout = null;

    // Removing the listener drops the anonymous class that captures the activity.
    searchButton.setOnClickListener(null);
    searchButton = null;

  }
}
