/*
 * Small own stand-in for RadiusTextView of the UIWidget library (com.aries.ui), which the Maven registry
 * does not serve. The app uses only the inherited TextView API, so this is a plain subclass.
 */
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RadiusTextView extends TextView {

    public RadiusTextView(Context context) {
        super(context);
    }

    public RadiusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
