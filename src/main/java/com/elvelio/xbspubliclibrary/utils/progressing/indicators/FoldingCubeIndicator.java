package com.elvelio.xbspubliclibrary.utils.progressing.indicators;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.elvelio.xbspubliclibrary.utils.progressing.base.Indicator;

/**
 * A square of four cubes, turned 45 degrees, whose cubes fold away one after another and unfold again.
 */
public class FoldingCubeIndicator extends Indicator {

    public FoldingCubeIndicator() {
        super(2400);
    }

    @Override
    protected void draw(Canvas canvas, RectF box, float t) {
        float half = box.width() / 2f * 0.7f;
        canvas.save();
        canvas.rotate(45f, box.centerX(), box.centerY());
        for (int i = 0; i < 4; i++) {
            // Each quarter folds shut over 0.1 of the cycle, stays shut, then opens again.
            float f = shift(t, i * 0.1f);
            float open = f < 0.1f ? f / 0.1f : f < 0.5f ? 1f : f < 0.6f ? 1f - (f - 0.5f) / 0.1f : 0f;
            canvas.save();
            canvas.rotate(90f * i, box.centerX(), box.centerY());
            fade(open);
            float size = half * open;
            canvas.drawRect(box.centerX() - half, box.centerY() - half, box.centerX() - half + size, box.centerY(), paint);
            canvas.restore();
        }
        canvas.restore();
        fade(1f);
    }
}
