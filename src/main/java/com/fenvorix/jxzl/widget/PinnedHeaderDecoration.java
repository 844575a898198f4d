/*
 * Keeps a copy of the current section header drawn at the top of a RecyclerView. Each onDraw finds
 * the nearest header at or above the first visible child, using callbacks registered per view
 * type. It builds and measures a detached view for that header through the adapter and clips the
 * list below it. onDrawOver then paints the header, shifted up when the next header reaches it. An
 * adapter observer invalidates the cached header on data changes.
 */
package com.fenvorix.jxzl.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class PinnedHeaderDecoration extends RecyclerView.ItemDecoration {
    private RecyclerView.Adapter adapter;
    /**
     * Set by the observer when the adapter reports a change; it makes updateAdapter drop the
     * cached header.
     */
    private boolean dirty;
    /**
     * Adapter position of the header held in headerView; the view is rebuilt only when this
     * changes.
     */
    private int pinnedPosition = RecyclerView.NO_POSITION;
    private View headerView;
    private final SparseArray<PinnedHeaderCallback> callbacks = new SparseArray<>();

    /**
     * Vertical shift of the pinned header, zero or negative while the next header pushes it up;
     * carried from onDraw to onDrawOver.
     */
    private int headerOffset;
    private Rect headerBounds;

    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            PinnedHeaderDecoration.this.dirty = true;
        }
    };

    public interface PinnedHeaderCallback {
        boolean isHeaderPosition(RecyclerView parent, int position);
    }

    /**
     * Update header view
     *
     * @param parent The parent of the header
     */
    private void updatePinnedHeader(RecyclerView parent) {
        this.updateAdapter(parent);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if ((layoutManager != null) && layoutManager.getChildCount() > 0) {
            View topChild = layoutManager.getChildAt(0);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)topChild.getLayoutParams();
            // Position of the topmost attached child; the pinned header is the nearest header at
            // or above it.
            int topAdapterPosition = layoutParams.getViewAdapterPosition();

            int pinnedHeaderPosition = findPinnedPosition(parent, topAdapterPosition);
            if (pinnedHeaderPosition >= 0 && pinnedPosition != pinnedHeaderPosition) {
                pinnedPosition = pinnedHeaderPosition;
                int type = adapter.getItemViewType(pinnedPosition);
                // The header is a separate view holder created and bound outside the RecyclerView,
                // so it is never attached or recycled and serves only for drawing.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, type);
                adapter.bindViewHolder(holder, pinnedPosition);
                headerView = holder.itemView;

                ViewGroup.LayoutParams params = headerView.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    headerView.setLayoutParams(params);
                }
                // The layout height is split as if it were a MeasureSpec: a fixed height such as
                // 120 has mode bits of zero, read as UNSPECIFIED, and is then measured as EXACTLY
                // 120.
                int mode = View.MeasureSpec.getMode(params.height);
                int height = View.MeasureSpec.getSize(params.height);
                int widthMS = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
                if (mode == View.MeasureSpec.UNSPECIFIED) {
                    mode = View.MeasureSpec.EXACTLY;
                }
                int maxHeight = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
                // Keeps the header no taller than the list's inner height.
                if (height > maxHeight) {
                    height = maxHeight;
                }
                int heightMS = View.MeasureSpec.makeMeasureSpec(height, mode);
                headerView.measure(widthMS, heightMS);
                // Laid out at the origin; onDrawOver moves it with a canvas translate instead.
                headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
            }
        }
    }

    private int findPinnedPosition(RecyclerView parent, int start) {
        if (start > adapter.getItemCount() || start < 0) {
            return RecyclerView.NO_POSITION;
        }

        // Walks backward from start and returns the first header found; a negative start such as
        // NO_POSITION yields NO_POSITION.
        for (int position = start; position >= 0; --position) {
            if (isPinnedPosition(parent, position, adapter.getItemViewType(position))) {
                return position;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private boolean isPinnedChildView(RecyclerView parent, View child) {
        int childPosition = parent.getChildAdapterPosition(child);
        if (childPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        return isPinnedPosition(parent, childPosition, adapter.getItemViewType(childPosition));
    }

    private boolean isPinnedPosition(RecyclerView parent, int position, int viewType) {
        // View types with no registered callback are never pinned.
        PinnedHeaderCallback callback = callbacks.get(viewType);
        if (callback != null && callback.isHeaderPosition(parent, position)) {
            return true;
        }
        return false;
    }

    private void resetHeader() {
        pinnedPosition = RecyclerView.NO_POSITION;
        headerView = null;
    }

    private void updateAdapter(RecyclerView parent) {
        // A new adapter or a data change drops the cached header and moves the observer onto the
        // current adapter.
        RecyclerView.Adapter<?> newAdapter = parent.getAdapter();
        if (adapter != newAdapter || dirty) {
            resetHeader();
            if (adapter != null) {
                adapter.unregisterAdapterDataObserver(adapterObserver);
            }
            adapter = newAdapter;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(adapterObserver);
            }
        }
    }

    /**
     * @param viewType The view type
     * @param callback Your callback
     */
    public void registerCallback(int viewType, PinnedHeaderCallback callback) {
        callbacks.put(viewType, callback);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        updatePinnedHeader(parent);
        if (headerView != null) {
            int bottom = headerView.getTop() + headerView.getHeight();
            // Probes the child one pixel below the header's bottom, at the horizontal centre, to
            // see whether the next header has reached it.
            View childInContact = parent.findChildViewUnder(c.getWidth() / 2, bottom + 1);

            if (isPinnedChildView(parent, childInContact)) {
                // Example: with a header height of 100 and the next header's top at 60, the offset
                // is -40, so the pinned header is drawn from -40 to 60 and looks pushed up.
                headerOffset = childInContact.getTop() - headerView.getHeight();
            } else {
                headerOffset = 0;
            }

            headerBounds = c.getClipBounds();
            // This save is left open while the children draw, so items paint only below the
            // header's bottom edge.
            headerBounds.top = headerOffset + headerView.getHeight();
            c.save();
            c.clipRect(headerBounds);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (headerView != null) {
            // Restores the state saved in onDraw, reopening the area from the top that onDraw
            // clipped away. headerBounds comes from onDraw, which must run first.
            c.restore();
            c.save();
            // Same bounds, now from the top, so the header is drawn only down to its bottom edge.
            headerBounds.top = 0;
            c.clipRect(headerBounds);
            c.translate(0, headerOffset);
            headerView.draw(c);
            c.restore();
        }
    }
}
