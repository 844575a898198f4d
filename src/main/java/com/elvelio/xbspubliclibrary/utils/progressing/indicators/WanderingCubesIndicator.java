/*
 * Moves two squares round the corners of the box, half a cycle apart, so they always sit on
 * opposite legs. drawCube picks a leg and interpolates between its two corners. It shrinks the
 * square at mid-leg and turns it a quarter per leg. save and restore keep each rotation from
 * reaching the other cube.
 */
package com.elvelio.xbspubliclibrary.utils.progressing.indicators;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.elvelio.xbspubliclibrary.utils.progressing.base.Indicator;

/**
 * Two small cubes that travel round the corners of a square, turning and shrinking on the way.
 */
public class WanderingCubesIndicator extends Indicator {

    public WanderingCubesIndicator() {
        super(1800);
    }

    @Override
    protected void draw(Canvas canvas, RectF box, float t) {
        drawCube(canvas, box, shift(t, 0f));
        drawCube(canvas, box, shift(t, 0.5f));
    }

    private void drawCube(Canvas canvas, RectF box, float t) {
        float size = box.width() / 4f;
        float travel = box.width() - size;
        // t = 0.6 gives leg 2 and f = 0.4, so x = 1 + (0 - 1) × 0.4 = 0.6 on the bottom edge. For
        // t in [0, 1), leg is 0 to 3.
        int leg = (int) (t * 4);
        float f = t * 4 - leg;
        // The four legs go right, down, left and up.
        float[][] corners = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        float x = corners[leg][0] + (corners[(leg + 1) % 4][0] - corners[leg][0]) * f;
        float y = corners[leg][1] + (corners[(leg + 1) % 4][1] - corners[leg][1]) * f;
        // The scale is 1 at each corner and 0.5 at mid-leg, where sin(πf) is 1.
        float scale = 1f - 0.5f * (float) Math.sin(Math.PI * f);
        // travel is the width less one cube. Centres therefore run from size/2 to width - size/2,
        // keeping the cube inside the box.
        float cx = box.left + size / 2f + x * travel;
        float cy = box.top + size / 2f + y * travel;
        float half = size / 2f * scale;
        canvas.save();
        canvas.rotate(-90f * (leg + f), cx, cy);
        canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
        canvas.restore();
    }
}
