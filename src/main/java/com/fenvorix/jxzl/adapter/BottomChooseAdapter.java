/*
 * Adapter that shows the name of each TypeBean in a list and reports the tapped position to an
 * OnItemClickListener. The caller maps that position back to its own list.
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
import com.fenvorix.jxzl.bean.TypeBean;

import java.util.List;

public class BottomChooseAdapter extends RecyclerView.Adapter<BottomChooseAdapter.TextHolder> {

    List<TypeBean> items;

    public BottomChooseAdapter(List<TypeBean> items, Context context) {
        this.items = items;
    }

    private void onItemClicked(int position, View view) {
        // A null listener makes taps do nothing.
        if(listener != null) {
            listener.onItemClick(position);
        }
    }

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextHolder holder, int position) {
        holder.label.setText(items.get(position).getName());
        // The position captured here is the one reported, so the list must not change without
        // notifying the adapter.
        holder.itemView.setOnClickListener(view -> {
            onItemClicked(position, view);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Package-private and null until setOnItemClickListener is called.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    class TextHolder extends RecyclerView.ViewHolder {
        TextView label;

        public TextHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.title);
        }
    }
}
