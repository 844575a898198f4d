/*
 * Binds a TypeChooseDialog to its layout: the three RecyclerViews go into the dialog's fields, and
 * the cancel and confirm views forward clicks to onViewClicked. unbind nulls those fields and
 * detaches both listeners, and it can run only once.
 */
package com.fenvorix.jxzl.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;

/**
 * TypeChooseDialog_ViewBinding - Butterknife 视图绑定类
 *
 * <p>绑定多级分类（rl_0、rl_1、rl_2）的 RecyclerView 以及取消、确认按钮。
 */
public class TypeChooseDialog_ViewBinding implements Unbinder {
    private TypeChooseDialog target;
    private View cancelView;

    private View confirmView;

    @UiThread
    public TypeChooseDialog_ViewBinding(TypeChooseDialog target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view is not a RecyclerView, so a broken
        // layout fails at bind time.
        target.rl_0 = Utils.findRequiredViewAsType(source, R.id.rl_0, "field 'rl_0'", RecyclerView.class);
        target.rl_1 = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'rl_1'", RecyclerView.class);
        target.rl_2 = Utils.findRequiredViewAsType(source, R.id.rl_2, "field 'rl_2'", RecyclerView.class);

        View view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        this.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // The local variable is reused; the cancel view stays reachable through cancelView.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
        this.confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copied to a local so that the dialog's fields can still be cleared after this.target is
        // nulled.
        TypeChooseDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rl_0 = null;
        target.rl_1 = null;
        target.rl_2 = null;

        // Listeners are detached so that the views no longer forward clicks to a released dialog.
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;

        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
    }
}
