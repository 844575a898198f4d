/*
 * Wires three clickable views of a PayTypeDialog layout, btSlect, wx and right, so that each one
 * forwards the clicked view to the dialog's onViewClicked, which must then tell them apart by view
 * id. The views are kept in fields so that unbind can detach their listeners, and unbind can run
 * only once.
 */
package com.fenvorix.jxzl.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;

/**
 * PayTypeDialog_ViewBinding - Butterknife 视图绑定类
 *
 * <p>功能：为 PayTypeDialog 中的三个按钮绑定点击事件。
 */
public class PayTypeDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks this binding as already released.
     */
    private PayTypeDialog target;

    private View btSlectView;

    private View rightView;

    private View wxView;

    @UiThread
    public PayTypeDialog_ViewBinding(final PayTypeDialog target, View source) {
        this.target = target;

        // findRequiredView throws if the layout lacks this id, and the description string names
        // the bound method in that error.
        View view = Utils.findRequiredView(source, R.id.btSlect, "method 'onViewClicked'");
        this.btSlectView = view;
        // Butterknife's debouncing listener ignores further clicks until the first one has been
        // handled on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.wx, "method 'onViewClicked'");
        this.wxView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.right, "method 'onViewClicked'");
        this.rightView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second call throws, because the first call set target to null.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.btSlectView.setOnClickListener(null);
        this.btSlectView = null;
        this.wxView.setOnClickListener(null);
        this.wxView = null;
        this.rightView.setOnClickListener(null);
        this.rightView = null;
    }
}
