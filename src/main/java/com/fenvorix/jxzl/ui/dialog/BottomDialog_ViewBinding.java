/*
 * Connects a BottomDialog to its inflated views for ButterKnife. The constructor assigns the
 * required RecyclerView to the dialog's field and forwards clicks on the cancel view to
 * onViewClicked through a listener that ignores rapid repeat clicks. unbind undoes both and may
 * run only once.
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

public class BottomDialog_ViewBinding implements Unbinder {

    private BottomDialog target;

    private View cancelView;

    @UiThread
    public BottomDialog_ViewBinding(BottomDialog bottomDialog, View view) {
        this.target = bottomDialog;

        bottomDialog.rl_share = Utils.findRequiredViewAsType(view, R.id.rl_share, "field 'rl_share'", RecyclerView.class);

        View cancel = Utils.findRequiredView(view, R.id.tv_cancel, "method 'onViewClicked'");
        this.cancelView = cancel;
        cancel.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                bottomDialog.onViewClicked(view);
            }
        });
    }

    /**
     * A second call finds target already null and throws IllegalStateException instead of clearing
     * again.
     */
    @Override
    @CallSuper
    public void unbind() {
        BottomDialog target = this.target;
        if (target != null) {
            this.target = null;
            target.rl_share = null;
            this.cancelView.setOnClickListener(null);
            this.cancelView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
