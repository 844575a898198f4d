/*
 * Binds CustomerServiceActivity's three text fields by id and connects the two QQ rows and the
 * copy button to the activity's onClick. Each of these views gets its own debouncing listener that
 * forwards the click unchanged. The references to the clickable views are kept so that unbind can
 * detach their listeners.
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

public class CustomerServiceActivity_ViewBinding implements Unbinder {
    private CustomerServiceActivity target;

    /**
     * Views that have listeners attached. They are kept so unbind can remove the listeners and
     * drop its reference to each view.
     */
    private View qq1ClickView;
    private View qq2ClickView;
    private View copyClickView;

    @UiThread
    public CustomerServiceActivity_ViewBinding(final CustomerServiceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has the wrong type. The
        // quoted description names the field in that error.
        target.tvQq1 = Utils.findRequiredViewAsType(source, R.id.tv_qq1, "field 'tvQq1'", TextView.class);
        target.tvQq2 = Utils.findRequiredViewAsType(source, R.id.tv_qq2, "field 'tvQq2'", TextView.class);
        target.tvEms = Utils.findRequiredViewAsType(source, R.id.tv_ems, "field 'tvEms'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_qq1, "method 'onClick'");
        qq1ClickView = view;
        // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks. The surviving click
        // is passed to target.onClick with the view, which then switches on the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_qq2, "method 'onClick'");
        qq2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_copy, "method 'onClick'");
        copyClickView = view;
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
        CustomerServiceActivity target = this.target;
        // A second call throws here instead of failing on null views further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvQq1 = null;
        target.tvQq2 = null;
        target.tvEms = null;

        // Removing the listeners drops their links to the activity through the captured target,
        // which is then cleared.
        qq1ClickView.setOnClickListener(null);
        qq1ClickView = null;
        qq2ClickView.setOnClickListener(null);
        qq2ClickView = null;
        copyClickView.setOnClickListener(null);
        copyClickView = null;
    }
}
