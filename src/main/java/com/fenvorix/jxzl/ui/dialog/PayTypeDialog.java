package com.fenvorix.jxzl.ui.dialog;

import android.app.Dialog;
import android.view.View;

import butterknife.OnClick;

/**
 * Its constructor passes a null context to Dialog, and its click handler always throws.
 */
public class PayTypeDialog extends Dialog {
    @OnClick
    public void onViewClicked(View view) {
        throw null;
    }

    protected PayTypeDialog() {
        super(null);
    }
}
