/*
 * Keeps a list of items for an Android list view and turns each position into a row. getView gets
 * a holder from ViewHolder, either the one tagged on a recycled row or a newly inflated layoutId.
 * It then passes the holder and the item at that position to the subclass's bindView. updateItems
 * replaces or extends the list and then calls notifyDataSetChanged, so the view asks getCount and
 * getView again.
 */
package com.fenvorix.jxzl.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapterBase<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected final int layoutId;

    public ListAdapterBase(Context context, int layoutId) {
        this.context = context;
        LayoutInflater.from(context);
        this.layoutId = layoutId;
        items = new ArrayList<>();
    }

    private ViewHolder createHolder(int position, View view, ViewGroup parent) {
        return ViewHolder.getHolder(context, view, parent, layoutId, position);
    }

    /**
     * With append true, the new items go after the current ones; otherwise the list is cleared
     * first. A null list adds nothing, so updateItems(null, false) empties the adapter.
     */
    public void updateItems(List<T> items, boolean append) {
        if (append) {
            if (items != null) {
                this.items.addAll(items);
            }
        } else {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing: with 3 items, positions -1 and 3
        // both give null, so bindView must handle a null item.
        if (items == null || position < 0 || position > items.size() - 1) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = createHolder(position, view, parent);
        bindView(holder, getItem(position), position);
        return holder.getRootView();
    }

    public abstract void bindView(ViewHolder holder, T item, int position);
}
