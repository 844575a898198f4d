/*
 * Binds WageStandardDialog's views from a source view hierarchy in ButterKnife style. The
 * constructor looks up each required view, assigns it to the dialog's package-visible fields, and
 * attaches DebouncingOnClickListener wrappers that forward clicks to the dialog's onClick. Views
 * with a click handler are also kept in this class's own fields, so that unbind can detach their
 * listeners later. unbind clears the dialog's fields and those listeners; it can run only once,
 * because a second call finds target null and throws.
 */
package com.fenvorix.jxzl.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.fenvorix.jxzl.R;

public class WageStandardDialog_ViewBinding implements Unbinder {
    /**
     * Dialog whose fields are filled; unbind sets this to null, which marks the binding as
     * cleared.
     */
    private WageStandardDialog target;

    /**
     * Each of these six views has a forwarded click listener; the references are kept only so that
     * unbind can remove it.
     */
    private View tvSelectAllView;

    private View rbReplaceBgView;

    private View rbSkinCareView;

    private View tvCancelView;

    private View rbQuickView;

    private View tvConfirmView;

    @UiThread
    public WageStandardDialog_ViewBinding(final WageStandardDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the quoted description when the id is
        // missing from source or has the wrong type, so the layout must contain every view listed
        // here.
        target.tvPersonal = Utils.findRequiredViewAsType(source, R.id.tv_personal, "field 'tvPersonal'", TextView.class);
        target.wageStandard = Utils.findRequiredViewAsType(source, R.id.wage_standard, "field 'wageStandard'", SegmentTabLayout.class);
        target.flTeamSlect = Utils.findRequiredViewAsType(source, R.id.fl_team_slect, "field 'flTeamSlect'", FrameLayout.class);
        target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
        View view;
        // A view that is both a field and a click target is found once, cast into its field, then
        // stored and wired.
        view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onClick'");
        target.tvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
        tvSelectAllView = view;
        // ButterKnife's debouncing listener drops clicks that arrive before the previous click has
        // been handled, then calls doClick. Every bound view forwards to the same target.onClick,
        // which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.rvMen = Utils.findRequiredViewAsType(source, R.id.rv_men, "field 'rvMen'", RecyclerView.class);
        target.rgMenu = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'rgMenu'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.rb_replace_bg,
                "field 'rbReplaceBg' and method 'onClick'");
        target.rbReplaceBg = Utils.castView(view, R.id.rb_replace_bg,
                "field 'rbReplaceBg'", RadioButton.class);
        rbReplaceBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_skin_care, "field 'rbSkinCare' and method 'onClick'");
        target.rbSkinCare = Utils.castView(view, R.id.rb_skin_care, "field 'rbSkinCare'", RadioButton.class);
        rbSkinCareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.etHour = Utils.findRequiredViewAsType(source, R.id.et_hour, "field 'etHour'", EditText.class);
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
        target.etMoneyJb = Utils.findRequiredViewAsType(source, R.id.et_money_jb, "field 'etMoneyJb'", EditText.class);
        target.etHourJb = Utils.findRequiredViewAsType(source, R.id.et_hour_jb, "field 'etHourJb'", EditText.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
        target.llSetStandard = Utils.findRequiredViewAsType(source, R.id.ll_set_standard, "field 'llSetStandard'", LinearLayout.class);
        // tv_cancel, rb_quick and tv_confirm are bound only for their click, so the dialog gets no
        // field for them.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_quick, "method 'onClick'");
        rbQuickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        tvConfirmView = view;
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
        // Copies target to a local and nulls the field first, so any later call hits the null
        // check and throws instead of clearing twice.
        WageStandardDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every field set in the constructor, so the dialog no longer holds these views.
        target.tvPersonal = null;
        target.wageStandard = null;
        target.flTeamSlect = null;
        target.rvImg = null;
        target.tvSelectAll = null;
        target.rvMen = null;
        target.rgMenu = null;
        target.rbReplaceBg = null;
        target.rbSkinCare = null;
        target.etHour = null;
        target.etMoney = null;
        target.etMoneyJb = null;
        target.etHourJb = null;
        target.tvDes = null;
        target.llSetStandard = null;

        // Removes the forwarded listeners so the views stop calling into the dialog, then drops
        // the stored references.
        tvSelectAllView.setOnClickListener(null);
        tvSelectAllView = null;
        rbReplaceBgView.setOnClickListener(null);
        rbReplaceBgView = null;
        rbSkinCareView.setOnClickListener(null);
        rbSkinCareView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        rbQuickView.setOnClickListener(null);
        rbQuickView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
    }
}
