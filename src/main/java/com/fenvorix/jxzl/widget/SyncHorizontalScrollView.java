/*
 * Copies the horizontal scroll offset of one view onto a linked view.
 */
package com.fenvorix.jxzl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that moves a linked one along with it (the time sheet's header and
 * content scroll together).
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    /**
     * The link is one-way; linking each view to the other keeps both in step.
     */
    private SyncHorizontalScrollView linkedView;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(SyncHorizontalScrollView view) {
        linkedView = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The offset check ends the echo: when two views are linked both ways, the second view's
        // scrollTo calls back into the first, which finds the offsets equal and stops. The linked
        // view keeps its vertical offset.
        if (linkedView != null && linkedView.getScrollX() != l) {
            linkedView.scrollTo(l, linkedView.getScrollY());
        }
    }
}
