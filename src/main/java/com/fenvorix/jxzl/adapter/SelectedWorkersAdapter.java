/*
 * Shows WorkmatesBean entries as square name tiles sized from the screen width, with at most one
 * tile framed as selected. A tile shows the last two characters of the name and a bottom log tag
 * when getIsLog is 1. Otherwise, in editable mode, it shows a wage tag when no wage id is set.
 * Taps on logged tiles are ignored. Other taps move the selection only when the worker has a wage
 * id or the adapter is not editable, and are then passed to WorkerSelectListener, as are long
 * presses.
 */
package com.fenvorix.jxzl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.radius.RadiusFrameLayout;
import com.aries.ui.view.radius.RadiusTextView;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.WorkmatesBean;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.ScreenUtils;

import java.util.List;

public class SelectedWorkersAdapter extends RecyclerView.Adapter<SelectedWorkersAdapter.WorkerViewHolder> {

    private List<WorkmatesBean> workers;
    private FrameLayout.LayoutParams avatarParams;
    private FrameLayout.LayoutParams bottomParams;
    WorkerSelectListener listener;
    /**
     * -1 means no tile is selected. Each bound position is compared with it to decide whether the
     * selection frame shows.
     */
    private int selectedPosition = -1;
    /**
     * When true, a missing wage shows the wage tag, and tapping that tile does not move the
     * selection.
     */
    private boolean editable;

    public SelectedWorkersAdapter( List<WorkmatesBean> workers, Context context,boolean editable ) {
        this.workers = workers;
        this.editable=editable;
        // Item size is a fifth of the screen width left after the margins
        avatarParams = new FrameLayout.LayoutParams( (ScreenUtils.getScreenWidth( context ) - DensityUtils.dp2px( 180 )) / 5, (ScreenUtils.getScreenWidth( context ) - DensityUtils.dp2px( 180 )) / 5 );
        // The bottom tag is as wide as a tile and one sixteenth of the same width tall. For
        // example, a 1080 px screen at 3x density loses 540 px to the 180 dp, which leaves 540 px,
        // so tiles are 108 px and tags are 33 px after integer division.
        bottomParams = new FrameLayout.LayoutParams( (ScreenUtils.getScreenWidth( context ) - DensityUtils.dp2px( 180 )) / 5, (ScreenUtils.getScreenWidth( context ) - DensityUtils.dp2px( 180 )) / 16 );
        bottomParams.gravity = Gravity.BOTTOM;
    }

    @NonNull
    @Override
    public WorkerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WorkerViewHolder( LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_worker, parent, false ) );
    }

    @Override
    public void onBindViewHolder(@NonNull WorkerViewHolder holder, int position) {

        holder.nameShortText.setLayoutParams( avatarParams );
        if (!TextUtils.isEmpty( workers.get(position).getName() )) {
            // Names longer than two characters keep only their last two, e.g. a five-character
            // name shows its fourth and fifth characters. Null or empty names show nothing.
            holder.nameShortText.setText( workers.get(position).getName().length() > 2 ? workers.get( position ).getName().substring( workers.get( position ).getName().length() - 2 ) : workers.get( position ).getName() );
        } else {
            holder.nameShortText.setText( "" );
        }
        if (workers.get(position).getIsLog() == 1) {
            holder.logTag.setLayoutParams( bottomParams );
            holder.logTag.setVisibility( View.VISIBLE );
        } else {
            holder.logTag.setVisibility( View.GONE );
            if ((workers.get(position).getWorkWage() == null || TextUtils.isEmpty( workers.get( position ).getWorkWage().getId() )) &&editable) {
                holder.wageTag.setLayoutParams( bottomParams );
                holder.wageTag.setVisibility( View.VISIBLE );
            } else {
                holder.wageTag.setVisibility( View.GONE );
            }
        }
        if (selectedPosition == position) {
            holder.selectedFrame.setLayoutParams( avatarParams );
            holder.selectedFrame.setVisibility( View.VISIBLE );
        } else {
            holder.selectedFrame.setVisibility( View.GONE );
        }
        holder.nameText.setText( workers.get(position).getName() );
        holder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged workers ignore taps entirely, so neither the selection nor the listener
                // sees them.
                if (workers.get( position ).getIsLog() == 1) {
                    return;
                }
                if (listener != null) {

                    // In editable mode, tapping an unwaged worker still reaches the listener but
                    // leaves the old frame where it was. When the selection does move, rebinding
                    // all rows clears the frame from the previously selected tile.
                    if((workers.get( position ).getWorkWage()!=null && !TextUtils.isEmpty( workers.get( position ).getWorkWage().getId() ))||!editable) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                    listener.onItemClick( position );
                }
            }
        } );

        holder.itemView.setOnLongClickListener( new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick( position );
                }
                // Returning true consumes the long press so that a normal click does not follow
                // it.
                return true;
            }
        } );
    }

    /**
     * Does not refresh the list, so the frame moves only after the adapter is notified.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setListener(WorkerSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return workers.size();
    }

    public interface WorkerSelectListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    class WorkerViewHolder extends RecyclerView.ViewHolder {
        TextView nameShortText;
        RadiusTextView logTag;
        RadiusTextView wageTag;
        RadiusFrameLayout selectedFrame;
        TextView nameText;

        public WorkerViewHolder(@NonNull View view) {
            super( view );
            nameShortText = view.findViewById(R.id.tv_name_short);
            logTag = view.findViewById(R.id.rt_log_tag);
            wageTag = view.findViewById(R.id.rt_wage_tag);
            selectedFrame = view.findViewById(R.id.rf_selected);
            nameText = view.findViewById(R.id.tv_name);
        }
    }
}
