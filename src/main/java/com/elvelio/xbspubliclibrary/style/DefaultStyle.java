package com.elvelio.xbspubliclibrary.style;

import android.content.Context;
import android.view.Gravity;

/**
 * Where toasts show: centred near the bottom of the screen.
 */
public class DefaultStyle {

    private final int yOffset;

    public DefaultStyle(Context context) {
        yOffset = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public int getGravity() {
        return Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    }

    public int getYOffset() {
        return yOffset;
    }
}
