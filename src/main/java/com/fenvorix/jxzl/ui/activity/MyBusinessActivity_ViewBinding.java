/*
 * Binds the views of MyBusinessActivity's layout into the activity's fields and wires four of them
 * to the activity's onClick. The constructor looks up each view by id in the given root and
 * assigns it to the target. The logo, address, release button and the ll_jxgm container each get a
 * debouncing click listener that forwards the clicked view to target.onClick. unbind() undoes both
 * steps and may run only once.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.fenvorix.jxzl.R;

public class MyBusinessActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; a null value means the bindings are already
     * gone.
     */
    private MyBusinessActivity target;

    /**
     * Views that received click listeners are kept so unbind can detach those listeners later.
     */
    private View ivBusinessLogoClickView;
    private View tvAddrClickView;
    private View rtReleaseClickView;
    private View llJxgmClickView;

    @UiThread
    public MyBusinessActivity_ViewBinding(final MyBusinessActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from source or the view has another
        // type, and the quoted text names the field in that error.
        target.tvManName = Utils.findRequiredViewAsType(source, R.id.tv_manName, "field 'tvManName'", EditText.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        // The view is found once and then cast, so the same instance is both stored in the field
        // and given the listener.
        View viewIvBusinessLogo = Utils.findRequiredView(source, R.id.iv_business_logo, "field 'ivBusinessLogo' and method 'onClick'");
        target.ivBusinessLogo = Utils.castView(viewIvBusinessLogo, R.id.iv_business_logo, "field 'ivBusinessLogo'", ImageView.class);
        ivBusinessLogoClickView = viewIvBusinessLogo;
        // The debouncing listener drops rapid repeat clicks and calls doClick, which passes the
        // clicked view to the shared target.onClick.
        viewIvBusinessLogo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tvBusinessName'", EditText.class);
        View viewTvAddr = Utils.findRequiredView(source, R.id.tv_addr, "field 'tvAddr' and method 'onClick'");
        target.tvAddr = Utils.castView(viewTvAddr, R.id.tv_addr, "field 'tvAddr'", TextView.class);
        tvAddrClickView = viewTvAddr;
        viewTvAddr.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvAddrDes = Utils.findRequiredViewAsType(source, R.id.tv_addrDes, "field 'tvAddrDes'", EditText.class);
        target.tvJxgm = Utils.findRequiredViewAsType(source, R.id.tv_jxgm, "field 'tvJxgm'", EditText.class);
        target.tvJxType = Utils.findRequiredViewAsType(source, R.id.tv_jxType, "field 'tvJxType'", TextView.class);
        target.tvQyjj = Utils.findRequiredViewAsType(source, R.id.tv_qyjj, "field 'tvQyjj'", EditText.class);
        View viewRtRelease = Utils.findRequiredView(source, R.id.rt_release, "field 'rtRelease' and method 'onClick'");
        target.rtRelease = Utils.castView(viewRtRelease, R.id.rt_release, "field 'rtRelease'", RadiusTextView.class);
        rtReleaseClickView = viewRtRelease;
        viewRtRelease.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ll_jxgm gets only a click listener and is not stored in any activity field.
        View viewLlJxgm = Utils.findRequiredView(source, R.id.ll_jxgm, "method 'onClick'");
        llJxgmClickView = viewLlJxgm;
        viewLlJxgm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyBusinessActivity target = this.target;
        // Calling unbind a second time throws instead of touching already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvManName = null;
        target.tvPhone = null;
        target.tvState = null;
        target.ivBusinessLogo = null;
        target.tvBusinessName = null;
        target.tvAddr = null;
        target.tvAddrDes = null;
        target.tvJxgm = null;
        target.tvJxType = null;
        target.tvQyjj = null;
        target.rtRelease = null;

        // The anonymous listeners capture target, so detaching them stops the views from keeping
        // the activity reachable.
        ivBusinessLogoClickView.setOnClickListener(null);
        ivBusinessLogoClickView = null;
        tvAddrClickView.setOnClickListener(null);
        tvAddrClickView = null;
        rtReleaseClickView.setOnClickListener(null);
        rtReleaseClickView = null;
        llJxgmClickView.setOnClickListener(null);
        llJxgmClickView = null;
    }
}
