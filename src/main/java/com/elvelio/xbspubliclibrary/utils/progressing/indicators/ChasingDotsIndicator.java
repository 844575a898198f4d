package com.elvelio.xbspubliclibrary.utils.progressing.indicators;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.elvelio.xbspubliclibrary.utils.progressing.base.Indicator;

/**
 * Two dots that chase each other round a circle, each growing and shrinking.
 */
public class ChasingDotsIndicator extends Indicator {

    public ChasingDotsIndicator() {
        super(2000);
    }

    @Override
    protected void draw(Canvas canvas, RectF box, float t) {
        float dot = box.width() * 0.3f;
        canvas.save();
        canvas.rotate(360f * t, box.centerX(), box.centerY());
        canvas.drawCircle(box.centerX(), box.top + dot, dot * pulse(shift(t * 2, 0f)), paint);
        canvas.drawCircle(box.centerX(), box.bottom - dot, dot * pulse(shift(t * 2, 0.5f)), paint);
        canvas.restore();
    }
}
