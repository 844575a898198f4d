/*
 * Fakes a flipping disc by squeezing one radius of an oval by |cos(2πt)|. The horizontal radius is
 * squeezed while t < 0.5 and the vertical one after.
 */
package com.elvelio.xbspubliclibrary.utils.progressing.indicators;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.elvelio.xbspubliclibrary.utils.progressing.base.Indicator;

/**
 * A disc that flips over, first about its vertical axis and then about its horizontal one.
 */
public class RotatingCircleIndicator extends Indicator {

    public RotatingCircleIndicator() {
        super(1200);
    }

    @Override
    protected void draw(Canvas canvas, RectF box, float t) {
        float r = box.width() * 0.4f;
        // At t = 0.25 and t = 0.75, turn is 0 and the oval collapses to a line. At t = 0, 0.5 and
        // 1 it is a full circle of radius 0.4 × width.
        float turn = Math.abs((float) Math.cos(2 * Math.PI * t));
        float rx = t < 0.5f ? r * turn : r;
        float ry = t < 0.5f ? r : r * turn;
        canvas.drawOval(box.centerX() - rx, box.centerY() - ry, box.centerX() + rx, box.centerY() + ry, paint);
    }
}
