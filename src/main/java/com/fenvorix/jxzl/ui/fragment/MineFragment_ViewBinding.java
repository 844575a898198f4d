/*
 * Connects a MineFragment to the views inside a given root view, then later disconnects it. The
 * constructor looks up each required view by id and stores the typed view in a field of the
 * fragment. For 24 of these views it also attaches a debounced click listener that forwards to the
 * fragment's single onClick(View) method. Each view that gets a listener is also kept in a field
 * here, so that unbind() can detach the listener and release both the views and the fragment.
 * Construct once with a live root view, and call unbind() exactly once when those views go away.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;
import com.aries.ui.view.radius.RadiusTextView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; set to null by unbind(), and unbind() uses that null to
   * detect a second call.
   */
  private MineFragment target;

  /**
   * Each view field below holds a view that received a click listener, so unbind() can remove that
   * listener later; views that are only stored in the fragment, with no listener, get no field
   * here.
   */
  private View view2131296793;

  private View view2131296564;

  private View view2131297087;

  private View view2131297171;

  private View view2131296787;

  private View view2131297071;

  private View view2131296572;

  private View view2131296636;

  private View view2131296627;

  private View view2131296635;

  private View view2131296546;

  private View view2131296583;

  private View view2131297060;

  private View view2131297061;

  private View view2131297062;

  private View view2131297168;

  private View view2131297262;

  private View view2131297260;

  private View view2131297259;

  private View view2131297261;

  private View view2131297277;

  private View view2131297219;

  private View view2131297074;

  private View view2131297173;

  /**
   * Runs on the UI thread because it reads the view tree and sets listeners; source must already
   * contain every id looked up below, or construction fails partway through.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if source has no view with this id, and the message uses the
    // description string; for example, a layout without rt_mess_numb fails here with "field
    // 'rtMessNumb' and method 'onClick'".
    view = Utils.findRequiredView(source, R.id.rt_mess_numb, "field 'rtMessNumb' and method 'onClick'");
    // castView checks the view against the expected class, so a view of another type with this id
    // fails here rather than later in the fragment.
    target.rtMessNumb = Utils.castView(view, R.id.rt_mess_numb, "field 'rtMessNumb'", RadiusTextView.class);
    // Kept separately from target.rtMessNumb because unbind() nulls the fragment's field before it
    // detaches this listener.
    view2131296793 = view;
    // The debouncing listener calls doClick only for a click it does not drop as a repeat, which
    // guards against quick double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor passes the clicked view to the same onClick, so the
        // fragment has to tell the sources apart by the view itself, for example by its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    view2131296564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    view2131297087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sub, "field 'tvSub' and method 'onClick'");
    target.tvSub = Utils.castView(view, R.id.tv_sub, "field 'tvSub'", TextView.class);
    view2131297171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rt_edit, "field 'rtEdit' and method 'onClick'");
    target.rtEdit = Utils.castView(view, R.id.rt_edit, "field 'rtEdit'", RadiusTextView.class);
    view2131296787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These five views only get a field assigned with no listener, so no view field of this class
    // refers to them.
    target.tvZjf = Utils.findRequiredViewAsType(source, R.id.tv_zjf, "field 'tvZjf'", TextView.class);
    target.tvKyjf = Utils.findRequiredViewAsType(source, R.id.tv_kyjf, "field 'tvKyjf'", TextView.class);
    target.tvXhjf = Utils.findRequiredViewAsType(source, R.id.tv_xhjf, "field 'tvXhjf'", TextView.class);
    target.llJf = Utils.findRequiredViewAsType(source, R.id.ll_jf, "field 'llJf'", LinearLayout.class);
    target.tvVipDes = Utils.findRequiredViewAsType(source, R.id.tv_vip_des, "field 'tvVipDes'", TextView.class);
    // Same pattern as rtMessNumb: the view is stored in the fragment, kept here and made
    // clickable.
    view = Utils.findRequiredView(source, R.id.tv_lijikaitong, "field 'tvLijikaitong' and method 'onClick'");
    target.tvLijikaitong = Utils.castView(view, R.id.tv_lijikaitong, "field 'tvLijikaitong'", TextView.class);
    view2131297071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, the views only take clicks and are never handed to the fragment; the view
    // fields of this class are the only references kept to them.
    view = Utils.findRequiredView(source, R.id.iv_message, "method 'onClick'");
    view2131296572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three ll_mine_unhandled views are bound in the order 3, 1, 2, but order does not matter
    // because each one forwards independently to onClick.
    view = Utils.findRequiredView(source, R.id.ll_mine_unhandled_3, "method 'onClick'");
    view2131296636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_unhandled_1, "method 'onClick'");
    view2131296627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_unhandled_2, "method 'onClick'");
    view2131296635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_work_record, "method 'onClick'");
    view2131296546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_search_manhour, "method 'onClick'");
    view2131296583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A missing id at any of these lookups throws after the earlier fields and listeners have
    // already been set, so the fragment can end up partly bound.
    view = Utils.findRequiredView(source, R.id.tv_integral_recharge, "method 'onClick'");
    view2131297060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_points, "method 'onClick'");
    view2131297061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_points_record, "method 'onClick'");
    view2131297062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_smrz, "method 'onClick'");
    view2131297168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_collection, "method 'onClick'");
    view2131297262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_release, "method 'onClick'");
    view2131297260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_browse_records, "method 'onClick'");
    view2131297259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_business, "method 'onClick'");
    view2131297261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invitation, "method 'onClick'");
    view2131297277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_suggestion, "method 'onClick'");
    view2131297219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer_service, "method 'onClick'");
    view2131297074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last binding; after this, all 24 view fields are non-null, and unbind() relies on that when
    // it calls setOnClickListener on each one.
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onClick'");
    view2131297173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses that override this must call super so the fields and listeners are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing, so a
    // double teardown shows up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step fails, another call will still be
    // rejected.
    this.target = null;

    // Nulls all eleven view fields set in the constructor, so the fragment holds no views once
    // they are gone.
    target.rtMessNumb = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvSub = null;
    target.rtEdit = null;
    target.tvZjf = null;
    target.tvKyjf = null;
    target.tvXhjf = null;
    target.llJf = null;
    target.tvVipDes = null;
    target.tvLijikaitong = null;

    // Each listener captures target, so detaching it drops the view's reference to the fragment;
    // the field is then nulled so this binding drops its reference to the view.
    view2131296793.setOnClickListener(null);
    view2131296793 = null;
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
    view2131297087.setOnClickListener(null);
    view2131297087 = null;
    view2131297171.setOnClickListener(null);
    view2131297171 = null;
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
    view2131297071.setOnClickListener(null);
    view2131297071 = null;
    view2131296572.setOnClickListener(null);
    view2131296572 = null;
    view2131296636.setOnClickListener(null);
    view2131296636 = null;
    view2131296627.setOnClickListener(null);
    view2131296627 = null;
    view2131296635.setOnClickListener(null);
    view2131296635 = null;
    view2131296546.setOnClickListener(null);
    view2131296546 = null;
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
    view2131297060.setOnClickListener(null);
    view2131297060 = null;
    view2131297061.setOnClickListener(null);
    view2131297061 = null;
    view2131297062.setOnClickListener(null);
    view2131297062 = null;
    view2131297168.setOnClickListener(null);
    view2131297168 = null;
    view2131297262.setOnClickListener(null);
    view2131297262 = null;
    view2131297260.setOnClickListener(null);
    view2131297260 = null;
    view2131297259.setOnClickListener(null);
    view2131297259 = null;
    view2131297261.setOnClickListener(null);
    view2131297261 = null;
    view2131297277.setOnClickListener(null);
    view2131297277 = null;
    view2131297219.setOnClickListener(null);
    view2131297219 = null;
    view2131297074.setOnClickListener(null);
    view2131297074 = null;
    // After this last pair, the binding keeps no views and no fragment, and any later unbind()
    // fails at the null check.
    view2131297173.setOnClickListener(null);
    view2131297173 = null;
  }
}
