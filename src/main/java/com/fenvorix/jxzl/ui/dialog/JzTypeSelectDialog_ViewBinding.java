/*
 * Binds the grid by id and forwards cancel taps to onViewClicked; unbind clears the field and the
 * listener.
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

public class JzTypeSelectDialog_ViewBinding implements Unbinder {
    private JzTypeSelectDialog target;
    private View cancelView;
    @UiThread
    public JzTypeSelectDialog_ViewBinding(final JzTypeSelectDialog target, View source) {
        this.target = target;
        View view;
        // Throws with the description string if the layout has no rl_share.
        target.rl_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_share'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        cancelView = view;
        // Debouncing ignores taps that arrive before the previous one has been handled.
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
        JzTypeSelectDialog target = this.target;
        // Unbinding twice throws, because target is nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rl_share = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
