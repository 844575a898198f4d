/*
 * Lays out PutOutTypeBean labels as chips. The chip at selectedPosition shows white text on the
 * selected background, and the rest show the end-text colour on the gradient-stroke shape. A tap
 * only reports its position through OnTypeSelectListener; the adapter's own methods never change
 * selectedPosition after construction.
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
import com.fenvorix.jxzl.bean.PutOutTypeBean;

import java.util.List;

/**
 * The holder caches no views, so onBindViewHolder looks up the text view by id on every bind.
 */
public class JzTypeSelectAdapter extends RecyclerView.Adapter {

    List<PutOutTypeBean> types;
    OnTypeSelectListener listener;
    /**
     * A value of -1 highlights no chip.
     */
    int selectedPosition = -1;
    Context context;

    public JzTypeSelectAdapter(List<PutOutTypeBean> types, Context context, int selectedPosition) {
        this.types = types;
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeSelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jxzl_recy_search_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView text = holder.itemView.findViewById(R.id.jxzl_search_record_text);
        text.setText(types.get(position).getLabel());
        // Both branches set the text colour and the background, because holders are reused.
        if (selectedPosition == position) {
            text.setBackgroundResource(R.drawable.jxzl_search_record_selected_bg);
            text.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            text.setTextColor(context.getResources().getColor(R.color.event_text_end));
            text.setBackgroundResource(R.drawable.shape_gradient_stroke);
        }
        // The listener is attached to the text view rather than itemView, and it reports the
        // position captured at bind time.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTypeSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public interface OnTypeSelectListener {
        void onTypeSelected(int position);
    }

    class TypeSelectViewHolder extends RecyclerView.ViewHolder {

        public TypeSelectViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
