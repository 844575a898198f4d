/*
 * Connects ContractorTeamFragment's fields to views in its layout, among them two RecyclerViews
 * and several text and edit fields, and sends clicks on seven views to its one onClick method. The
 * constructor runs top to bottom. Each lookup stores the view either on target or, for click-only
 * views, in a member of this object. Every clickable view also gets a DebouncingOnClickListener
 * that forwards to target. unbind must follow a completed constructor and may run once: it clears
 * target, nulls the nine view fields, then detaches all seven listeners.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;

public class ContractorTeamFragment_ViewBinding implements Unbinder {
  private ContractorTeamFragment target;

  /**
   * viewTvTime and viewTvSelectAll repeat target.tvTime and target.tvSelectAll so that unbind can
   * detach their listeners after those fields are cleared.
   */
  private View viewTvTime;

  private View viewTvSelectAll;

  /**
   * firstClickView, secondClickView and thirdClickView have no field on target. These members are
   * their only references for unbind.
   */
  private View firstClickView;

  private View secondClickView;

  /**
   * rt_delect and tv_save have no field on target either, so these two members are their only
   * references.
   */
  private View viewRtDelect;

  private View thirdClickView;

  private View viewTvSave;

  @UiThread
  public ContractorTeamFragment_ViewBinding(final ContractorTeamFragment target, View source) {
    this.target = target;

    View view;
    target.tvEntryName = Utils.findRequiredViewAsType(source, R.id.tv_entry_name, "field 'tvEntryName'", TextView.class);
    target.etItemName = Utils.findRequiredViewAsType(source, R.id.et_item_name, "field 'etItemName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    viewTvTime = view;
    // Debouncing drops a second tap on any of these views if it comes before the first click is
    // handled, so onClick runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onClick'");
    target.tvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    viewTvSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvMen = Utils.findRequiredViewAsType(source, R.id.rv_men, "field 'rvMen'", RecyclerView.class);
    // tv_wages and tv_remarks are cast to EditText, and a layout view of any other type makes the
    // cast throw IllegalStateException.
    target.tvWages = Utils.findRequiredViewAsType(source, R.id.tv_wages, "field 'tvWages'", EditText.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", EditText.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    // Each id must match a view inside source. Otherwise findRequiredView throws
    // IllegalStateException, with the quoted text in the message.
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    firstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reduce_workers, "method 'onClick'");
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rt_delect, "method 'onClick'");
    viewRtDelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onClick'");
    thirdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_save is bound last. If any earlier lookup throws, the later views get no listener and no
    // binding object is returned to unbind.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    viewTvSave = view;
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
    ContractorTeamFragment target = this.target;
    // Checking and clearing this.target first makes unbind single-use, because a repeat call
    // throws before it touches any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEntryName = null;
    target.etItemName = null;
    target.tvTime = null;
    target.tvSelectAll = null;
    target.rvMen = null;
    target.tvWages = null;
    target.tvRemarks = null;
    target.rvImg = null;
    target.llEdit = null;

    // Each anonymous listener holds target, so detaching all seven keeps the views from holding
    // the fragment after unbind.
    viewTvTime.setOnClickListener(null);
    viewTvTime = null;
    viewTvSelectAll.setOnClickListener(null);
    viewTvSelectAll = null;
    firstClickView.setOnClickListener(null);
    firstClickView = null;
    secondClickView.setOnClickListener(null);
    secondClickView = null;
    viewRtDelect.setOnClickListener(null);
    viewRtDelect = null;
    thirdClickView.setOnClickListener(null);
    thirdClickView = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
  }
}
