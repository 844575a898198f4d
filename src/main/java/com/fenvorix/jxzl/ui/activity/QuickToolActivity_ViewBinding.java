/*
 * Connects seven QuickToolActivity views to its single onClick handler. It binds no fields, only
 * debounced click listeners. The constructor registers them in order, and unbind detaches each
 * one. The target reference serves as the flag that stops a second unbind.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;

public class QuickToolActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value means the bindings are already cleared.
     */
    private QuickToolActivity target;

    /**
     * These view references exist only so unbind can remove the listeners; the activity itself
     * holds no fields for them.
     */
    private View viewFbjxqz;
    private View viewFbjxcz;
    private View viewFbjxzr;
    private View viewFbjxqg;
    private View viewFbzg;
    private View viewFbzh;
    private View viewClose;

    @UiThread
    public QuickToolActivity_ViewBinding(QuickToolActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.view_fbjxqz, "method 'onClick'");
        viewFbjxqz = view;
        // Every listener forwards to the same target.onClick, which tells the tiles apart by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_fbjxcz, "method 'onClick'");
        viewFbjxcz = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_fbjxzr, "method 'onClick'");
        viewFbjxzr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_fbjxqg, "method 'onClick'");
        viewFbjxqg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_fbzg, "method 'onClick'");
        viewFbzg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_fbzh, "method 'onClick'");
        viewFbzh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The close view is registered last, but it goes through the same onClick as the shortcuts
        // and only finishes the activity.
        view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
        viewClose = view;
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
        // Checking target first makes a repeated unbind throw before any view reference, already
        // null by then, would be used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners drops each view's reference to the callback and so to the
        // activity.
        viewFbjxqz.setOnClickListener(null);
        viewFbjxqz = null;
        viewFbjxcz.setOnClickListener(null);
        viewFbjxcz = null;
        viewFbjxzr.setOnClickListener(null);
        viewFbjxzr = null;
        viewFbjxqg.setOnClickListener(null);
        viewFbjxqg = null;
        viewFbzg.setOnClickListener(null);
        viewFbzg = null;
        viewFbzh.setOnClickListener(null);
        viewFbzh = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
