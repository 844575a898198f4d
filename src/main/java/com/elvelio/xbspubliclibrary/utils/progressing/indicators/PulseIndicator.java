/*
 * Draws one filled circle whose radius is t times half the box width while fade gets 1 - t. At t =
 * 0.5 the circle is half size at half fade.
 */
package com.elvelio.xbspubliclibrary.utils.progressing.indicators;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.elvelio.xbspubliclibrary.utils.progressing.base.Indicator;

/**
 * A circle that grows from nothing while it fades out.
 */
public class PulseIndicator extends Indicator {

    public PulseIndicator() {
        super(1000);
    }

    @Override
    protected void draw(Canvas canvas, RectF box, float t) {
        fade(1f - t);
        canvas.drawCircle(box.centerX(), box.centerY(), box.width() / 2f * t, paint);
    }
}
