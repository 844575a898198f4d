/*
 * Connects VipActivity's fields and click handler to its layout. The constructor looks up each
 * view by id and stores it in the activity's fields, and it gives five views a debouncing click
 * listener that forwards to VipActivity.onClick. The clickable views are also kept in this
 * object's own fields so unbind can later detach their listeners; unbind clears the activity's
 * fields too and may run only once per binding.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;

/**
 * VipActivity的ButterKnife视图绑定类
 */
public class VipActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that null to detect a second call.
     */
    private VipActivity target;

    private View viewTvPayOpen;
    private View viewIvBack;
    private View viewTvVipDes;
    private View viewTvPayTypeOne;
    private View viewTvPayTypeTwo;

    @UiThread
    public VipActivity_ViewBinding(final VipActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type; the string names the field in that error.
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
        target.ivSelect2 = Utils.findRequiredViewAsType(source, R.id.iv_select2, "field 'ivSelect2'", ImageView.class);
        target.tvMoneys = Utils.findRequiredViewAsType(source, R.id.tv_moneys, "field 'tvMoneys'", TextView.class);
        // tv_pay_open is both a bound field and a click target, so it is looked up once, cast for
        // the field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_pay_open, "field 'tvPayOpen' and method 'onClick'");
        target.tvPayOpen = Utils.castView(view, R.id.tv_pay_open, "field 'tvPayOpen'", TextView.class);
        viewTvPayOpen = view;
        // DebouncingOnClickListener ignores a click that arrives while a previous one is still
        // pending, then calls doClick, which forwards the view to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvXy = Utils.findRequiredViewAsType(source, R.id.tv_xy, "field 'tvXy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_vip_des, "method 'onClick'");
        viewTvVipDes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay_type_one, "method 'onClick'");
        viewTvPayTypeOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay_type_two, "method 'onClick'");
        viewTvPayTypeTwo = view;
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
        VipActivity target = this.target;
        if (target == null) {
            // A second unbind throws instead of clearing the fields twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivHead = null;
        target.tvName = null;
        target.tvDesc = null;
        target.recyclerView = null;
        target.ivSelect = null;
        target.ivSelect2 = null;
        target.tvMoneys = null;
        target.tvPayOpen = null;
        target.tvXy = null;

        // Detaching the listeners drops their reference to the activity, which they hold through
        // target.
        viewTvPayOpen.setOnClickListener(null);
        viewTvPayOpen = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvVipDes.setOnClickListener(null);
        viewTvVipDes = null;
        viewTvPayTypeOne.setOnClickListener(null);
        viewTvPayTypeOne = null;
        viewTvPayTypeTwo.setOnClickListener(null);
        viewTvPayTypeTwo = null;
    }
}
