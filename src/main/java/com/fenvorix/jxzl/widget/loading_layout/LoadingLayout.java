/*
 * Lets one layout show either its inflated children or a centred state panel, never both. The
 * panel holds an image, a message and an optional reload button. It is built in the constructor
 * but joins the layout only in onFinishInflate, after the XML children, so it sits last and on
 * top. setStatus switches visibility between the two, and the stored status lets later text
 * changes reach the label only while their own state is on screen.
 */
package com.fenvorix.jxzl.widget.loading_layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvorix.jxzl.R;

/**
 * Wraps a screen's content (its children in XML) and swaps it for an empty or error state. The
 * state view is built in code: an image, a message and, for errors, a reload button.
 */
public class LoadingLayout extends FrameLayout {
    /**
     * Status values for setStatus. Only 0 shows the content and only 2 shows the error panel; 1
     * and any other number show the empty panel.
     */
    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_EMPTY = 1;
    public static final int STATUS_ERROR = 2;

    private final LinearLayout stateView;
    private final ImageView stateImage;
    private final TextView stateText;
    private final TextView reloadButton;
    private String emptyText = "暂无数据";
    private String errorText = "数据获取失败";
    private OnReloadListener onReloadListener;
    /**
     * Last value given to setStatus. setEmptyText and setErrorText read it to decide whether the
     * visible label must change now.
     */
    private int status = STATUS_CONTENT;

    public interface OnReloadListener {
        void onReload(View v);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        // Clickable, so touches on the panel's blank area are consumed there instead of passing
        // on.
        stateView.setClickable(true);
        // Hidden until setStatus asks for an empty or error state.
        stateView.setVisibility(GONE);

        stateImage = new ImageView(context);
        stateView.addView(stateImage, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        stateText = new TextView(context);
        stateText.setTextColor(Color.parseColor("#999999"));
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        stateText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(12);
        stateView.addView(stateText, textParams);

        reloadButton = new TextView(context);
        reloadButton.setText("重新加载");
        reloadButton.setTextColor(Color.parseColor("#666666"));
        reloadButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        reloadButton.setBackgroundColor(Color.parseColor("#EEEEEE"));
        reloadButton.setPadding(dp(20), dp(8), dp(20), dp(8));
        // The listener is read at tap time, so it may be set after construction; with none set, a
        // tap does nothing.
        reloadButton.setOnClickListener(v -> {
            if (onReloadListener != null) {
                onReloadListener.onReload(v);
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(16);
        stateView.addView(reloadButton, buttonParams);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the XML children, so it is drawn on top of them.
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param status {@link #STATUS_CONTENT}, {@link #STATUS_EMPTY} or {@link #STATUS_ERROR}
     */
    public void setStatus(int status) {
        this.status = status;
        boolean content = status == STATUS_CONTENT;
        // Every child but the panel follows the status, so returning to content makes all of them
        // VISIBLE again, even one that was GONE in the XML.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stateView) {
                child.setVisibility(content ? VISIBLE : GONE);
            }
        }
        if (content) {
            stateView.setVisibility(GONE);
            return;
        }
        boolean error = status == STATUS_ERROR;
        // The error state gets the network image and the error text; the empty state gets the
        // no-data image and the empty text.
        stateImage.setImageResource(error ? R.mipmap.net_error_img : R.mipmap.no_data_img);
        stateText.setText(error ? errorText : emptyText);
        // Only the error state offers a reload.
        reloadButton.setVisibility(error ? VISIBLE : GONE);
        stateView.setVisibility(VISIBLE);
    }

    public void setEmptyText(String text) {
        // Kept for the next setStatus; the label changes now only while the empty state is
        // showing.
        emptyText = text;
        if (status == STATUS_EMPTY) {
            stateText.setText(text);
        }
    }

    public void setErrorText(String text) {
        errorText = text;
        if (status == STATUS_ERROR) {
            stateText.setText(text);
        }
    }

    public void setOnReloadListener(OnReloadListener listener) {
        onReloadListener = listener;
    }

    private int dp(float value) {
        // applyDimension returns pixels as a float and the cast truncates: 12 dp at density 2.625
        // is 31.5, so 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
