/*
 * Finds the work-detail screen's views inside a source view, assigns them to the activity's
 * fields, and sends taps on five of them to the activity's single onClick(View) handler. The
 * constructor does every lookup at once, so all the target's view fields are set before it
 * returns. unbind() reverses this by nulling those fields and detaching the five listeners. It can
 * run only once: the target reference doubles as the "still bound" flag, so a second call throws
 * IllegalStateException.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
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
import com.fenvorix.jxzl.R;

public class FindWorkDesActivity_ViewBinding implements Unbinder {
  private FindWorkDesActivity target;

  /**
   * view2 to view6 keep the click-target views (rt_get_phone, tv_advice, iv_share, tv_phone,
   * iv_collection) so unbind() can remove their listeners even after the activity's fields are
   * nulled.
   */
  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  @UiThread
  public FindWorkDesActivity_ViewBinding(final FindWorkDesActivity target, View source) {
    // Kept so unbind() can clear the fields; it is set to null there, which marks the binding as
    // released.
    this.target = target;

    View view;
    // Butter Knife's Utils throws IllegalStateException, with the quoted description in the
    // message, when the id is absent from the source or the view is not of the given class, so a
    // layout change fails here rather than later with a NullPointerException.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAddTime = Utils.findRequiredViewAsType(source, R.id.tv_add_time, "field 'tvAddTime'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // This view is both a field and a click target, so it is found once and then cast, and the
    // description names both uses.
    view = Utils.findRequiredView(source, R.id.rt_get_phone, "field 'rtGetPhone' and method 'onClick'");
    target.rtGetPhone = Utils.castView(view, R.id.rt_get_phone, "field 'rtGetPhone'", RadiusTextView.class);
    view2 = view;
    // The debouncing listener ignores a further click that arrives before the previous click's
    // dispatch has been reset, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    target.mechanicalType = Utils.findRequiredViewAsType(source, R.id.mechanicalType, "field 'mechanicalType'", TextView.class);
    target.tvMenNumb = Utils.findRequiredViewAsType(source, R.id.tv_men_numb, "field 'tvMenNumb'", TextView.class);
    target.tvJj = Utils.findRequiredViewAsType(source, R.id.tv_jj, "field 'tvJj'", TextView.class);
    target.llGuess = Utils.findRequiredViewAsType(source, R.id.ll_guess, "field 'llGuess'", LinearLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.mRecycler, "field 'mRecycler'", RecyclerView.class);
    target.ivCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    // tv_advice and iv_share have no field in the activity; they are looked up only to attach the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_advice, "method 'onClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // onClick has to match this view's id for the click to do anything.
    view = Utils.findRequiredView(source, R.id.tv_phone, "method 'onClick'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // iv_collection was already assigned to a field above; this second lookup returns the same
    // view and only adds the listener.
    view = Utils.findRequiredView(source, R.id.iv_collection, "method 'onClick'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindWorkDesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above catches any repeated call.
    this.target = null;

    target.tvTitle = null;
    target.tvAddTime = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvPhone = null;
    target.rtGetPhone = null;
    target.tvAddr = null;
    target.mechanicalType = null;
    target.tvMenNumb = null;
    target.tvJj = null;
    target.llGuess = null;
    target.mRecycler = null;
    target.ivCollection = null;
    target.tvCollection = null;

    // The anonymous listeners capture the activity, so removing them lets the views drop that
    // reference.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
  }
}
