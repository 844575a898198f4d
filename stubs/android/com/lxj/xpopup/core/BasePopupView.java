/*
 * Small own stand-in for BasePopupView of XPopup 2.x (com.lxj.xpopup), which the Maven registry
 * does not serve. Written from the app's call sites; not the library's code.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A popup drawn as a full-window layer on top of the activity's window: show() adds it to the
 * window's decor view and dismiss() removes it. Tapping the layer outside the popup's content
 * dismisses it.
 */
public abstract class BasePopupView extends FrameLayout {

    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Runs once, on the first show(), to build the popup's content.
     */
    protected void onCreate() {
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            onCreate();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        setVisibility(VISIBLE);
        ViewGroup decorView = (ViewGroup) findActivity().getWindow().getDecorView();
        decorView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }

    /**
     * The popup is removed at once, with no animation, while XPopup animates it out first. The
     * back key never dismisses it here, though it does by default in XPopup.
     */
    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private Activity findActivity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
