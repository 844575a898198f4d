/*
 * Small own stand-in for RadiusFrameLayout of the UIWidget library (com.aries.ui), which the Maven registry
 * does not serve. The app uses only the inherited FrameLayout API, so this is a plain subclass.
 */
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RadiusFrameLayout extends FrameLayout {

    public RadiusFrameLayout(Context context) {
        super(context);
    }

    public RadiusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
