/*
 * Looks up the six views RecordDesActivity uses and assigns them directly to its fields. No click
 * listeners are set, so unbind only has to null those fields.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.widget.WeekCalendarView;

public class RecordDesActivity_ViewBinding implements Unbinder {
    private RecordDesActivity target;

    @UiThread
    public RecordDesActivity_ViewBinding(RecordDesActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the view and casts it in one call, failing with the field
        // name in the message if the id is absent or the type does not match.
        target.weekCalendarView = Utils.findRequiredViewAsType(source, R.id.weekCalendarView, "field 'weekCalendarView'", WeekCalendarView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.llNull = Utils.findRequiredViewAsType(source, R.id.ll_null, "field 'llNull'", LinearLayout.class);
        target.tv_mag = Utils.findRequiredViewAsType(source, R.id.tv_mag, "field 'tv_mag'", TextView.class);
        target.tvCreate = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'tvCreate'", RadiusTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Clearing this.target first means a second unbind finds it null and throws rather than
        // nulling the fields again.
        RecordDesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.weekCalendarView = null;
        target.recycler = null;
        target.refreshLayout = null;
        target.llNull = null;
        target.tv_mag = null;
        target.tvCreate = null;
    }
}
