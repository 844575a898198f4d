/*
 * Connects the dialog's views by id: it assigns the RecyclerView field and routes clicks on the
 * cancel view to onViewClicked, and unbind undoes both.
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

public class HourSelectDialog_ViewBinding implements Unbinder {
    private HourSelectDialog target;
    private View cancelView;
    @UiThread
    public HourSelectDialog_ViewBinding(final HourSelectDialog target, View source) {
        this.target = target;
        View view;
        // Fails with the given description if the layout lacks this id, instead of leaving the
        // field null.
        target.rl_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_share'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        cancelView = view;
        // The debouncing listener drops taps that arrive before the previous one has been handled.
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
        HourSelectDialog target = this.target;
        // A second unbind throws, because target was nulled by the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rl_share = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
