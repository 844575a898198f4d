/*
 * Binds FbjxczActivity's form fields by id and connects its clickable views to the activity's
 * single onClick. The mechanical-type, address, pay-type and release views are stored in fields
 * and also kept as click views. The back button is kept only for its click. Each click view gets a
 * debouncing listener that forwards the view to target.onClick, and unbind clears the fields and
 * listeners.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.fenvorix.jxzl.R;

public class FbjxczActivity_ViewBinding implements Unbinder {
    private FbjxczActivity target;

    /**
     * References to every view with a listener, used only by unbind to detach the listeners again.
     */
    private View addrView;
    private View payTypeView;
    private View releaseView;
    private View backView;
    private View mechanicalTypeView;

    @UiThread
    public FbjxczActivity_ViewBinding(final FbjxczActivity target, View source) {
        this.target = target;

        View view;
        target.tvMechanicalType = Utils.findRequiredViewAsType(source, R.id.tv_mechanical_type, "field 'tvMechanicalType'", TextView.class);
        // onClick handles this view too (its @OnClick lists it), so it gets the same listener.
        view = target.tvMechanicalType;
        mechanicalTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // For views that are both a field and a click target, the view is looked up once, cast to
        // its field type, and then given its listener. The description text names both uses in any
        // not-found error.
        view = Utils.findRequiredView(source, R.id.tv_addr, "field 'tvAddr' and method 'onClick'");
        target.tvAddr = Utils.castView(view, R.id.tv_addr, "field 'tvAddr'", TextView.class);
        addrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType' and method 'onClick'");
        target.tvPayType = Utils.castView(view, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
        payTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These inputs and labels are bound only as fields, with no listener. The phone, contact,
        // title and one summary field are bound as EditText, and the other two are bound as
        // TextView.
        target.tvPhoneMan = Utils.findRequiredViewAsType(source, R.id.tv_phone_man, "field 'tvPhoneMan'", EditText.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
        target.tvInputTitle = Utils.findRequiredViewAsType(source, R.id.tv_input_title, "field 'tvInputTitle'", EditText.class);
        target.tvJj = Utils.findRequiredViewAsType(source, R.id.tv_jj, "field 'tvJj'", TextView.class);
        target.tvQzjj = Utils.findRequiredViewAsType(source, R.id.tv_qzjj, "field 'tvQzjj'", EditText.class);
        target.tvZiNumb = Utils.findRequiredViewAsType(source, R.id.tv_zi_numb, "field 'tvZiNumb'", TextView.class);
        target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
        // The release button is bound as a RadiusTextView field and also forwards its clicks to
        // onClick.
        view = Utils.findRequiredView(source, R.id.rt_release, "field 'rtRelease' and method 'onClick'");
        target.rtRelease = Utils.castView(view, R.id.rt_release, "field 'rtRelease'", RadiusTextView.class);
        releaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The back view has no field. It exists only to route its clicks to onClick.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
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
        FbjxczActivity target = this.target;
        // A second unbind throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMechanicalType = null;
        target.tvAddr = null;
        target.tvPayType = null;
        target.tvPhoneMan = null;
        target.tvPhone = null;
        target.tvInputTitle = null;
        target.tvJj = null;
        target.tvQzjj = null;
        target.tvZiNumb = null;
        target.rvImg = null;
        target.rtRelease = null;

        // All five listeners are detached here, one for each stored click view, so that the views
        // no longer hold a reference to the activity.
        addrView.setOnClickListener(null);
        addrView = null;
        payTypeView.setOnClickListener(null);
        payTypeView = null;
        releaseView.setOnClickListener(null);
        releaseView = null;
        backView.setOnClickListener(null);
        backView = null;
        mechanicalTypeView.setOnClickListener(null);
        mechanicalTypeView = null;
    }
}
