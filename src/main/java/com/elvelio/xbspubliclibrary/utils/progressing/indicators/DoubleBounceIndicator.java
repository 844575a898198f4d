package com.elvelio.xbspubliclibrary.utils.progressing.indicators;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.elvelio.xbspubliclibrary.utils.progressing.base.Indicator;

/**
 * Two overlapping circles that grow and shrink in turn.
 */
public class DoubleBounceIndicator extends Indicator {

    public DoubleBounceIndicator() {
        super(2000);
    }

    @Override
    protected void draw(Canvas canvas, RectF box, float t) {
        float r = box.width() / 2f;
        fade(0.6f);
        canvas.drawCircle(box.centerX(), box.centerY(), r * pulse(t), paint);
        canvas.drawCircle(box.centerX(), box.centerY(), r * pulse(shift(t, 0.5f)), paint);
    }
}
