/*
 * Draws three dots centred in equal thirds of the box width. Each radius is 0.8 of half a slot,
 * scaled by pulse of t shifted by 0, 0.15 and 0.3.
 */
package com.elvelio.xbspubliclibrary.utils.progressing.indicators;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.elvelio.xbspubliclibrary.utils.progressing.base.Indicator;

/**
 * Three dots in a row that swell and shrink one after another.
 */
public class ThreeBounceIndicator extends Indicator {

    public ThreeBounceIndicator() {
        super(1400);
    }

    @Override
    protected void draw(Canvas canvas, RectF box, float t) {
        float slot = box.width() / 3f;
        for (int i = 0; i < 3; i++) {
            // With a 300-px box each slot is 100 px, so the radius is 40 times the value returned
            // by pulse.
            float r = slot / 2f * 0.8f * pulse(shift(t, i * 0.15f));
            canvas.drawCircle(box.left + slot * (i + 0.5f), box.centerY(), r, paint);
        }
    }
}
