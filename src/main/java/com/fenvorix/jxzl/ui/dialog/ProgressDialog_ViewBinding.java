/*
 * Looks up the image and tv_text views in a ProgressDialog's layout and stores them in its fields,
 * then clears those fields again on unbind.
 */
package com.fenvorix.jxzl.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;

/**
 * ProgressDialog_ViewBinding - Butterknife 视图绑定类
 *
 * <p>功能：ProgressDialog 的 Butterknife 视图绑定，绑定图片与提示文本。
 */
public class ProgressDialog_ViewBinding implements Unbinder {
    private ProgressDialog target;

    @UiThread
    public ProgressDialog_ViewBinding(ProgressDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or if the view is not of the given
        // class.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.tvText = Utils.findRequiredViewAsType(source, com.fenvorix.jxzl.R.id.tv_text, "field 'tvText'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is nulled; a second unbind
        // throws.
        ProgressDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.image = null;
        target.tvText = null;
    }
}
