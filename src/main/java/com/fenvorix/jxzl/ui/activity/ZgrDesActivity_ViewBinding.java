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

/**
 * Binds the ZgrDesActivity views and routes five clickable views to a single onClick, which tells
 * them apart by id.
 */
public class ZgrDesActivity_ViewBinding implements Unbinder {
  private ZgrDesActivity target;

  private View getPhoneView;

  private View secondClickView;

  private View thirdClickView;

  private View fourthClickView;

  private View fifthClickView;

  @UiThread
  public ZgrDesActivity_ViewBinding(final ZgrDesActivity target, View source) {
    this.target = target;

    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, 2131296564, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, 2131297087, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, 2131297101, "field 'tvPhone'", TextView.class);
    // One view serves both as the rtGetPhone field and as a click source, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, 2131296788, "field 'rtGetPhone' and method 'onClick'");
    // castView throws if the view found is not a RadiusTextView.
    target.rtGetPhone = Utils.castView(view, 2131296788, "field 'rtGetPhone'", RadiusTextView.class);
    getPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Every field lookup is required; a layout without any of these ids fails the whole bind with
    // an exception.
    target.tvAddTime = Utils.findRequiredViewAsType(source, 2131296932, "field 'tvAddTime'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, 2131297165, "field 'tvSex'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, 2131296934, "field 'tvAddr'", TextView.class);
    target.mechanicalType = Utils.findRequiredViewAsType(source, 2131296646, "field 'mechanicalType'", TextView.class);
    target.tvWorkAge = Utils.findRequiredViewAsType(source, 2131297267, "field 'tvWorkAge'", TextView.class);
    target.tvMenType = Utils.findRequiredViewAsType(source, 2131297080, "field 'tvMenType'", TextView.class);
    target.tvJj = Utils.findRequiredViewAsType(source, 2131297064, "field 'tvJj'", TextView.class);
    target.llGuess = Utils.findRequiredViewAsType(source, 2131296623, "field 'llGuess'", LinearLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, 2131296641, "field 'mRecycler'", RecyclerView.class);
    target.ivCollection = Utils.findRequiredViewAsType(source, 2131296555, "field 'ivCollection'", ImageView.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, 2131296985, "field 'tvCollection'", TextView.class);
    // These click-only views get no field on the activity; they are kept here only so unbind can
    // remove their listeners.
    view = Utils.findRequiredView(source, 2131296614, "method 'onClick'");
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297166, "method 'onClick'");
    thirdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296986, "method 'onClick'");
    fourthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296783, "method 'onClick'");
    fifthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Fields are nulled and listeners cleared so the activity is not kept alive through its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ZgrDesActivity target = this.target;
    // After the first unbind, target is null and any further call throws IllegalStateException.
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

    // getPhoneView is the same view as rtGetPhone; its listener is cleared here even though the
    // field itself was already nulled.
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
