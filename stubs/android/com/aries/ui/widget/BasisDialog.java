/*
 * Small own stand-in for BasisDialog of the UIWidget library (com.aries.ui), which the Maven
 * registry does not serve. Written from the app's call sites; not the library's code.
 */
package com.aries.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the library's dialogs: a plain Dialog with a settable background dim.
 */
public class BasisDialog extends Dialog {

    public BasisDialog(Context context) {
        super(context);
    }

    /**
     * How dark the screen behind the dialog gets, from 0 (not dimmed) to 1 (black).
     */
    public BasisDialog setDimAmount(float dimAmount) {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
        }
        return this;
    }
}
