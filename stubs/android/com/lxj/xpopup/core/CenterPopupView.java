/*
 * Small own stand-in for CenterPopupView of XPopup 2.x (com.lxj.xpopup), which the Maven registry
 * does not serve. Written from the app's call sites; not the library's code.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A popup in the middle of a dimmed window. Subclasses give their layout in getImplLayoutId();
 * it is inflated in onCreate(), so a subclass finds its views after calling super.onCreate().
 */
public class CenterPopupView extends BasePopupView {

    private final FrameLayout contentContainer;

    public CenterPopupView(Context context) {
        super(context);
        // The dim appears at once here; XPopup fades its shadow in and out together with the
        // popup.
        setBackgroundColor(0x80000000);
        contentContainer = new FrameLayout(context);
        // Taps on the content must not reach the dimmed layer, which would dismiss the popup.
        contentContainer.setClickable(true);
        addView(contentContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate() {
        int layoutId = getImplLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, contentContainer, true);
        }
    }
}
