/*
 * Assigns InfoFragment's RecyclerView, SmartRefreshLayout and error-panel views from its layout to
 * its fields, with no click handling. The constructor finds each id in source and casts the view
 * to its type. unbind clears the six fields once and throws IllegalStateException if called again.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenvorix.jxzl.R;

public class InfoFragment_ViewBinding implements Unbinder {
  private InfoFragment target;

  @UiThread
  public InfoFragment_ViewBinding(InfoFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.error_img = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'error_img'", ImageView.class);
    target.error_text = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'error_text'", TextView.class);
    target.error_reload_btn = Utils.findRequiredViewAsType(source, R.id.error_reload_btn, "field 'error_reload_btn'", RadiusTextView.class);
    // ll_error must be a NestedScrollView in this layout, and a view of any other type makes the
    // cast throw IllegalStateException.
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No listeners were attached by the constructor, so clearing the fields is all that unbind has
    // to undo.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.error_img = null;
    target.error_text = null;
    target.error_reload_btn = null;
    target.ll_error = null;
  }
}
