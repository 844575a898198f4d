/*
 * Connects FbjxzrActivity's fields to the views of an inflated layout and sends clicks on four
 * views to the activity's onClick. The constructor looks up each view by id and assigns it to the
 * activity field with a type check. For the clickable views it also keeps its own reference, so
 * unbind can later detach their listeners. unbind is meant to run once after construction; it
 * clears the activity's fields and removes every listener the constructor set.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.fenvorix.jxzl.R;

public class FbjxzrActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here is what marks the binding as already cleared.
   */
  private FbjxzrActivity target;

  /**
   * Kept only so unbind can remove the click listener; the tv_addr, tv_pay_type, rt_release and
   * ll_mechanical_type views each get one such reference.
   */
  private View tvAddrView;

  private View tvPayTypeView;

  private View rtReleaseView;

  private View mechanicalTypeRowView;

  @UiThread
  public FbjxzrActivity_ViewBinding(final FbjxzrActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing or the view is not a TextView; the quoted string names the field
    // in that error.
    target.tvMechanicalType = Utils.findRequiredViewAsType(source, R.id.tv_mechanical_type, "field 'tvMechanicalType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_addr, "field 'tvAddr' and method 'onClick'");
    target.tvAddr = Utils.castView(view, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    tvAddrView = view;
    // All four clickable views forward to the same target.onClick, which tells them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType' and method 'onClick'");
    target.tvPayType = Utils.castView(view, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    tvPayTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPhoneMan = Utils.findRequiredViewAsType(source, R.id.tv_phone_man, "field 'tvPhoneMan'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
    target.tvInputTitle = Utils.findRequiredViewAsType(source, R.id.tv_input_title, "field 'tvInputTitle'", EditText.class);
    target.tvJj = Utils.findRequiredViewAsType(source, R.id.tv_jj, "field 'tvJj'", TextView.class);
    target.tvQzjj = Utils.findRequiredViewAsType(source, R.id.tv_qzjj, "field 'tvQzjj'", EditText.class);
    target.tvZiNumb = Utils.findRequiredViewAsType(source, R.id.tv_zi_numb, "field 'tvZiNumb'", TextView.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rt_release, "field 'rtRelease' and method 'onClick'");
    target.rtRelease = Utils.castView(view, R.id.rt_release, "field 'rtRelease'", RadiusTextView.class);
    rtReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This row is bound only for its click; the activity has no field for it, so unbind clears
    // nothing on the target for this view.
    view = Utils.findRequiredView(source, R.id.ll_mechanical_type, "method 'onClick'");
    mechanicalTypeRowView = view;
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
    FbjxzrActivity target = this.target;
    // A second call reaches this throw, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMechanicalType = null;
    target.tvAddr = null;
    target.tvPayType = null;
    target.tvPhoneMan = null;
    target.tvPhone = null;
    target.tvInputTitle = null;
    target.tvJj = null;
    target.tvQzjj = null;
    target.tvZiNumb = null;
    target.rvImg = null;
    target.rtRelease = null;

    // Each anonymous listener holds the activity, so removing them lets the activity be released
    // along with its views.
    tvAddrView.setOnClickListener(null);
    tvAddrView = null;
    tvPayTypeView.setOnClickListener(null);
    tvPayTypeView = null;
    rtReleaseView.setOnClickListener(null);
    rtReleaseView = null;
    mechanicalTypeRowView.setOnClickListener(null);
    mechanicalTypeRowView = null;
  }
}
