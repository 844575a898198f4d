/*
 * Draws five bars, one per fifth of the width. Each bar's half-height is half the box height times
 * (0.4 + 0.6 × pulse) of t shifted by 0.1 per bar.
 */
package com.elvelio.xbspubliclibrary.utils.progressing.indicators;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.elvelio.xbspubliclibrary.utils.progressing.base.Indicator;

/**
 * Five bars that stretch one after another, like a wave passing.
 */
public class WaveIndicator extends Indicator {

    public WaveIndicator() {
        super(1200);
    }

    @Override
    protected void draw(Canvas canvas, RectF box, float t) {
        float slot = box.width() / 5f;
        for (int i = 0; i < 5; i++) {
            float h = box.height() / 2f * (0.4f + 0.6f * pulse(shift(t, i * 0.1f)));
            // The left inset of 0.15 slot plus a 0.7-slot width leaves 0.15 slot on the right,
            // which centres each bar in its slot.
            float left = box.left + i * slot + slot * 0.15f;
            canvas.drawRect(left, box.centerY() - h, left + slot * 0.7f, box.centerY() + h, paint);
        }
    }
}
