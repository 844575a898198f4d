/*
 * Fills the fragment's view fields by looking each one up by id in the inflated view and casting
 * it to its declared type. Creating an instance performs the binding right away. unbind clears
 * every field and the stored target, and may run only once.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusFrameLayout;
import com.fenvorix.jxzl.R;

public class ShowSpotWorkFragment_ViewBinding implements Unbinder {
    private ShowSpotWorkFragment target;

    @UiThread
    public ShowSpotWorkFragment_ViewBinding(ShowSpotWorkFragment target, View source) {
        this.target = target;

        // Every lookup is required: a view missing from the layout, or of another type, raises an
        // exception naming the field in the quoted description, so layout ids and field types must
        // match.
        target.tvEntryName = Utils.findRequiredViewAsType(source, R.id.tvEntryName, "field 'tvEntryName'", TextView.class);
        target.rfEntryName = Utils.findRequiredViewAsType(source, R.id.rfEntryName, "field 'rfEntryName'", RadiusFrameLayout.class);
        target.tvWorkmatesName = Utils.findRequiredViewAsType(source, R.id.tvWorkmatesName, "field 'tvWorkmatesName'", TextView.class);
        target.rfWorkmatesName = Utils.findRequiredViewAsType(source, R.id.rfWorkmatesName, "field 'rfWorkmatesName'", RadiusFrameLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.rfTime = Utils.findRequiredViewAsType(source, R.id.rfTime, "field 'rfTime'", RadiusFrameLayout.class);
        target.tvSetSalaryStandard = Utils.findRequiredViewAsType(source, R.id.tvSetSalaryStandard, "field 'tvSetSalaryStandard'", TextView.class);
        target.tvAWorker = Utils.findRequiredViewAsType(source, R.id.tvAWorker, "field 'tvAWorker'", TextView.class);
        target.tvHalfWorker = Utils.findRequiredViewAsType(source, R.id.tvHalfWorker, "field 'tvHalfWorker'", TextView.class);
        target.tvRest = Utils.findRequiredViewAsType(source, R.id.tvRest, "field 'tvRest'", TextView.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHour, "field 'tvHour'", TextView.class);
        target.tvHour0 = Utils.findRequiredViewAsType(source, R.id.tvHour0, "field 'tvHour0'", TextView.class);
        target.flHour = Utils.findRequiredViewAsType(source, R.id.flHour, "field 'flHour'", FrameLayout.class);
        target.tvNoOvertime = Utils.findRequiredViewAsType(source, R.id.tvNoOvertime, "field 'tvNoOvertime'", TextView.class);
        target.tvOvertime = Utils.findRequiredViewAsType(source, R.id.tvOvertime, "field 'tvOvertime'", TextView.class);
        target.tvOvertime0 = Utils.findRequiredViewAsType(source, R.id.tvOvertime0, "field 'tvOvertime0'", TextView.class);
        target.flOvertime = Utils.findRequiredViewAsType(source, R.id.flOvertime, "field 'flOvertime'", FrameLayout.class);
        target.tvWages = Utils.findRequiredViewAsType(source, R.id.tvWages, "field 'tvWages'", TextView.class);
        target.rfWages = Utils.findRequiredViewAsType(source, R.id.rfWages, "field 'rfWages'", RadiusFrameLayout.class);
        target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tvRemarks, "field 'tvRemarks'", EditText.class);
        target.rvImg = Utils.findRequiredViewAsType(source, R.id.rvImg, "field 'rvImg'", RecyclerView.class);
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
        target.llEdit = Utils.findRequiredViewAsType(source, R.id.llEdit, "field 'llEdit'", LinearLayout.class);
        target.flBut = Utils.findRequiredViewAsType(source, R.id.flBut, "field 'flBut'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowSpotWorkFragment target = this.target;
        // A second unbind is rejected, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target reference first makes any later unbind fail fast and stops this
        // object keeping the fragment alive.
        this.target = null;

        // Each bound view is set to null so the fragment holds no views after its view is
        // destroyed; code that uses these fields after onDestroyView will meet null.
        target.tvEntryName = null;
        target.rfEntryName = null;
        target.tvWorkmatesName = null;
        target.rfWorkmatesName = null;
        target.tvTime = null;
        target.rfTime = null;
        target.tvSetSalaryStandard = null;
        target.tvAWorker = null;
        target.tvHalfWorker = null;
        target.tvRest = null;
        target.tvHour = null;
        target.tvHour0 = null;
        target.flHour = null;
        target.tvNoOvertime = null;
        target.tvOvertime = null;
        target.tvOvertime0 = null;
        target.flOvertime = null;
        target.tvWages = null;
        target.rfWages = null;
        target.tvRemarks = null;
        target.rvImg = null;
        target.tvSave = null;
        target.llEdit = null;
        target.flBut = null;
    }
}
