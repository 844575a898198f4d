/*
 * Binds the two lists and the cancel view by id, sends cancel clicks to onViewClicked, and clears
 * all of it in unbind.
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

public class JxTypeListOneDialog_ViewBinding implements Unbinder {
    private JxTypeListOneDialog target;
    private View cancelView;
    @UiThread
    public JxTypeListOneDialog_ViewBinding(final JxTypeListOneDialog target, View source) {
        this.target = target;
        View view;
        // A missing id fails here with the description string, so both lists are set once
        // construction finishes.
        target.rl_1 = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'rl_1'", RecyclerView.class);
        target.rl_2 = Utils.findRequiredViewAsType(source, R.id.rl_2, "field 'rl_2'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        cancelView = view;
        // The debouncing listener ignores taps that arrive before the previous one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }
    @Override
    @CallSuper
    public void unbind() {
        JxTypeListOneDialog target = this.target;
        // A second call throws, since the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rl_1 = null;
        target.rl_2 = null;
        // Detaching the listener before dropping the reference stops later taps from reaching a
        // dialog whose fields were nulled.
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
