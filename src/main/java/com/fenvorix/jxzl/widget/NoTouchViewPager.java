/*
 * A ViewPager whose touch handlers always return false.
 */
package com.fenvorix.jxzl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that cannot be swiped: pages change only through setCurrentItem (the bottom tabs).
 */
public class NoTouchViewPager extends ViewPager {

    public NoTouchViewPager(Context context) {
        super(context);
    }

    public NoTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting lets children such as lists and buttons receive every touch.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false passes unclaimed touches to the parent, so a drag never starts a page
        // change.
        return false;
    }
}
