/*
 * Connects the activity's layout views to its fields and routes clicks on tv_time to onClick, then
 * undoes this on unbind. The constructor looks up each view in source by id and fails if one is
 * missing or has the wrong type. unbind nulls those fields and the click listener, and it may run
 * only once.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.widget.loading_layout.LoadingLayout;

public class PointsRecordActivity_ViewBinding implements Unbinder {
    private PointsRecordActivity target;

    private View tvTimeView;

    @UiThread
    public PointsRecordActivity_ViewBinding(final PointsRecordActivity target, View source) {
        this.target = target;

        View view;
        target.tvTalNumb = Utils.findRequiredViewAsType(source, R.id.tv_talNumb, "field 'tvTalNumb'", TextView.class);
        // tv_time is fetched once and kept here so unbind can remove its listener; the debouncing
        // listener ignores repeated taps that arrive together.
        view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
        target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
        tvTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.mRecycler, "field 'mRecycler'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PointsRecordActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTalNumb = null;
        target.tvTime = null;
        target.mRecycler = null;
        target.refreshLayout = null;
        target.loadingLayout = null;

        tvTimeView.setOnClickListener(null);
        tvTimeView = null;
    }
}
