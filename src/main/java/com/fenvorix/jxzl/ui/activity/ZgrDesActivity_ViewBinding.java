/*
 * Looks up fifteen views of a ZgrDesActivity layout, checking each against its declared class. It
 * also attaches a debouncing listener that forwards to the activity's onClick on five views:
 * tv_look, rt_collection, ll_share, tv_contact and tv_opinion. tv_look is both a bound field and a
 * click target, so a single lookup serves both roles. unbind clears the fields, detaches the five
 * listeners and can run only once.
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

import com.fenvorix.jxzl.R;
import com.aries.ui.view.radius.RadiusTextView;

public class ZgrDesActivity_ViewBinding implements Unbinder {
  private ZgrDesActivity target;

  /**
   * The tv_look view, kept for unbind because it also carries a listener.
   */
  private View getPhoneView;

  /**
   * This and the next three fields hold the rt_collection, ll_share, tv_contact and tv_opinion
   * views in that order, only so that unbind can remove their listeners.
   */
  private View secondClickView;

  private View thirdClickView;

  private View fourthClickView;

  private View fifthClickView;

  @UiThread
  public ZgrDesActivity_ViewBinding(final ZgrDesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted text names the field in the error.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // The view is looked up once as a plain View so the same instance can take the listener.
    // castView then checks that it is a RadiusTextView before storing it in rtGetPhone.
    view = Utils.findRequiredView(source, R.id.tv_look, "field 'rtGetPhone' and method 'onClick'");
    target.rtGetPhone = Utils.castView(view, R.id.tv_look, "field 'rtGetPhone'", RadiusTextView.class);
    getPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAddTime = Utils.findRequiredViewAsType(source, R.id.tv_add_time, "field 'tvAddTime'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    target.mechanicalType = Utils.findRequiredViewAsType(source, R.id.mechanicalType, "field 'mechanicalType'", TextView.class);
    target.tvWorkAge = Utils.findRequiredViewAsType(source, R.id.tv_work_age, "field 'tvWorkAge'", TextView.class);
    target.tvMenType = Utils.findRequiredViewAsType(source, R.id.tv_men_type, "field 'tvMenType'", TextView.class);
    target.tvJj = Utils.findRequiredViewAsType(source, R.id.tv_jj, "field 'tvJj'", TextView.class);
    target.llGuess = Utils.findRequiredViewAsType(source, R.id.ll_guess, "field 'llGuess'", LinearLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.mRecycler, "field 'mRecycler'", RecyclerView.class);
    target.ivCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    // rt_collection and the three views after it have no field on the activity, so onClick has to
    // tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.rt_collection, "method 'onClick'");
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    thirdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact, "method 'onClick'");
    fourthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_opinion, "method 'onClick'");
    fifthClickView = view;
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
    // The field is read into a local before it is cleared, so the activity's fields can still be
    // nulled below.
    ZgrDesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvPhone = null;
    target.rtGetPhone = null;
    target.tvAddTime = null;
    target.tvSex = null;
    target.tvAddr = null;
    target.mechanicalType = null;
    target.tvWorkAge = null;
    target.tvMenType = null;
    target.tvJj = null;
    target.llGuess = null;
    target.mRecycler = null;
    target.ivCollection = null;
    target.tvCollection = null;

    // Removing the five listeners stops these views from calling into the activity after unbind.
    getPhoneView.setOnClickListener(null);
    getPhoneView = null;
    secondClickView.setOnClickListener(null);
    secondClickView = null;
    thirdClickView.setOnClickListener(null);
    thirdClickView = null;
    fourthClickView.setOnClickListener(null);
    fourthClickView = null;
    fifthClickView.setOnClickListener(null);
    fifthClickView = null;
  }
}
