/*
 * Converts dp to whole pixels with the system display density.
 */
package com.fenvorix.jxzl.utils;

import android.content.res.Resources;

/**
 * Unit conversion with the system display metrics, so no Context is needed.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28 px.
        return (int) (dp * density + 0.5f);
    }
}
