/*
 * Connects IntegralRechargeActivity's views by id: the constructor looks up each required view,
 * stores it in the activity's fields and attaches debounced click listeners that forward to the
 * activity's onClick. unbind reverses this by clearing the fields and detaching the listeners, and
 * may be called only once.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;

public class IntegralRechargeActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which checks it to detect a second call.
     */
    private IntegralRechargeActivity target;

    /**
     * Kept so unbind can detach the listeners; the begin layout has no field in the activity.
     */
    private View tvTalView;
    private View submitView;

    @UiThread
    public IntegralRechargeActivity_ViewBinding(IntegralRechargeActivity target, View source) {
        this.target = target;

        View view;
        target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
        target.rvIntegral = Utils.findRequiredViewAsType(source, R.id.rv_integral, "field 'rvIntegral'", RecyclerView.class);
        target.tvProportion = Utils.findRequiredViewAsType(source, R.id.tv_proportion, "field 'tvProportion'", TextView.class);
        target.ttNumb = Utils.findRequiredViewAsType(source, R.id.tt_numb, "field 'ttNumb'", TextView.class);
        // tv_tal is both a field and a click target, so it is looked up once, cast to TextView and
        // then given a listener.
        view = Utils.findRequiredView(source, R.id.tv_tal, "field 'tvTal' and method 'onClick'");
        target.tvTal = Utils.castView(view, R.id.tv_tal, "field 'tvTal'", TextView.class);
        tvTalView = view;
        // DebouncingOnClickListener drops repeat clicks that come in quick succession before
        // forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.etTal = Utils.findRequiredViewAsType(source, R.id.et_tal, "field 'etTal'", EditText.class);

        // The begin layout is bound only for clicks, and its view is held just so unbind can
        // remove the listener.
        view = Utils.findRequiredView(source, R.id.layout_begin, "method 'onClick'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IntegralRechargeActivity target = this.target;
        // A second unbind throws, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvIntegral = null;
        target.rvIntegral = null;
        target.tvProportion = null;
        target.ttNumb = null;
        target.tvTal = null;
        target.etTal = null;

        tvTalView.setOnClickListener(null);
        tvTalView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
