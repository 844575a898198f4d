/*
 * Shows each HourBean's label as a chip and highlights the one whose numeric value equals
 * selectedHours. A tap only reports the position. selectedHours is set only in the constructor, so
 * the highlight changes only with a new adapter.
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
import com.fenvorix.jxzl.bean.HourBean;

import java.util.List;

/**
 * Hour chips for HourSelectDialog; the chip equal to the current value is highlighted, and a tap
 * reports its position.
 */
public class HourSelectAdapter extends RecyclerView.Adapter<HourSelectAdapter.HourHolder> {

    private List<HourBean> hours;
    private Context context;
    /**
     * The value that gets the highlight. It is compared with getfH, not with the label text.
     */
    private double selectedHours;
    private OnHourSelectListener listener;

    public HourSelectAdapter(List<HourBean> hours, Context context, double selectedHours) {
        this.hours = hours;
        this.context = context;
        this.selectedHours = selectedHours;
    }

    public interface OnHourSelectListener {
        void onHourSelected(int position);
    }

    public void setOnHourSelectListener(OnHourSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public HourHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HourHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_year, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HourHolder holder, int position) {
        holder.hourText.setText(hours.get(position).getsH());
        // Doubles are compared with a 0.001 tolerance, so 7.9999999 from arithmetic still matches
        // a chip of 8.
        if (Math.abs(hours.get(position).getfH() - selectedHours) < 0.001) {
            // Both branches set the background and text colour, because a recycled holder may
            // still carry another row's highlight.
            holder.hourText.setBackgroundResource(R.drawable.bg_add_update_button);
            holder.hourText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.hourText.setBackgroundResource(R.drawable.bg_tag_gray);
            holder.hourText.setTextColor(context.getResources().getColor(R.color.black_gray3));
        }
        holder.hourText.setOnClickListener(v -> {
            // Reads the position at click time and ignores NO_POSITION.
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onHourSelected(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return hours.size();
    }

    static class HourHolder extends RecyclerView.ViewHolder {
        TextView hourText;

        HourHolder(@NonNull View view) {
            super(view);
            hourText = view.findViewById(R.id.year_text);
        }
    }
}
