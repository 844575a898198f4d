/*
 * Builds styled text with a chained builder. append starts a segment, and each style call spans
 * from that start to the current end of the text, so a style touches only the last appended piece.
 * create returns the live builder itself, so later appends change text already handed out.
 */
package com.fenvorix.jxzl.utils;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

/**
 * Builds styled text piece by piece. Each style setter applies to the text appended last.
 */
public class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Before any append this is 0, so a style set first covers the empty range 0 to 0.
     */
    private int segmentStart;

    public SpanUtils append(CharSequence text) {
        segmentStart = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the style from growing onto text appended later.
        builder.setSpan(new ForegroundColorSpan(color), segmentStart, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * @param size text size, in sp when isSp is true, otherwise in pixels
     */
    public SpanUtils setFontSize(int size, boolean isSp) {
        // Example: 14 sp at a scaled density of 2 gives 28 px; the cast truncates any fraction.
        int px = isSp ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                Resources.getSystem().getDisplayMetrics()) : size;
        builder.setSpan(new AbsoluteSizeSpan(px), segmentStart, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        return builder;
    }
}
