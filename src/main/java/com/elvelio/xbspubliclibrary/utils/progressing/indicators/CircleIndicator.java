package com.elvelio.xbspubliclibrary.utils.progressing.indicators;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.elvelio.xbspubliclibrary.utils.progressing.base.Indicator;

/**
 * Twelve dots on a circle that swell in turn, so the swelling runs round the circle.
 */
public class CircleIndicator extends Indicator {

    public CircleIndicator() {
        super(1200);
    }

    @Override
    protected void draw(Canvas canvas, RectF box, float t) {
        float dot = box.width() / 12f;
        for (int i = 0; i < 12; i++) {
            canvas.save();
            canvas.rotate(30f * i, box.centerX(), box.centerY());
            canvas.drawCircle(box.centerX(), box.top + dot, dot * pulse(shift(t, i / 12f)), paint);
            canvas.restore();
        }
    }
}
