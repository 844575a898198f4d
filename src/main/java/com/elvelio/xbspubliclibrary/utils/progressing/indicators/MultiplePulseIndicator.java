/*
 * Draws three filled circles centred in the box. Each circle's radius grows with a phase-shifted
 * copy of t while the value passed to fade falls by the same amount.
 */
package com.elvelio.xbspubliclibrary.utils.progressing.indicators;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.elvelio.xbspubliclibrary.utils.progressing.base.Indicator;

/**
 * Three circles that grow and fade one after another, like ripples.
 */
public class MultiplePulseIndicator extends Indicator {

    public MultiplePulseIndicator() {
        super(1500);
    }

    @Override
    protected void draw(Canvas canvas, RectF box, float t) {
        for (int i = 0; i < 3; i++) {
            float f = shift(t, i / 3f);
            fade(1f - f);
            canvas.drawCircle(box.centerX(), box.centerY(), box.width() / 2f * f, paint);
        }
        // Puts fade back to 1 so the shared paint does not keep the last circle's value after the
        // loop.
        fade(1f);
    }
}
