/*
 * Draws 27 index labels in equal slices of the view's height and maps a touch position to a slice.
 * A touch or slide reports the letter under the finger only when it differs from the last one, and
 * redraws with that letter highlighted. Release or cancel clears the highlight.
 */
package com.fenvorix.jxzl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z (and #) letter index beside a list: touching or sliding over a letter reports it, and
 * the touched letter is drawn highlighted.
 */
public class WaveSideBarView extends View {

    /**
     * The order fixes both the drawing slot and the touch mapping; the last slot is #.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is touched, so none is highlighted.
     */
    private int touchedIndex = -1;
    private OnTouchLetterChangeListener listener;

    public WaveSideBarView(Context context) {
        this(context, null);
    }

    public WaveSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11 times scaledDensity gives an 11 sp text size that follows the user's font scale.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a height of 540 px gives 20 px slices; the baseline at three quarters of a
        // slice puts letter i at 20 * i + 15.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#2F5CEF") : Color.parseColor("#666666"));
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: y = 310 of 540 px gives 310 / 540 * 27 = 15.5, truncated to 15, the
                // letter P. A finger dragged above or below the view gives an index outside 0 to
                // 26, which is clamped next.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // Reporting only on a change keeps a slow slide within one letter from firing on
                // every MOVE. A new touch on the same letter is reported again, because release
                // resets the index to -1.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onLetterChange(LETTERS[index]);
                    }
                }
                // Returning true on DOWN keeps the MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
