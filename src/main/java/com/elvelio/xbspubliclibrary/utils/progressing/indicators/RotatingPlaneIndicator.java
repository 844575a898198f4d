/*
 * Draws a square whose half-size is 0.4 of the box width. It squeezes one half-side by |cos(2πt)|
 * to look like a flip.
 */
package com.elvelio.xbspubliclibrary.utils.progressing.indicators;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.elvelio.xbspubliclibrary.utils.progressing.base.Indicator;

/**
 * A square that flips over its vertical axis and then its horizontal one.
 */
public class RotatingPlaneIndicator extends Indicator {

    public RotatingPlaneIndicator() {
        super(1200);
    }

    @Override
    protected void draw(Canvas canvas, RectF box, float t) {
        float half = box.width() * 0.4f;
        // First half of the cycle turns about the vertical axis, the second about the horizontal.
        float turn = Math.abs((float) Math.cos(2 * Math.PI * t));
        // w reaches 0 at t = 0.25 and is full again at 0.5. Then h reaches 0 at t = 0.75, so at
        // both points the square is drawn as a bar.
        float w = t < 0.5f ? half * turn : half;
        float h = t < 0.5f ? half : half * turn;
        canvas.drawRect(box.centerX() - w, box.centerY() - h, box.centerX() + w, box.centerY() + h, paint);
    }
}
