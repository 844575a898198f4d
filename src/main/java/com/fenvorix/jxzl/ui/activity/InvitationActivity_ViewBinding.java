/*
 * Connects InvitationActivity to its layout. The constructor finds the two counter views and the
 * auto-polling list by id and stores them in the activity's fields. It then sends taps on the web
 * and share entries to the activity's onClick through ButterKnife's debouncing listener. unbind
 * undoes this once, clearing the fields and listeners; a second call throws.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.widget.AutoPollRecyclerView;

public class InvitationActivity_ViewBinding implements Unbinder {
  private InvitationActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View webEntryView;

  private View shareEntryView;

  @UiThread
  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    this.target = target;

    View view;
    // Throws straight away if the layout lacks a view with this id or the view has another type.
    target.tvTalNumb = Utils.findRequiredViewAsType(source, R.id.tv_tal_numb, "field 'tvTalNumb'", TextView.class);
    target.tvInvitationNumb = Utils.findRequiredViewAsType(source, R.id.tv_invitation_numb, "field 'tvInvitationNumb'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", AutoPollRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_web, "method 'onClick'");
    webEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share, "method 'onClick'");
    shareEntryView = view;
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
    InvitationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing anything means a repeated unbind hits the check above.
    this.target = null;

    target.tvTalNumb = null;
    target.tvInvitationNumb = null;
    target.recyclerview = null;

    webEntryView.setOnClickListener(null);
    webEntryView = null;
    shareEntryView.setOnClickListener(null);
    shareEntryView = null;
  }
}
