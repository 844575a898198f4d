/*
 * Small own stand-in for TitleBarView of the UIWidget library (com.aries.ui), which the Maven
 * registry does not serve. Written from the app's call sites; not the library's code.
 */
package com.aries.ui.view.title;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Title bar: a back arrow on the left, the main title centred and an optional text action on the
 * right. It is 48dp high unless the layout gives it another height.
 */
public class TitleBarView extends FrameLayout {

    private final TextView leftTextView;
    private final TextView mainTextView;
    private final TextView rightTextView;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        setMinimumHeight(dp(48));
        int padding = dp(12);

        leftTextView = new TextView(context);
        leftTextView.setGravity(Gravity.CENTER_VERTICAL);
        leftTextView.setPadding(padding, 0, padding, 0);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftTextView.setTextColor(0xFF333333);
        Drawable arrow = new BackArrowDrawable(0xFF333333, dp(2));
        arrow.setBounds(0, 0, dp(20), dp(20));
        leftTextView.setCompoundDrawables(arrow, null, null, null);
        addView(leftTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        mainTextView = new TextView(context);
        mainTextView.setGravity(Gravity.CENTER);
        mainTextView.setSingleLine(true);
        mainTextView.setEllipsize(TextUtils.TruncateAt.END);
        mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mainTextView.setTextColor(0xFF222222);
        LayoutParams mainParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        // Keeps the centred title clear of the left and right texts.
        mainParams.leftMargin = dp(72);
        mainParams.rightMargin = dp(72);
        addView(mainTextView, mainParams);
        if (attrs != null) {
            // A layout gives the title as android:text (the library's own attribute is not kept here).
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            mainTextView.setText(a.getText(0));
            a.recycle();
        }

        rightTextView = new TextView(context);
        rightTextView.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView.setPadding(padding, 0, padding, 0);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setTextColor(0xFF333333);
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under wrap_content the bar takes its minimum height rather than the height of the tallest
        // text.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public TitleBarView setTitleMainText(CharSequence text) {
        mainTextView.setText(text);
        return this;
    }

    /**
     * Same as setTitleMainText.
     */
    public TitleBarView setTitle(CharSequence title) {
        return setTitleMainText(title);
    }

    public TitleBarView setRightText(CharSequence text) {
        rightTextView.setText(text);
        return this;
    }

    public TitleBarView setOnLeftTextClickListener(View.OnClickListener listener) {
        leftTextView.setOnClickListener(listener);
        return this;
    }

    public TitleBarView setOnRightTextClickListener(View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
        return this;
    }

    /**
     * Colours the window's status bar black with the given alpha (0-255), so light status bar icons
     * stay readable over a light screen.
     */
    public TitleBarView setStatusAlpha(int alpha) {
        Activity activity = findActivity();
        if (activity != null) {
            activity.getWindow().setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        }
        return this;
    }

    /**
     * 1 when the status bar icons can be switched to dark (Android 6.0 and later), 0 when they
     * cannot.
     */
    public int getStatusBarModeType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 1 : 0;
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A left-pointing chevron, drawn so the bar needs no image resource.
     */
    private static class BackArrowDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        BackArrowDrawable(int color, float strokeWidth) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            float w = getBounds().width();
            float h = getBounds().height();
            path.reset();
            path.moveTo(getBounds().left + w * 0.65f, getBounds().top + h * 0.2f);
            path.lineTo(getBounds().left + w * 0.3f, getBounds().top + h * 0.5f);
            path.lineTo(getBounds().left + w * 0.65f, getBounds().top + h * 0.8f);
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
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
    }
}
