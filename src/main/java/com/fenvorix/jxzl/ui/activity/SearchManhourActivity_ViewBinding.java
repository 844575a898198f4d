/*
 * Connects the views of SearchManhourActivity to its fields and sends clicks on both the clear
 * icon and the search button to its onClick(View), which tells them apart by id. The constructor
 * binds everything once, and unbind reverses it, throwing if called again.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.widget.loading_layout.LoadingLayout;

public class SearchManhourActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as released.
   */
  private SearchManhourActivity target;

  /**
   * Both click views are kept only so unbind can remove their listeners.
   */
  private View clearButton;

  private View searchButton;

  @UiThread
  public SearchManhourActivity_ViewBinding(final SearchManhourActivity target, View source) {
    this.target = target;

    View view;
    target.etKey = Utils.findRequiredViewAsType(source, R.id.etKey, "field 'etKey'", EditText.class);
    // The clear icon is looked up once and used both as the ivClear field and as a click source,
    // so the error text names both.
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    clearButton = view;
    // The debouncing listener ignores a click while an earlier click is still being handled, and
    // passes the view so onClick can read its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSearch, "method 'onClick'");
    searchButton = view;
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
    SearchManhourActivity target = this.target;
    // Guards against a second unbind, which would otherwise null already-cleared fields.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.etKey = null;
    target.ivClear = null;
    target.rlSearch = null;
    target.refreshLayout = null;
    target.loadingLayout = null;

    // Removing the listeners drops the anonymous classes that capture the activity.
    clearButton.setOnClickListener(null);
    clearButton = null;
    searchButton.setOnClickListener(null);
    searchButton = null;

  }
}
