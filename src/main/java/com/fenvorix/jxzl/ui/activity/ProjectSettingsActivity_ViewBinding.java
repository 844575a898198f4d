/*
 * Wires three views of ProjectSettingsActivity into its fields and routes their clicks to its
 * onClick. Each view is looked up, cast to the field's type, and given a
 * DebouncingOnClickListener. The views are also kept here so that unbind can detach the listeners
 * and clear the fields.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.fenvorix.jxzl.R;

public class ProjectSettingsActivity_ViewBinding implements Unbinder {
    private ProjectSettingsActivity target;

    /**
     * Kept only so unbind can remove the click listeners after the activity's fields are nulled.
     */
    private View tvFzrView;
    private View tvCashierView;
    private View rtDetermineView;

    @UiThread
    public ProjectSettingsActivity_ViewBinding(ProjectSettingsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_fzr, "field 'tvFzr' and method 'onClick'");
        target.tvFzr = Utils.castView(view, R.id.tv_fzr, "field 'tvFzr'", TextView.class);
        tvFzrView = view;
        // DebouncingOnClickListener drops taps that arrive too quickly after one another, so a
        // double tap on confirm does not call submitGroup twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cashier, "field 'tvCashier' and method 'onClick'");
        target.tvCashier = Utils.castView(view, R.id.tv_cashier, "field 'tvCashier'", TextView.class);
        tvCashierView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rt_determine, "field 'rtDetermine' and method 'onClick'");
        target.rtDetermine = Utils.castView(view, R.id.rt_determine, "field 'rtDetermine'", RadiusTextView.class);
        rtDetermineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copies target to a local before clearing the field, so a second unbind hits the null
        // check and throws instead of clearing twice.
        ProjectSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFzr = null;
        target.tvCashier = null;
        target.rtDetermine = null;

        tvFzrView.setOnClickListener(null);
        tvFzrView = null;
        tvCashierView.setOnClickListener(null);
        tvCashierView = null;
        rtDetermineView.setOnClickListener(null);
        rtDetermineView = null;
    }
}
