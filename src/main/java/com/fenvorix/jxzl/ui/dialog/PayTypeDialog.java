/*
 * Declares a Dialog whose only constructor is protected and passes the context to Dialog, so only
 * this package or subclasses can create it.
 */
package com.fenvorix.jxzl.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import butterknife.OnClick;

/**
 * Its click handler always throws.
 */
public class PayTypeDialog extends Dialog {
    @OnClick
    public void onViewClicked(View view) {
        throw null;
    }

    protected PayTypeDialog(Context context) {
        super(context);
    }
}
