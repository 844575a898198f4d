/*
 * Looks up RecordFragment's views when it is built and clears them again in unbind. The
 * constructor puts five views into the fragment's fields. It gives four clickable views a
 * debouncing listener that forwards to the fragment's onClick, and keeps each clicked view in a
 * field of its own so unbind can detach its listener. unbind works once: it nulls target first, so
 * a second call finds null and throws.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.widget.loading_layout.LoadingLayout;

/**
 * Binds the views of RecordFragment and routes its four add buttons to onClick.
 */
public class RecordFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; null after unbind, which is how a repeated unbind is detected.
   */
  private RecordFragment target;

  /**
   * The clicked views are kept only so unbind can remove their listeners; btn_add_record and the
   * other two have no field in the fragment.
   */
  private View llBut0View;

  private View btnAddRecordView;

  private View llBut1View;

  private View btnAddRecord1View;

  @UiThread
  public RecordFragment_ViewBinding(final RecordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, so a layout change fails here at bind time instead of as a null later.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.llBut = Utils.findRequiredViewAsType(source, R.id.ll_but, "field 'llBut'", LinearLayout.class);
    // ll_but0 is both a field and a click target, so it is found once as a plain View and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.ll_but0, "field 'llBut0' and method 'onClick'");
    target.llBut0 = Utils.castView(view, R.id.ll_but0, "field 'llBut0'", LinearLayout.class);
    llBut0View = view;
    // The debouncing listener keeps a quick double tap from calling onClick twice; onClick gets
    // the clicked view itself, so it can tell the four targets apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_record, "method 'onClick'");
    btnAddRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_but1, "method 'onClick'");
    llBut1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_record1, "method 'onClick'");
    btnAddRecord1View = view;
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
    // Copied to a local before the field is cleared, so the check and the nulling below work on
    // one reference.
    RecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.loadingLayout = null;
    target.llBut = null;
    target.llBut0 = null;

    // The listeners are removed before the views are dropped, because the anonymous listeners hold
    // target and would keep the fragment reachable from the view tree.
    llBut0View.setOnClickListener(null);
    llBut0View = null;
    btnAddRecordView.setOnClickListener(null);
    btnAddRecordView = null;
    llBut1View.setOnClickListener(null);
    llBut1View = null;
    btnAddRecord1View.setOnClickListener(null);
    btnAddRecord1View = null;
  }
}
