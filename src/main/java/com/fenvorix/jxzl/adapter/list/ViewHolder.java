/*
 * Holds one inflated row layout and caches the child views found in it, keyed by view id. The
 * holder stores itself as the root view's tag, so getHolder can get it back from a recycled row
 * instead of inflating again.
 */
package com.fenvorix.jxzl.adapter.list;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
    private final SparseArray<View> views;
    private View rootView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.views = new SparseArray<>();
        // The parent supplies layout params, and false keeps the row from being attached to it,
        // since the list view adds the returned row itself.
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        rootView.setTag(this);
    }

    public static ViewHolder getHolder(Context context, View view, ViewGroup parent, int layoutId, int position) {
        if (view == null) {
            synchronized (ViewHolder.class) {
                if (view == null) {
                    return new ViewHolder(context, parent, layoutId, position);
                }
            }
        }
        return (ViewHolder) view.getTag();
    }

    public View getRootView() {
        return this.rootView;
    }

    public <T extends View> T findView(int viewId) {
        return findViewWithLayout(viewId, null);
    }

    public <T extends View> T findViewWithLayout(int viewId, ViewGroup.LayoutParams layoutParams) {
        // The first lookup of an id searches the tree and caches the result; later lookups return
        // the cached view, so layoutParams takes effect only on that first lookup.
        View view = this.views.get(viewId);
        if (view == null) {
            view = this.rootView.findViewById(viewId);
            if (layoutParams != null) {
                view.setLayoutParams(layoutParams);
            }
            this.views.put(viewId, view);
        }
        return (T) view;
    }
}
