/*
 * Connects ProfileActivity's view fields to the inflated layout: the constructor finds each id
 * under source, casts it to the field's type and stores it in target. The avatar and the code
 * button also get debounced click listeners that forward to target.onClick, and both views are
 * kept in fields so unbind can detach those listeners. unbind nulls each bound field and may run
 * only once per binding.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.fenvorix.jxzl.R;

public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    /**
     * The two views given click listeners, kept so unbind can set their listeners back to null.
     */
    private View view2131296577;
    private View view2131297046;

    @UiThread
    public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent under source; the description text names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_profile_head, "field 'ivProfileHead' and method 'onClick'");
        target.ivProfileHead = Utils.castView(view, R.id.iv_profile_head, "field 'ivProfileHead'", ImageView.class);
        view2131296577 = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before its re-enable post
        // runs on the main thread, so a fast double tap on the code button reaches sendVerifyCode
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlProfilePhotoContainer = Utils.findRequiredViewAsType(source, R.id.rl_profile_photo_container, "field 'rlProfilePhotoContainer'", FrameLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
        target.rlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rlName'", FrameLayout.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", FrameLayout.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.flPhone = Utils.findRequiredViewAsType(source, R.id.fl_phone, "field 'flPhone'", FrameLayout.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
        target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        view2131297046 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.idChangePhone = Utils.findRequiredViewAsType(source, R.id.id_change_phone, "field 'idChangePhone'", RadiusLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileActivity target = this.target;
        // Nulling target first makes a second unbind throw instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivProfileHead = null;
        target.rlProfilePhotoContainer = null;
        target.tvName = null;
        target.rlName = null;
        target.tvPhone = null;
        target.rlPhone = null;
        target.etPhone = null;
        target.flPhone = null;
        target.etCode = null;
        target.tvGetCode = null;
        target.idChangePhone = null;

        view2131296577.setOnClickListener(null);
        view2131296577 = null;
        view2131297046.setOnClickListener(null);
        view2131297046 = null;
    }
}
