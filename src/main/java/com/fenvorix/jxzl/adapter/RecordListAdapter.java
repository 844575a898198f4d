/*
 * Shows RecordBean items in the same item_my_record layout as MyRecordAdapter, with a label and
 * title chosen by group type. The mode fixed at construction decides which action views show: mode
 * 2 shows only actionViewF, and any other mode shows actionViewC, D and E. Clicks report the row
 * index and an action code to an optional listener: 0 for C, 1 for D, 2 for the row, 3 for E and 4
 * for F.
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
import com.fenvorix.jxzl.bean.RecordBean;

import java.util.List;

public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.RecordListViewHolder> {
    private Context context;
    private List<RecordBean> records;
    OnRecordListActionListener listener;
    /**
     * Fixed for the life of the adapter. Only the value 2 has its own branch, and every other
     * value takes the default layout.
     */
    private int mode;

    /**
     * The mode argument picks the button set for every row.
     */
    public RecordListAdapter(List<RecordBean> records, Context context, int mode) {
        this.records = records;
        this.context = context;
        this.mode = mode;
    }

    /**
     * The action argument is 0 for actionViewC, 1 for actionViewD, 2 for a row tap, 3 for
     * actionViewE and 4 for actionViewF.
     */
    public interface OnRecordListActionListener {
        void onRecordListAction(int position, int action);
    }

    @NonNull
    @Override
    public RecordListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_record, parent, false);
        return new RecordListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordListViewHolder holder, int position) {
        // Group type 0 gets the purple label and the project name alone. Group type 1 gets the
        // blue label and "project-group". Any other value sets neither view, so a recycled holder
        // keeps its earlier label and title.
        if (records.get(position).getGroupType() == 0) {
            holder.typeLabel.setText("个人");
            holder.typeLabel.setTextColor(context.getResources().getColor(R.color.purple));
            holder.typeLabel.setBackgroundColor(context.getResources().getColor(R.color.purple_fl));
            holder.titleText.setText(records.get(position).getProjectName());
        } else if (records.get(position).getGroupType() == 1) {
            holder.typeLabel.setText("班组");
            holder.typeLabel.setTextColor(context.getResources().getColor(R.color.blue));
            holder.typeLabel.setBackgroundColor(context.getResources().getColor(R.color.blue_fl));
            holder.titleText.setText(records.get(position).getProjectName() + "-" + records.get(position).getGroupName());
        }
        
        // 根据模式显示不同按钮
        if (mode == 2) {
            // Each mode sets the visibility of all four views, so a recycled holder's state is
            // fully replaced.
            holder.actionViewC.setVisibility(View.GONE);
            holder.actionViewD.setVisibility(View.GONE);
            holder.actionViewE.setVisibility(View.GONE);
            holder.actionViewF.setVisibility(View.VISIBLE);
            
            holder.actionViewF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRecordListAction(position, 4);
                    }
                }
            });
        } else {
            // The default mode shows C, D and E and hides F.
            holder.actionViewC.setVisibility(View.VISIBLE);
            holder.actionViewD.setVisibility(View.VISIBLE);
            holder.actionViewE.setVisibility(View.VISIBLE);
            holder.actionViewF.setVisibility(View.GONE);
            
            // In the default mode C reports 0 and D reports 1. Their handlers are set only in this
            // branch.
            holder.actionViewC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRecordListAction(position, 0);
                    }
                }
            });
            
            holder.actionViewD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRecordListAction(position, 1);
                    }
                }
            });
        }
        
        // Set outside the mode branch so it applies in both modes. In mode 2 the view is GONE and
        // receives no taps.
        holder.actionViewE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecordListAction(position, 3);
                }
            }
        });
        
        // Set for every mode, and in both branches F reports action code 4.
        holder.actionViewF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecordListAction(position, 4);
                }
            }
        });
        
        // A tap on the row itself reports action 2 in every mode.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecordListAction(position, 2);
                }
            }
        });
    }

    public void setListener(OnRecordListActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class RecordListViewHolder extends RecyclerView.ViewHolder {
        TextView typeLabel;
        TextView titleText;
        TextView actionViewC;
        TextView actionViewD;
        TextView actionViewE;
        TextView actionViewF;

        /**
         * Uses the same view ids as MyRecordAdapter because both adapters inflate item_my_record.
         */
        public RecordListViewHolder(@NonNull View itemView) {
            super(itemView);
            typeLabel = itemView.findViewById(R.id.tv_type_label);
            titleText = itemView.findViewById(R.id.tv_project_name);
            itemView.findViewById(R.id.tv_psr);
            actionViewC = itemView.findViewById(R.id.tv_psr_num);
            itemView.findViewById(R.id.tv_dbr);
            actionViewD = itemView.findViewById(R.id.tv_wage_settlement);
            actionViewE = itemView.findViewById(R.id.tv_join_price);
            actionViewF = itemView.findViewById(R.id.tv_invite_colleagues);
        }
    }
}
