/*
 * Shows a list of PointsRecordBean items as rows of item_points_record with a date, a remark and a
 * signed score. A tap on a row reports its index to an optional listener set through setListener.
 * The list is kept by reference, and its size gives the row count.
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
import com.fenvorix.jxzl.bean.PointsRecordBean;

import java.util.List;

public class PointsRecordAdapter extends RecyclerView.Adapter<PointsRecordAdapter.PointsRecordViewHolder> {

    /**
     * Kept by reference, so the caller's later changes show up after a notify call on this
     * adapter.
     */
    List<PointsRecordBean> records;

    /**
     * Stays null until setListener is called, and taps are ignored while it is null.
     */
    OnPointsClickListener listener;

    public PointsRecordAdapter(List<PointsRecordBean> records, Context context) {
        this.records = records;
    }

    /**
     * Receives the index of the tapped row as it was at the last bind.
     */
    public interface OnPointsClickListener {
        void onPointsSelected(int position);
    }

    @NonNull
    @Override
    public PointsRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_points_record, parent, false);
        return new PointsRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PointsRecordViewHolder holder, int position) {
       PointsRecordBean record = records.get(position);
       holder.dateText.setText(record.getCreateDate());
       holder.typeText.setText(record.getRemarks());
       // Only positive scores get an explicit "+": 5 becomes "+5", -3 keeps its own minus as "-3",
       // and 0 shows as "0".
       holder.amountText.setText((record.getScore() > 0 ? "+" : "") + record.getScore());
       // The bind-time position is captured here, so the listener gets the index from the latest
       // bind of this holder.
       holder.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (listener != null) {
                   listener.onPointsSelected(position);
               }
           }
       });
    }

    public void setListener(OnPointsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class PointsRecordViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView typeText;
        TextView amountText;

        /**
         * The field names follow their use here, not the view ids they are looked up by.
         */
        public PointsRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_type_date);
            typeText = itemView.findViewById(R.id.tv_type_desc);
            amountText = itemView.findViewById(R.id.tv_money);
        }
    }
}
