/*
 * Small own stand-in for RadiusEditText of the UIWidget library (com.aries.ui), which the Maven registry
 * does not serve. The app uses only the inherited EditText API, so this is a plain subclass.
 */
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class RadiusEditText extends EditText {

    public RadiusEditText(Context context) {
        super(context);
    }

    public RadiusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
