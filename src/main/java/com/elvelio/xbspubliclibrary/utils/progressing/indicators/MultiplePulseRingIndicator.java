/*
 * Draws three stroked rings centred in the box, with t shifted by 0, 1/3 and 2/3. Each ring grows
 * and fades with its own shifted time.
 */
package com.elvelio.xbspubliclibrary.utils.progressing.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.elvelio.xbspubliclibrary.utils.progressing.base.Indicator;

/**
 * Three rings that widen and fade one after another, like ripples.
 */
public class MultiplePulseRingIndicator extends Indicator {

    public MultiplePulseRingIndicator() {
        super(1500);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void draw(Canvas canvas, RectF box, float t) {
        // The stroke is a sixteenth of the width, so a 160-px box gives 10 px. The radius is half
        // the width less the stroke, so the ring stays inside the box.
        float stroke = box.width() / 16f;
        paint.setStrokeWidth(stroke);
        for (int i = 0; i < 3; i++) {
            float f = shift(t, i / 3f);
            fade(1f - f);
            canvas.drawCircle(box.centerX(), box.centerY(), (box.width() / 2f - stroke) * f, paint);
        }
        fade(1f);
    }
}
