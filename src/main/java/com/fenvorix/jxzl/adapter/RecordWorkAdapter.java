/*
 * Shows RecordWorkBean work-log entries in the item_record_book_keeping layout, giving its views
 * different roles than RecordBookkeepingAdapter does. A log type of 0 shows the day's money, a
 * working-time line from formatWorkHours and an overtime line. Any other log type hides the money
 * and shows the item name and total price instead. A tap reports the row index to an optional
 * listener set through setListener.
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

public class RecordWorkAdapter extends RecyclerView.Adapter<RecordWorkAdapter.WorkViewHolder> {
    private List<RecordWorkBean> records;

    OnWorkClickListener listener;

    public RecordWorkAdapter(List<RecordWorkBean> records) {
        this.records = records;
    }

    public interface OnWorkClickListener {
        void onWorkSelected(int position);
    }

    @NonNull
    @Override
    public WorkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_book_keeping, parent, false);
        return new WorkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkViewHolder holder, int position) {
        // A null workers object gives an empty name.
        holder.workerNameText.setText(records.get(position).getWorkers() != null ? records.get(position).getWorkers().getName() : "");
        // The day's money goes into tv_amount, and the branch below makes it visible only when the
        // log type is 0.
        holder.moneyText.setText(records.get(position).getTodayMoney() + "元");
        // A null project group gives an empty string, and an empty group name drops the "-group"
        // suffix.
        holder.projectText.setText(records.get(position).getProjectGroup() != null ? records.get(position).getProjectGroup().getProjectName() + (TextUtils.isEmpty(records.get(position).getProjectGroup().getGroupName()) ? "" : "-" + records.get(position).getProjectGroup().getGroupName())  : "");
        // Log type 0 gets "点工", and any other value gets "包工". The same test picks the branch
        // below.
        holder.typeText.setText(records.get(position).getLogType() == 0 ? "点工" : "包工");
        // Both branches set the money view's visibility, so a recycled holder does not keep its
        // earlier state.
        if (records.get(position).getLogType() == 0) {
            holder.moneyText.setVisibility(View.VISIBLE);
            // The log tag picks the wording, and the hours are used only when the tag is 3.
            holder.detailText.setText("上班：" + formatWorkHours(records.get(position).getLogTag(), records.get(position).getTodayWorkhours()));
            // Overtime above zero shows the hours followed by "小时". Zero or less shows "无加班".
            holder.extraText.setText("加班：" + (records.get(position).getAddworkHours() > 0 ? records.get(position).getAddworkHours() + "小时" : "无加班"));
        } else {
            holder.moneyText.setVisibility(View.GONE);
            holder.detailText.setText("分项名称：" + records.get(position).getBaojobPgname());
            // Total price reuses the day's money with the "元" unit.
            holder.extraText.setText("总价：" + records.get(position).getTodayMoney() + "元");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWorkSelected(position);
                }
            }
        });
    }

    public void setListener(OnWorkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Tag 0 gives "1个工", 1 gives "半个工" and 2 gives "休息". Tag 3 prints the double hours, so 8.5
     * gives "8.5小时" and 8 gives "8.0小时". Any other tag returns an empty string, leaving just the
     * "上班：" prefix.
     */
    private String formatWorkHours(int type, double hours) {
        switch (type) {
            case 0:
                return "1个工";
            case 1:
                return "半个工";
            case 2:
                return "休息";
            case 3:
                return hours + "小时";
            default:
                return "";
        }
    }

    /**
     * The ids match RecordBookkeepingAdapter's layout, but here tv_amount holds the money and
     * tv_outbound_date and tv_total_amount hold the detail lines.
     */
    class WorkViewHolder extends RecyclerView.ViewHolder {
        TextView workerNameText;
        TextView moneyText;
        TextView projectText;
        TextView typeText;
        TextView detailText;
        TextView extraText;

        public WorkViewHolder(@NonNull View itemView) {
            super(itemView);
            workerNameText = itemView.findViewById(R.id.tv_name);
            moneyText = itemView.findViewById(R.id.tv_amount);
            projectText = itemView.findViewById(R.id.tv_project_group);
            typeText = itemView.findViewById(R.id.tv_settlement_type);
            detailText = itemView.findViewById(R.id.tv_outbound_date);
            extraText = itemView.findViewById(R.id.tv_total_amount);
        }
    }
}
