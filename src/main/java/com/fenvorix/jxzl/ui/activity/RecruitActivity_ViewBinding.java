/*
 * Connects RecruitActivity's layout to its fields and click handler, and undoes that in unbind.
 * The constructor looks up each view with ButterKnife's findRequired helpers, which fail when an
 * id is missing from the layout, stores the views in the activity's fields and gives four views a
 * DebouncingOnClickListener that forwards to activity.onClick. The clickable views are also kept
 * here so unbind can detach their listeners after clearing the activity's fields.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class RecruitActivity_ViewBinding implements Unbinder {
    private RecruitActivity target;

    /**
     * References kept only so unbind can remove the click listeners; the area, type and sort views
     * have no field on the activity.
     */
    private View viewArea;
    private View viewJxType;
    private View viewSort;
    private View viewClear;


    @UiThread
    public RecruitActivity_ViewBinding(final RecruitActivity activity, View source) {
        this.target = activity;

        activity.rtSearch = Utils.findRequiredViewAsType(source, R.id.rtSearch, "field 'rtSearch'", EditText.class);
        // ivClear is looked up once and used both as the activity's field and as a click source,
        // hence the combined description string.
        this.viewClear = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'onClick'");
        activity.ivClear = Utils.castView(this.viewClear, R.id.ivClear, "field 'ivClear'", ImageView.class);
        // DebouncingOnClickListener drops taps that follow too closely on an earlier one, so a
        // quick double-tap reaches onClick once.
        this.viewClear.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });

        activity.tvAddr = Utils.findRequiredViewAsType(source, R.id.tvAddr, "field 'tvAddr'", TextView.class);
        activity.tvJx = Utils.findRequiredViewAsType(source, R.id.tvJx, "field 'tvJx'", TextView.class);
        activity.tvZx = Utils.findRequiredViewAsType(source, R.id.tvZx, "field 'tvZx'", TextView.class);

        //列表
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        activity.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        activity.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);

        // These three views are only click sources, so they are fetched with findRequiredView and
        // never cast or stored on the activity.
        this.viewArea = Utils.findRequiredView(source, R.id.fl_area, "method 'onClick'");
        this.viewArea.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        this.viewJxType = Utils.findRequiredView(source, R.id.fl_jx_type, "method 'onClick'");
        this.viewJxType.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        this.viewSort = Utils.findRequiredView(source, R.id.fl_sort, "method 'onClick'");
        this.viewSort.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecruitActivity activity = this.target;
        // target is nulled on the first call, so calling unbind again throws IllegalStateException
        // instead of clearing the fields twice.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            activity.rtSearch = null;
            activity.ivClear = null;

            activity.tvAddr = null;
            activity.tvJx = null;
            activity.tvZx = null;

            activity.recyclerView = null;
            activity.refreshLayout = null;
            activity.loadingLayout = null;

            this.viewClear.setOnClickListener((View.OnClickListener) null);
            this.viewClear = null;
            this.viewArea.setOnClickListener((View.OnClickListener) null);
            this.viewArea = null;
            this.viewJxType.setOnClickListener((View.OnClickListener) null);
            this.viewJxType = null;
            this.viewSort.setOnClickListener((View.OnClickListener) null);
            this.viewSort = null;
        }
    }
}
