package com.elvelio.xbspubliclibrary.utils.progressing.base;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * A looping loading animation (the loading dialog's ProgressDrawable is one). A subclass draws one frame for a time t that runs from 0 to 1 over
 * each cycle, inside the largest square that fits the bounds.
 */
public abstract class Indicator extends Drawable implements Animatable {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int alpha = 255;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float progress;

    protected Indicator(long duration) {
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidateSelf();
        });
    }

    protected abstract void draw(Canvas canvas, RectF box, float t);

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float half = Math.min(b.width(), b.height()) / 2f;
        RectF box = new RectF(b.exactCenterX() - half, b.exactCenterY() - half, b.exactCenterX() + half, b.exactCenterY() + half);
        draw(canvas, box, progress);
    }

    /** 0 at the start and end of a cycle, 1 in its middle. */
    protected static float pulse(float t) {
        return (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * t));
    }

    /** The time t as seen by a part that starts later by delay (a fraction of the cycle). */
    protected static float shift(float t, float delay) {
        float s = t - delay;
        return s - (float) Math.floor(s);
    }

    /** Sets the paint's alpha to this fraction of the drawable's alpha. */
    protected void fade(float fraction) {
        paint.setAlpha((int) (alpha * Math.max(0f, Math.min(1f, fraction))));
    }

    @Override
    public int getIntrinsicWidth() {
        return 96;
    }

    @Override
    public int getIntrinsicHeight() {
        return 96;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
