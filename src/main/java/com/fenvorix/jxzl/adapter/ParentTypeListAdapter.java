/*
 * Shows the names of a HomeTypeBean list as a single-selection column. The row at selectedPosition
 * gets a white background and every other row gets gray. A tap only reports its position to the
 * listener and does not move the highlight itself. The highlight moves only when
 * setSelectedPosition is called, which then rebinds all rows.
 */
package com.fenvorix.jxzl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.HomeTypeBean;

import java.util.List;

public class ParentTypeListAdapter extends RecyclerView.Adapter<ParentTypeListAdapter.ParentTypeViewHolder> {
    List<HomeTypeBean> items;
    /**
     * Starts at the int default 0, so the first row is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition;
    OnParentTypeClickListener listener;
    public ParentTypeListAdapter(List<HomeTypeBean> items, Context context) {
        this.items = items;
    }

    public interface  OnParentTypeClickListener {
        void onParentTypeSelected(int position);
    }

    @NonNull
    @Override
    public ParentTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parent_type_list, parent, false);
        return new ParentTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ParentTypeViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).getName());
        // Both branches set a background, so a recycled holder never keeps the highlight from a
        // row it showed earlier.
        if (selectedPosition == position) {
            holder.nameText.setBackgroundResource(R.color.white);
        } else {
            holder.nameText.setBackgroundResource(R.color.gray_f5);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Reports the tapped index without changing selectedPosition.
                listener.onParentTypeSelected(position);
            }
        });
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full refresh rebinds every visible row, so the old and new selected rows both repaint.
        // Moving from 0 to 3, for example, turns row 0 gray and row 3 white.
        notifyDataSetChanged();
    }

    public void setListener(OnParentTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the name view that each bind writes into.
     */
    class ParentTypeViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        public ParentTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            itemView.findViewById(R.id.tv_parent_type_id);
            itemView.findViewById(R.id.tv_parent_data);
        }
    }
}
