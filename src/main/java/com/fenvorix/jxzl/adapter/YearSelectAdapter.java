/*
 * Shows a list of years as tappable chips. When showSelected is on, the chip equal to selectedYear
 * is highlighted. When limitFuture is on, years after the current year from DateUtils are hidden.
 * The holder keeps no fields, so each bind looks up the year text view itself. updateSelection
 * replaces all three display settings and rebinds every row, and taps report the position, not the
 * year, to YearListener.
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
import com.fenvorix.jxzl.utils.DateUtils;

import java.util.List;

public class YearSelectAdapter extends RecyclerView.Adapter {

    private List<Integer> years;
    private Context context;
    private int  selectedYear ;
    private boolean showSelected = false;
    private boolean limitFuture= false;

    YearListener listener;

    public YearSelectAdapter( List<Integer> years, Context context,int selectedYear ,boolean showSelected, boolean limitFuture) {
        this.years = years;
        this.context = context;
        this.selectedYear = selectedYear;
        this.showSelected = showSelected;
        this.limitFuture=limitFuture;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new YearViewHolder( LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_select_year, parent, false ) );
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        TextView textView = holder.itemView.findViewById( R.id.year_text );
        textView.setText( years.get( position ) + "" );
        // The Integer from the list is unboxed against the int field, so the check compares
        // values.
        if (showSelected&&years.get( position ) == selectedYear) {
            textView.setBackgroundResource( R.drawable.bg_add_update_button );
            textView.setTextColor( context.getResources().getColor( R.color.white ) );
        } else {
            textView.setTextColor( context.getResources().getColor( R.color.black_gray3 ) );
            textView.setBackgroundResource( R.drawable.bg_tag_gray );
        }
        // Years after the current one are hidden but keep their place
        if (limitFuture&&years.get( position ) > DateUtils.getCurrentYear()) {
            holder.itemView.setVisibility( View.INVISIBLE );
        } else {
            // Set explicitly because a recycled row may have been hidden for a future year.
            holder.itemView.setVisibility( View.VISIBLE );
        }
        // The position is captured at bind time, and the listener has to map it back to a year
        // itself.
        textView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onYearSelected( position );
                }
            }
        } );
    }

    @Override
    public int getItemCount() {
        return years.size();
    }

    public void setListener(YearListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves the year list unchanged and refreshes all rows, so the old highlight and hidden
     * states are recomputed.
     */
    public void updateSelection(int selectedYear,boolean showSelected, boolean limitFuture) {
        this.selectedYear = selectedYear;
        this.showSelected = showSelected;
        this.limitFuture = limitFuture;
        notifyDataSetChanged();
    }

    public interface YearListener {
        void onYearSelected( int position );
    }

    class YearViewHolder extends RecyclerView.ViewHolder {
        public YearViewHolder(@NonNull View view) {
            super( view );
        }
    }
}
