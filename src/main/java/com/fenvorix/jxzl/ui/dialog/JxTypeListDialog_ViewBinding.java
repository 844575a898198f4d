/*
 * Binds both lists by id and routes clicks on the close and confirm views to the same
 * onViewClicked handler, which tells them apart by view id; unbind reverses all of this.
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

public class JxTypeListDialog_ViewBinding implements Unbinder {
    private JxTypeListDialog target;
    private View cancelView;
    private View confirmView;
    @UiThread
    public JxTypeListDialog_ViewBinding(final JxTypeListDialog target, View source) {
        this.target = target;
        View view;
        // Each lookup fails with its description string if the id is absent, so both lists are
        // non-null once construction finishes.
        target.rl_1 = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'rl_1'", RecyclerView.class);
        target.rl_2 = Utils.findRequiredViewAsType(source, R.id.rl_2, "field 'rl_2'", RecyclerView.class);
        // cancel button
        view = Utils.findRequiredView(source, R.id.tv_close, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Both views are kept in fields so that unbind can detach their listeners.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
        confirmView = view;
        // Debouncing drops a tap that arrives while the previous one is still being handled, so a
        // quick double press of confirm reports only once.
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
        JxTypeListDialog target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rl_1 = null;
        target.rl_2 = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
