/*
 * Small own stand-in for AttachListPopupView of XPopup 2.x (com.lxj.xpopup), which the Maven
 * registry does not serve. Written from the app's call sites; not the library's code.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * A list of texts opened just below its anchor view (above it when there is no room below), or
 * in the middle of the window when there is no anchor.
 */
public class AttachListPopupView extends BasePopupView {

    private final View atView;
    private final String[] data;
    private final int[] iconIds;
    private final OnSelectListener onSelectListener;
    private LinearLayout listLayout;

    public AttachListPopupView(Context context, View atView, String[] data, int[] iconIds,
                               OnSelectListener onSelectListener) {
        super(context);
        this.atView = atView;
        this.data = data;
        this.iconIds = iconIds;
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onCreate() {
        listLayout = new LinearLayout(getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(4));
        listLayout.setBackground(background);
        listLayout.setElevation(dp(4));
        listLayout.setMinimumWidth(dp(120));
        listLayout.setPadding(0, dp(4), 0, dp(4));
        // Taps between the entries must not reach the layer behind, which would dismiss the list.
        listLayout.setClickable(true);

        for (int i = 0; i < data.length; i++) {
            final int position = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.HORIZONTAL);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(dp(16), dp(10), dp(24), dp(10));
            TypedValue value = new TypedValue();
            if (getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
                item.setBackgroundResource(value.resourceId);
            }
            if (iconIds != null && i < iconIds.length && iconIds[i] != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(iconIds[i]);
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(20), dp(20));
                iconParams.rightMargin = dp(8);
                item.addView(icon, iconParams);
            }
            TextView text = new TextView(getContext());
            text.setText(data[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(0xFF333333);
            item.addView(text);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(position, data[position]);
                    }
                }
            });
            listLayout.addView(item, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        addView(listLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public BasePopupView show() {
        super.show();
        View window = (View) getParent();
        int windowWidth = window.getWidth();
        int windowHeight = window.getHeight();
        listLayout.measure(MeasureSpec.makeMeasureSpec(windowWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(windowHeight, MeasureSpec.AT_MOST));
        int width = listLayout.getMeasuredWidth();
        int height = listLayout.getMeasuredHeight();

        LayoutParams params = (LayoutParams) listLayout.getLayoutParams();
        if (atView == null) {
            // With no anchor, this stub centres the list. XPopup's attach popups instead throw an
            // IllegalArgumentException on show when neither atView nor a touch point is set.
            params.gravity = Gravity.CENTER;
            params.leftMargin = 0;
            params.topMargin = 0;
        } else {
            int[] location = new int[2];
            atView.getLocationInWindow(location);
            int x = Math.max(0, Math.min(location[0], windowWidth - width));
            int y = location[1] + atView.getHeight();
            if (y + height > windowHeight && location[1] - height >= 0) {
                y = location[1] - height;
            }
            params.gravity = Gravity.TOP | Gravity.START;
            params.leftMargin = x;
            params.topMargin = y;
        }
        listLayout.setLayoutParams(params);
        return this;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
