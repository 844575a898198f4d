/*
 * Binds YearsDialog's RecyclerView, year label and arrows from a source view in ButterKnife style.
 * Clicks on next year, last year and close go through debouncing listeners to the dialog's
 * onViewClicked, which switches on view id. The three clickable views are kept here so that unbind
 * can remove their listeners; unbind nulls the dialog's fields and throws if the binding was
 * already cleared.
 */
package com.fenvorix.jxzl.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;

public class YearsDialog_ViewBinding implements Unbinder {
    private YearsDialog target;

    private View nextYearView;

    private View quxiaoView;

    private View lastYearView;

    @UiThread
    public YearsDialog_ViewBinding(final YearsDialog target, View source) {
        this.target = target;

        target.rl_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_share'", RecyclerView.class);
        View view;
        // next_year is both a field, used to toggle its visibility, and a click target; quxiao and
        // last_year below are bound only for their clicks.
        view = Utils.findRequiredView(source, R.id.next_year, "field 'nextYear' and method 'onViewClicked'");
        target.nextYear = Utils.castView(view, R.id.next_year, "field 'nextYear'", TextView.class);
        nextYearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
        view = Utils.findRequiredView(source, R.id.quxiao, "method 'onViewClicked'");
        quxiaoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.last_year, "method 'onViewClicked'");
        lastYearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling target before clearing makes a second unbind fail the null check instead of
        // touching the views again.
        YearsDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rl_share = null;
        target.nextYear = null;
        target.tvYear = null;

        // Detaches the forwarded click listeners so the views stop calling into the dialog.
        nextYearView.setOnClickListener(null);
        nextYearView = null;
        quxiaoView.setOnClickListener(null);
        quxiaoView = null;
        lastYearView.setOnClickListener(null);
        lastYearView = null;
    }
}
