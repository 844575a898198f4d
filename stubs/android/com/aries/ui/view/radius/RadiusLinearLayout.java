/*
 * Small own stand-in for RadiusLinearLayout of the UIWidget library (com.aries.ui), which the Maven registry
 * does not serve. The app uses only the inherited LinearLayout API, so this is a plain subclass.
 */
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RadiusLinearLayout extends LinearLayout {

    public RadiusLinearLayout(Context context) {
        super(context);
    }

    public RadiusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
