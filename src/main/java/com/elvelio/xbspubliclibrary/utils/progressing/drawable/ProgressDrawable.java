package com.elvelio.xbspubliclibrary.utils.progressing.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.elvelio.xbspubliclibrary.utils.progressing.base.Indicator;

/**
 * The loading spinner: an arc that turns once a second.
 */
public class ProgressDrawable extends Indicator {

    public ProgressDrawable() {
        super(1000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    protected void draw(Canvas canvas, RectF box, float t) {
        float stroke = Math.max(2f, box.width() / 10f);
        paint.setStrokeWidth(stroke);
        box.inset(stroke, stroke);
        canvas.drawArc(box, 360f * t, 270f, false, paint);
    }
}
