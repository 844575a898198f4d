/*
 * Connects InfoEditFragment's RecyclerView, SmartRefreshLayout, FrameLayout, CheckBox and error
 * panel to its fields and forwards clicks on rt_delect to its onViewClicked method. The
 * constructor resolves each id inside source, checks its type and assigns the view to target.
 * unbind nulls those nine fields and detaches the listener. It is single-use and assumes the
 * constructor completed.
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

public class InfoEditFragment_ViewBinding implements Unbinder {
  private InfoEditFragment target;

  /**
   * A second reference to rt_delect that stays usable in unbind after target.rtDelect has been
   * nulled.
   */
  private View viewRtDelect;

  @UiThread
  public InfoEditFragment_ViewBinding(final InfoEditFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.flAllDelect = Utils.findRequiredViewAsType(source, R.id.fl_all_delect, "field 'flAllDelect'", FrameLayout.class);
    target.cbCheckAll = Utils.findRequiredViewAsType(source, R.id.cb_check_all, "field 'cbCheckAll'", CheckBox.class);
    // A missing id, or a view that is not a RadiusTextView, makes this throw IllegalStateException
    // with the quoted field and method in the message.
    view = Utils.findRequiredView(source, R.id.rt_delect, "field 'rtDelect' and method 'onViewClicked'");
    target.rtDelect = Utils.castView(view, R.id.rt_delect, "field 'rtDelect'", RadiusTextView.class);
    viewRtDelect = view;
    // Debouncing drops a tap that comes before the previous click finishes, so onViewClicked runs
    // once per quick double tap.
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
    InfoEditFragment target = this.target;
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

    // The anonymous listener captures target, so detaching it lets the fragment be released while
    // the view still exists.
    viewRtDelect.setOnClickListener(null);
    viewRtDelect = null;
  }
}
