package com.elvelio.xbspubliclibrary.utils.progressing.indicators;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.elvelio.xbspubliclibrary.utils.progressing.base.Indicator;

/**
 * Twelve dots on a circle that fade in turn, so the fading runs round the circle.
 */
public class FadingCircleIndicator extends Indicator {

    public FadingCircleIndicator() {
        super(1200);
    }

    @Override
    protected void draw(Canvas canvas, RectF box, float t) {
        float dot = box.width() / 12f;
        for (int i = 0; i < 12; i++) {
            canvas.save();
            canvas.rotate(30f * i, box.centerX(), box.centerY());
            fade(1f - shift(t, i / 12f));
            canvas.drawCircle(box.centerX(), box.top + dot, dot, paint);
            canvas.restore();
        }
        fade(1f);
    }
}
