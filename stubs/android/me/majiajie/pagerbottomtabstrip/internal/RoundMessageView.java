/*
 * Small own stand-in for RoundMessageView of PagerBottomTabStrip
 * (me.majiajie.pagerbottomtabstrip), which the Maven registry does not serve. Written from the
 * app's call sites; not the library's code.
 */
package me.majiajie.pagerbottomtabstrip.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red badge for a tab: a small dot for "has message", or a round label with the message count.
 * Both are hidden until set.
 */
public class RoundMessageView extends FrameLayout {

    private static final int BADGE_COLOR = 0xFFF44336;

    private final View dotView;
    private final TextView numberView;
    private boolean hasMessage;
    private int messageNumber;

    public RoundMessageView(Context context) {
        this(context, null);
    }

    public RoundMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        dotView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(BADGE_COLOR);
        dotView.setBackground(dot);
        addView(dotView, new LayoutParams(dp(8), dp(8), Gravity.CENTER));

        numberView = new TextView(context);
        GradientDrawable label = new GradientDrawable();
        label.setColor(BADGE_COLOR);
        label.setCornerRadius(dp(8));
        numberView.setBackground(label);
        numberView.setTextColor(Color.WHITE);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        numberView.setGravity(Gravity.CENTER);
        numberView.setIncludeFontPadding(false);
        numberView.setMinWidth(dp(16));
        numberView.setPadding(dp(4), 0, dp(4), 0);
        addView(numberView, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.CENTER));

        refresh();
    }

    public void setHasMessage(boolean hasMessage) {
        this.hasMessage = hasMessage;
        refresh();
    }

    /**
     * A number above 0 shows the count (99+ above 99); 0 or less hides it.
     */
    public void setMessageNumber(int number) {
        this.messageNumber = number;
        refresh();
    }

    private void refresh() {
        if (messageNumber > 0) {
            numberView.setText(messageNumber > 99 ? "99+" : String.valueOf(messageNumber));
            numberView.setVisibility(VISIBLE);
            dotView.setVisibility(GONE);
        } else {
            numberView.setVisibility(GONE);
            dotView.setVisibility(hasMessage ? VISIBLE : GONE);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
