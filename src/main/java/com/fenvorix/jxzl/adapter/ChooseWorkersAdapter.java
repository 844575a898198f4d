/*
 * Adapter that lists workmates by a short label and reports which one was tapped to an
 * OnWorkerSelectedListener. The label is the last two characters of the name, and the caller maps
 * the reported position back to its own list.
 */
package com.fenvorix.jxzl.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.WorkmatesBean;

import java.util.List;

public class ChooseWorkersAdapter extends RecyclerView.Adapter<ChooseWorkersAdapter.WorkerHolder> {
    private List<WorkmatesBean> workers;

    public ChooseWorkersAdapter(List<WorkmatesBean> workers) {
        this.workers = workers;
    }

    @NonNull
    @Override
    public WorkerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WorkerHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choose_worker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WorkerHolder holder, int position) {
        if (!TextUtils.isEmpty(workers.get(position).getName())) {
            // A name longer than two characters is cut to its last two, so "ABCD" shows "CD";
            // names of one or two characters are shown whole.
            holder.nameText.setText(workers.get(position).getName().length() > 2 ? workers.get(position).getName().substring(workers.get(position).getName().length() - 2) : workers.get(position).getName());
        } else {
            // An empty or null name shows blank text.
            holder.nameText.setText("");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the position captured at bind time, so the list must not change
                    // without notifying the adapter.
                    listener.onWorkerSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return workers.size();
    }

    /**
     * Null until set; taps are ignored while it is null.
     */
    OnWorkerSelectedListener listener;

    public void setOnWorkerSelectedListener(OnWorkerSelectedListener l) {
        listener = l;
    }
    public interface OnWorkerSelectedListener{
        void onWorkerSelected(int pos);
    }

    class WorkerHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public WorkerHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameText);
            ImageView close = itemView.findViewById(R.id.deleteButton);
        }
    }
}
