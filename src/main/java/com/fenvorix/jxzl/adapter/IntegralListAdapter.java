/*
 * Shows GoodsBean rows, each as a points amount and a price in yuan, and highlights the row at
 * selectedPosition. A tap does not move the highlight: it only reports the position to
 * OnItemClickListener. The highlight changes only when setSelectedPosition is called, which
 * redraws all rows.
 */
package com.fenvorix.jxzl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.GoodsBean;

import java.util.List;

public class IntegralListAdapter extends RecyclerView.Adapter<IntegralListAdapter.IntegralViewHolder> {

    /**
     * -1 highlights no row, since no adapter position equals it.
     */
    private int selectedPosition = -1;
    List<GoodsBean> goods;
    OnItemClickListener listener;
    private Context context;

    public IntegralListAdapter(List<GoodsBean> goods, Context context) {
        this.goods = goods;
        this.context = context;
    }

    @NonNull
    @Override
    public IntegralViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IntegralViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_integral, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull IntegralViewHolder holder, int position) {
        // The suffixes are the points and yuan unit labels.
        holder.scoreText.setText(goods.get(position).getWorthScore() + "积分");
        holder.priceText.setText(goods.get(position).getPrice() + "元");
        // Both branches set the background and both text colours, because a reused holder would
        // otherwise keep the previous row's highlight.
        if (selectedPosition == position) {
            holder.container.setBackgroundResource(R.drawable.jxzl_integral_selected_bg);
            holder.scoreText.setTextColor(context.getResources().getColor(R.color.white));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.container.setBackgroundResource(R.drawable.jxzl_integral_bg);
            holder.scoreText.setTextColor(context.getResources().getColor(R.color.black));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.event_text_end));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * notifyDataSetChanged rebinds every row, which clears the old highlight and draws the new one
     * in one pass.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * scoreText is the view with id tv_title and priceText is the view with id tv_time.
     */
    class IntegralViewHolder extends RecyclerView.ViewHolder {
        TextView scoreText;
        TextView priceText;
        FrameLayout container;

        public IntegralViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_recy_integral_container);
            scoreText = itemView.findViewById(R.id.tv_title);
            priceText = itemView.findViewById(R.id.tv_time);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
