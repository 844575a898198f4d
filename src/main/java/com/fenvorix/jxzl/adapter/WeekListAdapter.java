/*
 * Shows each string of a list as one week-day label. Binding maps a position straight to its text,
 * with no click handling or selection state, and the context argument is not stored.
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

import java.util.List;

public class WeekListAdapter extends RecyclerView.Adapter<WeekListAdapter.WeekViewHolder> {

    /**
     * Held by reference, so changes to the caller's list show only after the adapter is notified.
     */
    List<String> weeks;

    public WeekListAdapter( List<String> weeks, Context context ) {
        this.weeks = weeks;
    }

    @NonNull
    @Override
    public WeekViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WeekViewHolder(LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_week_day, parent,false ));
    }

    @Override
    public void onBindViewHolder(@NonNull WeekViewHolder holder, int position) {
        // A recycled row only needs new text, since it holds no other per-row state to reset.
        holder.dayText.setText( weeks.get( position ) );
    }

    @Override
    public int getItemCount() {
        return weeks.size();
    }

    class WeekViewHolder extends RecyclerView.ViewHolder {
        TextView dayText;

        public WeekViewHolder(@NonNull View view) {
            super( view );
            dayText = view.findViewById(R.id.tv_week_day);
        }
    }
}
