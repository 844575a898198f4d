/*
 * Shows a list of RecordBean items as rows of item_my_record, each with a coloured type label and
 * a title built from the record's project and group names. Every bind hides all four action views.
 * Click handlers report a row index and an integer type code to one optional listener: 2 for the
 * row itself, 3 for actionViewE and 4 for actionViewF. The listener is attached after construction
 * through setListener, and until then clicks do nothing.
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

public class MyRecordAdapter extends RecyclerView.Adapter<MyRecordAdapter.RecordViewHolder> {
    /**
     * Used only to resolve the label's text and background colours in onBindViewHolder.
     */
    private Context context;
    /**
     * Kept by reference, not copied, so getItemCount and onBindViewHolder always read the caller's
     * current list contents.
     */
    private List<RecordBean> records;
    /**
     * Stays null until setListener is called, and every click handler checks for null before
     * calling it.
     */
    OnRecordActionListener listener;
    public MyRecordAdapter(List<RecordBean> records, Context context) {
        this.records = records;
        this.context = context;
    }
    /**
     * The type argument is the code fixed in onBindViewHolder: 2 for a row tap, 3 for actionViewE
     * and 4 for actionViewF.
     */
    public interface  OnRecordActionListener {
        void onRecordAction(int position, int type);
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to add the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        // Group type 0 gets the purple label and the project name alone as its title. Group type 1
        // gets the blue label and "project-group", for example "A" and "B" give "A-B". Any other
        // value sets neither view, so a recycled holder keeps the label and title from its earlier
        // row.
        if (records.get(position).getGroupType() == 0) {
            holder.typeLabel.setText("个人");
            holder.typeLabel.setTextColor(context.getResources().getColor(com.fenvorix.jxzl.R.color.purple));
            holder.typeLabel.setBackgroundColor(context.getResources().getColor(R.color.purple_fl));
            holder.titleText.setText(records.get(position).getProjectName());
        }else if (records.get(position).getGroupType() == 1) {
            holder.typeLabel.setText("班组");
            holder.typeLabel.setTextColor(context.getResources().getColor(com.fenvorix.jxzl.R.color.blue));
            holder.typeLabel.setBackgroundColor(context.getResources().getColor(R.color.blue_fl));
            holder.titleText.setText(records.get(position).getProjectName() + "-" + records.get(position).getGroupName());
        }
        // All four action views are set GONE on every bind, whatever the record holds.
        holder.actionViewC.setVisibility(View.GONE);
        holder.actionViewD.setVisibility(View.GONE);
        holder.actionViewE.setVisibility(View.GONE);
        holder.actionViewF.setVisibility(View.GONE);
        // The handler captures the bind-time position, so the listener gets the index from the
        // most recent bind of this holder.
        holder.actionViewF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecordAction(position, 4);
                }
            }
        });
        holder.actionViewE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecordAction(position, 3);
                }
            }
        });
        holder.actionViewF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecordAction(position, 4);
                }
            }
        });
        // A tap anywhere on the row reports type 2.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecordAction(position, 2);
                }
            }
        });
    }

    public void setListener(OnRecordActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Looks up the child views once per inflated row so that binding does not repeat findViewById.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView typeLabel;
        TextView titleText;
        TextView actionViewC;
        TextView actionViewD;
        TextView actionViewE;
        TextView actionViewF;

        public RecordViewHolder(@NonNull View itemView) {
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
