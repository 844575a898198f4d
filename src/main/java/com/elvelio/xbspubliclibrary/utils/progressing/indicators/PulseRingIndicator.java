/*
 * Draws one stroked ring that grows from the centre and fades as t rises. The same t drives both
 * the radius and the fade.
 */
package com.elvelio.xbspubliclibrary.utils.progressing.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.elvelio.xbspubliclibrary.utils.progressing.base.Indicator;

/**
 * A ring that widens from the centre while it fades out.
 */
public class PulseRingIndicator extends Indicator {

    public PulseRingIndicator() {
        super(1000);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void draw(Canvas canvas, RectF box, float t) {
        // The stroke is a twelfth of the width, so a 144-px box gives 12 px. Taking it off the
        // outer radius keeps the ring inside the box at t = 1.
        float stroke = box.width() / 12f;
        paint.setStrokeWidth(stroke);
        fade(1f - t);
        canvas.drawCircle(box.centerX(), box.centerY(), (box.width() / 2f - stroke) * t, paint);
    }
}
