/*
 * Wires the views of an AskingRentInfoActivity to its fields and clicks. The constructor looks up
 * each id in the source view and casts it where a typed field needs it. It also attaches a
 * DebouncingOnClickListener that forwards to target.onClick. Five clicked views are also kept in
 * this object's own fields so that unbind can detach their listeners. unbind may run once after
 * construction: it clears the target's view fields and those listeners, and a second call throws.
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

public class AskingRentInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here marks the bindings as already
   * released.
   */
  private AskingRentInfoActivity target;

  private View viewRtGetPhone;

  private View viewIvBack;

  private View viewTvGuess;

  private View viewLlAddFan;

  private View viewLlAddCollection;

  /**
   * findRequiredView and findRequiredViewAsType fail when an id is missing from source or the view
   * has another type, so the layout must contain every id used here.
   */
  @UiThread
  public AskingRentInfoActivity_ViewBinding(final AskingRentInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAddTime = Utils.findRequiredViewAsType(source, R.id.tv_add_time, "field 'tvAddTime'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // rt_getPhone is both a typed field and a click source, so the view is fetched once untyped,
    // then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.rt_getPhone, "field 'rtGetPhone' and method 'onClick'");
    target.rtGetPhone = Utils.castView(view, R.id.rt_getPhone, "field 'rtGetPhone'", RadiusTextView.class);
    viewRtGetPhone = view;
    // Every listener in this constructor forwards to the same target.onClick, which has to tell
    // the sources apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mechanicalType = Utils.findRequiredViewAsType(source, R.id.mechanical_type, "field 'mechanicalType'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.ivCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
    target.llGuess = Utils.findRequiredViewAsType(source, R.id.ll_guess, "field 'llGuess'", LinearLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.mRecycler, "field 'mRecycler'", RecyclerView.class);
    // viewIvBack holds the tv_share view, and the next three fields hold tv_recommend, tv_complain
    // and tv_collection in turn; unbind detaches each listener through these field names.
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recommend, "method 'onClick'");
    viewTvGuess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complain, "method 'onClick'");
    viewLlAddFan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_collection was already bound to target.tvCollection above, so this listener lands on that
    // same view.
    view = Utils.findRequiredView(source, R.id.tv_collection, "method 'onClick'");
    viewLlAddCollection = view;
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
    // Copying to a local before nulling this.target lets the rest of the method still clear the
    // activity's fields after the binding is marked released.
    AskingRentInfoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvTitle = null;
    target.tvAddTime = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvPhone = null;
    target.rtGetPhone = null;
    target.mechanicalType = null;
    target.tvAddr = null;
    target.tvDes = null;
    target.ivCollection = null;
    target.tvCollection = null;
    target.rvImg = null;
    target.llGuess = null;
    target.mRecycler = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    viewRtGetPhone.setOnClickListener(null);
    viewRtGetPhone = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvGuess.setOnClickListener(null);
    viewTvGuess = null;
    viewLlAddFan.setOnClickListener(null);
    viewLlAddFan = null;
    viewLlAddCollection.setOnClickListener(null);
    viewLlAddCollection = null;
  }
}
