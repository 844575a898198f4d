/*
 * Binds the job list fragment's layout views to its fields and wires the delete button's click to
 * the fragment, then releases them all on unbind. The constructor looks up each required view by
 * id in the given root view and casts it to the field's type. It attaches a debounced click
 * listener to the delete button that forwards to onViewClicked. unbind clears the target, nulls
 * each bound field and detaches that listener; it can run once, since a second call finds no
 * target and throws.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class JobListFragment_ViewBinding implements Unbinder {

    /**
     * Held until unbind; a null value here is how unbind detects a second call.
     */
    private JobListFragment target;

    /**
     * Kept separately so unbind can still remove the click listener after the fragment's rtDelect
     * field has been nulled.
     */
    private View rtDelectView;

    @UiThread
    public JobListFragment_ViewBinding(final JobListFragment jobListFragment, View view) {
        this.target = jobListFragment;
        jobListFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        jobListFragment.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        jobListFragment.flAllDelect = Utils.findRequiredViewAsType(view, R.id.fl_all_delect, "field 'flAllDelect'", FrameLayout.class);
        jobListFragment.cbCheckAll = Utils.findRequiredViewAsType(view, R.id.cb_check_all, "field 'cbCheckAll'", CheckBox.class);
        // Looked up untyped first because the same view both fills the field and receives the
        // listener; a missing id makes the lookup throw with this description.
        View clickView = Utils.findRequiredView(view, R.id.rt_delect, "field 'rtDelect' and method 'onViewClicked'");
        jobListFragment.rtDelect = Utils.castView(clickView, R.id.rt_delect, "field 'rtDelect'", RadiusTextView.class);
        this.rtDelectView = clickView;
        // The debouncing base class drops further clicks until it re-enables itself on the main
        // thread, so a rapid double tap yields a single onViewClicked call.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                jobListFragment.onViewClicked(clickedView);
            }
        });
        jobListFragment.error_img = Utils.findRequiredViewAsType(view, R.id.error_img, "field 'error_img'", ImageView.class);
        jobListFragment.error_text = Utils.findRequiredViewAsType(view, R.id.error_text, "field 'error_text'", TextView.class);
        jobListFragment.error_reload_btn = Utils.findRequiredViewAsType(view, R.id.error_reload_btn, "field 'error_reload_btn'", RadiusTextView.class);
        jobListFragment.ll_error = Utils.findRequiredViewAsType(view, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JobListFragment jobListFragment = this.target;
        if (jobListFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        jobListFragment.recyclerView = null;
        jobListFragment.refreshLayout = null;
        jobListFragment.flAllDelect = null;
        jobListFragment.cbCheckAll = null;
        jobListFragment.rtDelect = null;
        jobListFragment.error_img = null;
        jobListFragment.error_text = null;
        jobListFragment.error_reload_btn = null;
        jobListFragment.ll_error = null;
        // Detaching the listener stops the view's anonymous listener, which captures the fragment,
        // from keeping it reachable after unbind.
        this.rtDelectView.setOnClickListener(null);
        this.rtDelectView = null;
    }
}
