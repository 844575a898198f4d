/*
 * Adapter for a strip of days. It shows each day's number, marks the one selected day, and shows
 * dots according to two flags on each CalendarBean. The selection lives in the adapter: tapping a
 * selectable day stores it, rebinds every row so the old mark clears, and then tells the listener
 * the position. Days that are not selectable are dimmed and ignore taps.
 */
package com.fenvorix.jxzl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.CalendarBean;

import java.util.List;

/**
 * Day strip.
 */
public class CalendarListAdapter extends RecyclerView.Adapter<CalendarListAdapter.DayHolder> {

    private List<CalendarBean> dates;
    private Context context;
    /**
     * Null until the first tap. It is matched by date string equality, so a different bean with
     * the same date string also shows as selected.
     */
    private CalendarBean selectedDate;

    OnDateSelectedListener listener;

    public CalendarListAdapter(List<CalendarBean> dates, Context context) {
        this.dates = dates;
        this.context = context;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int pos);
    }

    @NonNull
    @Override
    public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_calendar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DayHolder holder, int position) {
        // The text is the part after the last "-", so "2024-05-07" shows "07"; a date without "-"
        // is shown whole.
        holder.dayText.setText(dates.get(position).getDate().substring(dates.get(position).getDate().lastIndexOf("-") + 1));
        // Selected days show the mark and white text; all other days show weak-coloured text.
        if (selectedDate != null && selectedDate.getDate().equals(dates.get(position).getDate())) {
            holder.selectedMark.setVisibility(View.VISIBLE);
            holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.selectedMark.setVisibility(View.GONE);
            holder.dayText.setTextColor(context.getResources().getColor(R.color.weak));
        }
        // Both flags non-zero shows all three dots; account only shows the account dot; log only
        // shows the first log dot.
        if(dates.get(position).getIsAccount() != 0 && dates.get(position).getIsLog() != 0){
            holder.dotContainer.setVisibility(View.VISIBLE);
            holder.logDotFirst.setVisibility(View.VISIBLE);
            holder.logDotSecond.setVisibility(View.VISIBLE);
            holder.accountDot.setVisibility(View.VISIBLE);
        }else if(dates.get(position).getIsAccount() != 0 && dates.get(position).getIsLog() == 0){
            holder.dotContainer.setVisibility(View.VISIBLE);
            holder.logDotFirst.setVisibility(View.GONE);
            holder.logDotSecond.setVisibility(View.GONE);
            holder.accountDot.setVisibility(View.VISIBLE);
        }else if(dates.get(position).getIsAccount() == 0 && dates.get(position).getIsLog() != 0){
            holder.dotContainer.setVisibility(View.VISIBLE);
            holder.logDotFirst.setVisibility(View.VISIBLE);
            holder.logDotSecond.setVisibility(View.GONE);
            holder.accountDot.setVisibility(View.GONE);
        }else if(dates.get(position).getIsAccount() == 0 && dates.get(position).getIsLog() == 0){
            // INVISIBLE keeps the row's space, so day cells keep the same height whether or not
            // they have dots.
            holder.dotContainer.setVisibility(View.INVISIBLE);
        }

        if (dates.get(position).isSelectable()) {
            holder.dayText.setAlpha(1);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedDate = dates.get(position);
                    // Rebinds every row so the previous day's mark is removed.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onDateSelected(position);
                    }
                }
            });
        } else {
            // Dims unselectable days to 10% opacity and clears the listener, so a recycled holder
            // does not keep an earlier day's click handler.
            holder.dayText.setAlpha(0.1f);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    class DayHolder extends RecyclerView.ViewHolder {
        View selectedMark;
        TextView dayText;
        LinearLayout dotContainer;
        View logDotFirst;
        View logDotSecond;
        View accountDot;

        public DayHolder(@NonNull View itemView) {
            super(itemView);
            selectedMark = itemView.findViewById(R.id.selectedMark);
            dayText = itemView.findViewById(R.id.day);
            dotContainer = itemView.findViewById(R.id.dotContainer);
            logDotFirst = itemView.findViewById(R.id.logDotFirst);
            logDotSecond = itemView.findViewById(R.id.logDotSecond);
            accountDot = itemView.findViewById(R.id.accountDot);
        }
    }
}
