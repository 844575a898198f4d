/*
 * Binds FbzhActivity to its layout for ButterKnife. The constructor looks up each required view in
 * source by id, assigns it to the matching activity field, and attaches a debouncing click
 * listener that forwards to target.onClick. unbind reverses this by nulling the fields and
 * removing the listeners, which it can reach only through the saved view references.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;

public class FbzhActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs; null afterwards means the bindings are cleared.
     */
    private FbzhActivity target;
    /**
     * These references exist only so unbind can remove the click listeners. They include the two
     * views that have no activity field.
     */
    private View viewBtnSubmit;
    private View viewIvGzDropdown;
    private View viewTvBirthday;
    private View viewTvSex;
    private View viewTvQwgzd;
    private View viewTvRygc;

    @UiThread
    public FbzhActivity_ViewBinding(final FbzhActivity target, View source) {
        this.target = target;

        View view;
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
        // For views that are both a field and a click target, a single lookup is cast for the
        // field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'onClick'");
        target.tvSex = Utils.castView(view, R.id.tv_sex, "field 'tvSex'", TextView.class);
        viewTvSex = view;
        // DebouncingOnClickListener filters rapid repeated clicks shared across all bound views.
        // Only the first click reaches target.onClick, which then dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onClick'");
        target.tvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        viewTvBirthday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvGz = Utils.findRequiredViewAsType(source, R.id.tv_gz, "field 'tvGz'", TextView.class);
        target.tvGl = Utils.findRequiredViewAsType(source, R.id.tv_gl, "field 'tvGl'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_qwgzd, "field 'tvQwgzd' and method 'onClick'");
        target.tvQwgzd = Utils.castView(view, R.id.tv_qwgzd, "field 'tvQwgzd'", TextView.class);
        viewTvQwgzd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rygc, "field 'tvRygc' and method 'onClick'");
        target.tvRygc = Utils.castView(view, R.id.tv_rygc, "field 'tvRygc'", TextView.class);
        viewTvRygc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
        target.tvQzjj = Utils.findRequiredViewAsType(source, R.id.tv_qzjj, "field 'tvQzjj'", EditText.class);
        // The dropdown icon and the submit button are bound only for clicks and have no activity
        // fields.
        view = Utils.findRequiredView(source, R.id.iv_gz_dropdown, "method 'onClick'");
        viewIvGzDropdown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        viewBtnSubmit = view;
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
        FbzhActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvSex = null;
        target.tvBirthday = null;
        target.tvGz = null;
        target.tvGl = null;
        target.tvQwgzd = null;
        target.tvRygc = null;
        target.tvPhone = null;
        target.tvQzjj = null;

        // The listeners capture target, so removing them releases the activity from these views.
        viewTvSex.setOnClickListener(null);
        viewTvSex = null;
        viewTvBirthday.setOnClickListener(null);
        viewTvBirthday = null;
        viewTvQwgzd.setOnClickListener(null);
        viewTvQwgzd = null;
        viewTvRygc.setOnClickListener(null);
        viewTvRygc = null;
        viewIvGzDropdown.setOnClickListener(null);
        viewIvGzDropdown = null;
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
