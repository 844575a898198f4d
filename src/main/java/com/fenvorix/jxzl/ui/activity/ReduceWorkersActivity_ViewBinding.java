/*
 * Connects ReduceWorkersActivity's annotated fields to views found under a root view and routes
 * clicks on the check-all box and the remove button to its onClick. The constructor looks up each
 * required id and casts it to the field's type; unbind clears the fields and both click listeners,
 * and can run only once.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusEditText;
import com.aries.ui.view.radius.RadiusTextView;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.widget.WaveSideBarView;

public class ReduceWorkersActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null afterwards marks the bindings as cleared.
     */
    private ReduceWorkersActivity target;

    /**
     * The two clickable views are kept so unbind can detach their listeners.
     */
    private View view2131296384;
    private View view2131296784;

    @UiThread
    public ReduceWorkersActivity_ViewBinding(ReduceWorkersActivity target, View source) {
        this.target = target;

        View view;
        target.tvSelectNumb = Utils.findRequiredViewAsType(source, R.id.ett_select_numb, "field 'tvSelectNumb'", TextView.class);
        target.rtAdd = Utils.findRequiredViewAsType(source, R.id.ett_add, "field 'rtAdd'", RadiusTextView.class);
        target.rvChooseMen = Utils.findRequiredViewAsType(source, R.id.ett_choose_men, "field 'rvChooseMen'", RecyclerView.class);
        target.retInput = Utils.findRequiredViewAsType(source, R.id.ret_input, "field 'retInput'", RadiusEditText.class);
        target.rvMen = Utils.findRequiredViewAsType(source, R.id.ett_men, "field 'rvMen'", RecyclerView.class);
        target.sideView = Utils.findRequiredViewAsType(source, R.id.side_view, "field 'sideView'", WaveSideBarView.class);
        // The check-all view serves both as a field and as a click source, so it is found once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.ett_check_all, "field 'cbCheckAll' and method 'onClick'");
        target.cbCheckAll = Utils.castView(view, R.id.ett_check_all, "field 'cbCheckAll'", CheckBox.class);
        view2131296384 = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so one tap
        // cannot toggle twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The remove button has no field, only the click route.
        view2131296784 = Utils.findRequiredView(source, R.id.ett_remove, "method 'onClick'");
        view2131296784.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReduceWorkersActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvSelectNumb = null;
        target.rtAdd = null;
        target.rvChooseMen = null;
        target.retInput = null;
        target.rvMen = null;
        target.sideView = null;
        target.cbCheckAll = null;
        // Listeners are detached so the views stop holding a reference to the activity.
        this.view2131296384.setOnClickListener(null);

        this.view2131296384 = null;

        this.view2131296784.setOnClickListener(null);

        this.view2131296784 = null;

    }
}
