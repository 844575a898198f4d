/*
 * Binds ChoosingWorkersActivity's labels, lists, layouts, search input and side bar by id, and
 * sends clicks on the check-all box, confirm and delete-all views to its onClick through
 * debouncing listeners. ButterKnife lookups throw with a message naming the field or method when a
 * view is missing or has the wrong type. unbind nulls the activity's fields, removes the three
 * listeners and may run only once.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusEditText;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.widget.WaveSideBarView;

public class ChoosingWorkersActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null so a repeat call can be detected.
   */
  private ChoosingWorkersActivity target;

  /**
   * The click-target views are kept only so unbind can remove their listeners.
   */
  private View cbCheckAllView;

  private View tvConfirmView;

  private View tvDelAllView;

  @UiThread
  public ChoosingWorkersActivity_ViewBinding(final ChoosingWorkersActivity target, View source) {
    this.target = target;

    View view;
    target.tvSelectNumb = Utils.findRequiredViewAsType(source, R.id.tv_select_numb, "field 'tvSelectNumb'", TextView.class);
    target.rvChooseMen = Utils.findRequiredViewAsType(source, R.id.rvChooseMen, "field 'rvChooseMen'", RecyclerView.class);
    target.llSelected = Utils.findRequiredViewAsType(source, R.id.llSelected, "field 'llSelected'", LinearLayout.class);
    target.llBut = Utils.findRequiredViewAsType(source, R.id.llBut, "field 'llBut'", LinearLayout.class);
    target.retInput = Utils.findRequiredViewAsType(source, R.id.retInput, "field 'retInput'", RadiusEditText.class);
    target.rvMen = Utils.findRequiredViewAsType(source, R.id.rvMen, "field 'rvMen'", RecyclerView.class);
    target.sideView = Utils.findRequiredViewAsType(source, R.id.sideView, "field 'sideView'", WaveSideBarView.class);
    // cbCheckAll is both a field and a click target, so it is looked up once as a View for the
    // listener and cast to CheckBox for the field.
    view = Utils.findRequiredView(source, R.id.cbCheckAll, "field 'cbCheckAll' and method 'onClick'");
    target.cbCheckAll = Utils.castView(view, R.id.cbCheckAll, "field 'cbCheckAll'", CheckBox.class);
    cbCheckAllView = view;
    // Repeated taps arriving within the debounce window reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onClick'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelAll, "method 'onClick'");
    tvDelAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosingWorkersActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectNumb = null;
    target.rvChooseMen = null;
    target.llSelected = null;
    target.llBut = null;
    target.retInput = null;
    target.rvMen = null;
    target.sideView = null;
    target.cbCheckAll = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    cbCheckAllView.setOnClickListener(null);
    cbCheckAllView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    tvDelAllView.setOnClickListener(null);
    tvDelAllView = null;
  }
}
