/*
 * Binds the views of a list screen to CompanyListFragment's fields and routes clicks on rt_delect
 * to its onViewClicked method. The constructor looks up each id in source and stores the typed
 * view on target. unbind reverses this: it clears every field and detaches the one listener.
 * unbind must follow a constructor that finished, and it works only once; a second call throws
 * IllegalStateException.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class CompanyListFragment_ViewBinding implements Unbinder {
  private CompanyListFragment target;

  /**
   * Kept only so unbind can still reach the clickable view and detach its listener, because
   * target.rtDelect has already been nulled by then.
   */
  private View viewRtDelect;

  @UiThread
  public CompanyListFragment_ViewBinding(final CompanyListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.flAllDelect = Utils.findRequiredViewAsType(source, R.id.fl_all_delect, "field 'flAllDelect'", FrameLayout.class);
    target.cbCheckAll = Utils.findRequiredViewAsType(source, R.id.cb_check_all, "field 'cbCheckAll'", CheckBox.class);
    // findRequiredView throws IllegalStateException if source holds no view with this id, and
    // castView throws the same if the view is not a RadiusTextView; the quoted text only feeds
    // those messages.
    view = Utils.findRequiredView(source, R.id.rt_delect, "field 'rtDelect' and method 'onViewClicked'");
    target.rtDelect = Utils.castView(view, R.id.rt_delect, "field 'rtDelect'", RadiusTextView.class);
    viewRtDelect = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous click has been
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.error_img = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'error_img'", ImageView.class);
    target.error_text = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'error_text'", TextView.class);
    target.error_reload_btn = Utils.findRequiredViewAsType(source, R.id.error_reload_btn, "field 'error_reload_btn'", RadiusTextView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.flAllDelect = null;
    target.cbCheckAll = null;
    target.rtDelect = null;
    target.error_img = null;
    target.error_text = null;
    target.error_reload_btn = null;
    target.ll_error = null;

    // The anonymous listener captures target, so leaving it attached would let this view keep the
    // fragment reachable after unbind.
    viewRtDelect.setOnClickListener(null);
    viewRtDelect = null;
  }
}
