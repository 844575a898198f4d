/*
 * Feeds an endlessly scrolling list of points messages. It reports Integer.MAX_VALUE items and
 * maps each position onto the record list with a modulo, so the records repeat in order.
 */
package com.fenvorix.jxzl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.PointsRecordBean;

import java.util.List;

public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.TextHolder> {
    private final Context context;
    private final List<PointsRecordBean> records;

    public AutoPollAdapter(Context context, List<PointsRecordBean> records) {
        this.context = context;
        this.records = records;
    }


    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        if (records != null && records.size() > 0) {
            // With 3 records, position 7 maps to 7 % 3 = 1, the second record.
            holder.textView.setText("用户“" + records.get(position % records.size()).getMemberName() + "”已获得" + records.get(position % records.size()).getScore() + "积分");
        } else {
            // A null or empty list binds blank text, which also avoids a modulo by zero.
            holder.textView.setText("");
        }
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_poll_item, parent, false);
        TextHolder textHolder = new TextHolder(v);
        return textHolder;
    }

    @Override
    public int getItemCount() {
        // The count never matches the data size, so scrolling never reaches an end.
        return Integer.MAX_VALUE;
    }

    class TextHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public TextHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.title);
        }
    }
}
