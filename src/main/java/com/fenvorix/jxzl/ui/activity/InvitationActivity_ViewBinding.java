package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.umeng.umzid.R;
import com.fenvorix.jxzl.widget.AutoPollRecyclerView;

/**
 * Binds the three views and routes clicks on both entry rows to onClick.
 */
public class InvitationActivity_ViewBinding implements Unbinder {
  private InvitationActivity target;

  /**
   * Kept so their click listeners can be removed on unbind.
   */
  private View webEntryView;

  private View shareEntryView;

  @UiThread
  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    this.target = target;

    View view;
    target.tvTalNumb = c_2.c(source, R.id.tv_tal_numb, "field 'tvTalNumb'", TextView.class);
    target.tvInvitationNumb = c_2.c(source, R.id.tv_invitation_numb, "field 'tvInvitationNumb'", TextView.class);
    target.recyclerview = c_2.c(source, R.id.recyclerview, "field 'recyclerview'", AutoPollRecyclerView.class);
    view = c_2.b(source, R.id.rl_web, "method 'onClick'");
    webEntryView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = c_2.b(source, R.id.rl_share, "method 'onClick'");
    shareEntryView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void a() {
    InvitationActivity target = this.target;
    // Unbinding twice throws; target is cleared first so a second call is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTalNumb = null;
    target.tvInvitationNumb = null;
    target.recyclerview = null;

    // Listeners are removed so the views no longer hold the activity.
    webEntryView.setOnClickListener(null);
    webEntryView = null;
    shareEntryView.setOnClickListener(null);
    shareEntryView = null;
  }
}
