/*
 * Renders a column of JxTypeBean names, giving the row at selectedPosition a white background and
 * the other rows the plain background colour. In mode 0 each row shows its selected-count badge
 * and clicks go to onTypeClick. In any other mode a check icon marks beans whose select flag is
 * set, and clicks go to onTypeSelectChanged. setSelection changes the highlighted row and the mode
 * together and redraws everything.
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
import com.fenvorix.jxzl.bean.JxTypeBean;

import java.util.List;

public class JxTypeListAdapter extends RecyclerView.Adapter<JxTypeListAdapter.TypeViewHolder> {

    List<JxTypeBean> types;
    /**
     * Defaults to 0, so the first row is highlighted until setSelection is called.
     */
    private int selectedPosition;
    private int mode = 0;

    public JxTypeListAdapter(List<JxTypeBean> types, Context context,int mode) {
        this.types = types;
        this.mode = mode;
    }

    @NonNull
    @Override
    public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jxzl_type_item_left_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TypeViewHolder holder, int position) {
        holder.nameText.setText(types.get(position).getName());
        if (selectedPosition == position) {
            holder.nameText.setBackgroundResource(R.color.bg_color_white);
        } else {
            holder.nameText.setBackgroundResource(R.color.bg_color);
        }
        if(mode == 0){
            // A count of 3 shows "3"; a count of 0 or less hides the badge.
            if (types.get(position).getSelectNumb() > 0) {
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText(types.get(position).getSelectNumb() + "");
            } else {
                holder.countText.setVisibility(View.GONE);
            }
            holder.checkIcon.setVisibility(View.GONE);
        }else{
            //选择分类时，是否已选择
            if(types.get(position).isSelect()){
                holder.checkIcon.setVisibility(View.VISIBLE);
            }else{
                holder.checkIcon.setVisibility(View.GONE);
            }
            holder.countText.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    /**
     * notifyDataSetChanged rebinds all rows, so the old and new highlight and the switch between
     * badge and check icon are applied together.
     */
    public void setSelection(int position,int mode) {
        this.selectedPosition = position;
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * The branch uses the mode current at click time, not the mode the row was bound with.
     */
    private void onItemClick(int position, View itemView) {
        if(mode == 0){
            if (listener != null) {
                listener.onTypeClick(position);
            }
        }else{
            if(listener != null){
                listener.onTypeSelectChanged(position);
            }
        }

    }

    class TypeViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView countText;
        TextView checkIcon;

        public TypeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            countText = itemView.findViewById(R.id.jxzl_type_count);
            checkIcon = itemView.findViewById(R.id.jxzl_type_check);
        }
    }

    /**
     * Null until setOnTypeClickListener is called; clicks are dropped while it is null.
     */
    OnTypeClickListener listener;

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.listener = listener;
    }

    public interface OnTypeClickListener {
        void onTypeClick(int position);

        void onTypeSelectChanged(int position);
    }
}
