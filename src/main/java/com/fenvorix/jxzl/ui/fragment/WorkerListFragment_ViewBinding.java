/*
 * Connects the fragment's annotated fields to views found by ID in the given root and forwards
 * delete-button clicks to onViewClicked. The constructor assigns every field at once, and unbind
 * reverses that work a single time.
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

import com.aries.ui.view.radius.RadiusTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenvorix.jxzl.R;

public class WorkerListFragment_ViewBinding implements Unbinder {
    private WorkerListFragment target;

    /**
     * Kept so unbind can remove the click listener set on the delete button.
     */
    private View rtDelectView;

    @UiThread
    public WorkerListFragment_ViewBinding(final WorkerListFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.flAllDelect = Utils.findRequiredViewAsType(source, R.id.flAllDelect, "field 'flAllDelect'", FrameLayout.class);
        target.cbCheckAll = Utils.findRequiredViewAsType(source, R.id.cbCheckAll, "field 'cbCheckAll'", CheckBox.class);
        // Looked up as a plain View first, so the click listener can be attached before the cast
        // to RadiusTextView.
        view = Utils.findRequiredView(source, R.id.rtDelect, "field 'rtDelect' and method 'onViewClicked'");
        target.rtDelect = Utils.castView(view, R.id.rtDelect, "field 'rtDelect'", RadiusTextView.class);
        rtDelectView = view;
        // The debouncing listener drops taps that arrive too close together before forwarding to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.error_img = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'error_img'", ImageView.class);
        target.error_text = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'error_text'", TextView.class);
        target.error_reload_btn = Utils.findRequiredViewAsType(source, R.id.error_reload_btn, "field 'error_reload_btn'", RadiusTextView.class);
        target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkerListFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.flAllDelect = null;
        target.cbCheckAll = null;
        target.rtDelect = null;
        target.error_img = null;
        target.error_text = null;
        target.error_reload_btn = null;
        target.ll_error = null;

        // The listener holds the fragment as target, so clearing it stops the view from keeping
        // the fragment reachable.
        rtDelectView.setOnClickListener(null);
        rtDelectView = null;
    }
}
