/*
 * Shows RecordWorkBean entries as income or expense rows in item_record_book_keeping. Each row
 * shows the worker name, a "project-group" title, a type label that joins the direction with the
 * output type name, and the amount with the yuan unit. The amount view is cleared and the date
 * view is hidden on every bind. A tap reports the row index to an optional listener set through
 * setListener.
 */
package com.fenvorix.jxzl.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.RecordWorkBean;

import java.util.List;

public class RecordBookkeepingAdapter extends RecyclerView.Adapter<RecordBookkeepingAdapter.BookkeepingViewHolder> {
    private List<RecordWorkBean> records;

    OnBookkeepingClickListener listener;

    public RecordBookkeepingAdapter(List<RecordWorkBean> records) {
        this.records = records;
    }

    public interface OnBookkeepingClickListener {
        void onBookkeepingSelected(int position);
    }

    @NonNull
    @Override
    public BookkeepingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_book_keeping, parent, false);
        return new BookkeepingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookkeepingViewHolder holder, int position) {
        // A null workers object gives an empty name instead of a lookup on null.
        holder.workerNameText.setText(records.get(position).getWorkers() != null ? records.get(position).getWorkers().getName() : "");
        // Cleared on every bind so a recycled row never shows stale text in this view.
        holder.emptyText.setText("");
        // A null project group gives an empty string. An empty group name gives the project name
        // alone, and otherwise both are joined with a dash, for example "P" and "G" become "P-G".
        holder.projectText.setText(records.get(position).getProjectGroup() != null ? records.get(position).getProjectGroup().getProjectName() + (TextUtils.isEmpty(records.get(position).getProjectGroup().getGroupName()) ? "" : "-" + records.get(position).getProjectGroup().getGroupName())  : "");
        // An account type above 0 gets the "收入-" prefix, and any other value, 0 or negative, gets
        // "支出-", followed by the output type name.
        holder.typeText.setText(records.get(position).getAccountType() > 0 ? "收入-" + records.get(position).getOutPutTypeName() : "支出-" + records.get(position).getOutPutTypeName());
        // The date view from the shared layout is not used in this list.
        holder.hiddenText.setVisibility(View.GONE);
        // Appends the unit "元" to the amount through string concatenation.
        holder.moneyText.setText(records.get(position).getMoney() + "元");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBookkeepingSelected(position);
                }
            }
        });
    }

    public void setListener(OnBookkeepingClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Field names give each view's role in this list. RecordWorkAdapter inflates the same layout
     * and gives the same ids different roles.
     */
    class BookkeepingViewHolder extends RecyclerView.ViewHolder {
        TextView workerNameText;
        TextView emptyText;
        TextView projectText;
        TextView typeText;
        TextView hiddenText;
        TextView moneyText;

        public BookkeepingViewHolder(@NonNull View itemView) {
            super(itemView);
            workerNameText = itemView.findViewById(R.id.tv_name);
            emptyText = itemView.findViewById(R.id.tv_amount);
            projectText = itemView.findViewById(R.id.tv_project_group);
            typeText = itemView.findViewById(R.id.tv_settlement_type);
            hiddenText = itemView.findViewById(R.id.tv_outbound_date);
            moneyText = itemView.findViewById(R.id.tv_total_amount);
        }
    }
}
