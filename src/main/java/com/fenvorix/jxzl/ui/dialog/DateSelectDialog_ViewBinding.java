/*
 * Connects a DateSelectDialog to its inflated views for ButterKnife. The constructor looks up each
 * required view by id and stores the title, month label, arrows, week row and calendar in the
 * dialog's fields. It routes clicks on the two arrows and the close, complete and today views to
 * the dialog's single onClick, through listeners that ignore rapid repeat clicks. The click views
 * are also kept here so unbind can detach their listeners.
 */
package com.fenvorix.jxzl.ui.dialog;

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
import com.fenvorix.jxzl.widget.CalendarDialogView;

public class DateSelectDialog_ViewBinding implements Unbinder {

    private DateSelectDialog target;

    /**
     * Kept only so unbind can remove their click listeners; the close, complete and today views
     * have no field in the dialog.
     */
    private View previousView;
    private View nextView;
    private View todayView;
    private View closeView;
    private View completeView;

    /**
     * Each lookup throws IllegalStateException naming the field or method when its id is missing
     * from the layout, so the layout must keep all nine ids.
     */
    @UiThread
    public DateSelectDialog_ViewBinding(DateSelectDialog dateSelectDialog, View view) {
        this.target = dateSelectDialog;

        dateSelectDialog.rtTitle = Utils.findRequiredViewAsType(view, R.id.rt_title, "field 'rtTitle'", TextView.class);

        // The previous arrow is both a field and a click source: findRequiredView fetches it once,
        // castView checks that it is an ImageView, and its clicks go to onClick.
        View previous = Utils.findRequiredView(view, R.id.iv_previous, "field 'ivPrevious' and method 'onClick'");
        dateSelectDialog.ivPrevious = Utils.castView(previous, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
        this.previousView = previous;
        previous.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                dateSelectDialog.onClick(view);
            }
        });

        dateSelectDialog.tvYm = Utils.findRequiredViewAsType(view, R.id.tv_ym, "field 'tvYm'", TextView.class);

        // Same pattern for the next arrow, whose visibility the dialog toggles at the month limit.
        View next = Utils.findRequiredView(view, R.id.iv_next, "field 'ivNext' and method 'onClick'");
        dateSelectDialog.ivNext = Utils.castView(next, R.id.iv_next, "field 'ivNext'", ImageView.class);
        this.nextView = next;
        next.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                dateSelectDialog.onClick(view);
            }
        });

        dateSelectDialog.rlWeek = Utils.findRequiredViewAsType(view, R.id.rl_week, "field 'rlWeek'", RecyclerView.class);

        dateSelectDialog.calendarList = Utils.findRequiredViewAsType(view, R.id.calendar_list, "field 'calendarList'", CalendarDialogView.class);

        // Close, complete and today are click-only; all five listeners call the same onClick,
        // which branches on the view id.
        View close = Utils.findRequiredView(view, R.id.tv_close, "method 'onClick'");
        this.closeView = close;
        close.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                dateSelectDialog.onClick(view);
            }
        });

        View complete = Utils.findRequiredView(view, R.id.tv_complete, "method 'onClick'");
        this.completeView = complete;
        complete.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                dateSelectDialog.onClick(view);
            }
        });

        View today = Utils.findRequiredView(view, R.id.tv_today, "method 'onClick'");
        this.todayView = today;
        today.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                dateSelectDialog.onClick(view);
            }
        });
    }

    /**
     * Nulls every view field in the dialog and detaches all five listeners, so the null checks in
     * handleResult then see cleared views; a second call throws because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        DateSelectDialog target = this.target;
        if (target != null) {
            this.target = null;
            target.rtTitle = null;
            target.ivPrevious = null;
            target.tvYm = null;
            target.ivNext = null;
            target.rlWeek = null;
            target.calendarList = null;
            this.previousView.setOnClickListener(null);
            this.previousView = null;
            this.nextView.setOnClickListener(null);
            this.nextView = null;
            this.closeView.setOnClickListener(null);
            this.closeView = null;
            this.completeView.setOnClickListener(null);
            this.completeView = null;
            this.todayView.setOnClickListener(null);
            this.todayView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
