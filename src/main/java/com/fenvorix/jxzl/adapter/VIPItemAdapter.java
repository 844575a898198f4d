/*
 * Shows VipBean price options as cards with a title, tagline, current price and struck-through old
 * price, both prices prefixed with the yuan sign. One index is highlighted with the selected
 * background and a theme-colored price. It starts at 0 and changes only through setSelectedIndex,
 * which rebinds all cards. Tapping a card passes the card's price string and position to
 * VipListener without moving the highlight.
 */
package com.fenvorix.jxzl.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.VipBean;

import java.util.List;

public class VIPItemAdapter extends RecyclerView.Adapter<VIPItemAdapter.VipViewHolder> {

    List<VipBean> vips;
    /**
     * Starts at 0, so the first option is highlighted before any choice. A value outside the list
     * highlights nothing.
     */
    private int selectedIndex = 0;
    VipListener listener;
    Context context;

    public VIPItemAdapter(List<VipBean> vips, Context context) {
        this.vips = vips;
        this.context = context;
    }

    @NonNull
    @Override
    public VipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visa_vip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VipViewHolder holder, int position) {
        VipBean bean = vips.get(position);
        // A null bean hides its card but keeps its slot in the list.
        if (bean != null) {
            holder.container.setVisibility(View.VISIBLE);
            // Both branches set the background and the price color, because a view can be recycled
            // between selected and unselected positions.
            if (selectedIndex == position) {
                holder.container.setBackgroundResource(R.drawable.select_bg_vip_price_select);
                holder.priceText.setTextColor(context.getResources().getColor(R.color.theme_color));
            } else {
                holder.container.setBackgroundResource(R.drawable.select_bg_vip_price_unselect);
                holder.priceText.setTextColor(context.getResources().getColor(R.color.gray_3));
            }
            holder.titleText.setText(bean.getName());
            holder.jingleText.setText(bean.getJingle());
            holder.priceText.setText("￥" + bean.getPrice());
            holder.oldPriceText.setText("￥" + bean.getOldPrice());
            // setFlags replaces every paint flag, so anti-aliasing has to be turned on again on
            // the next line.
            holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.oldPriceText.getPaint().setAntiAlias(true);

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight changes only when setSelectedIndex is called, not here.
                    listener.onVipSelected(bean.getPrice(),position);
                }
            });
        } else {
            holder.container.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return vips.size();
    }

    public void setListener(VipListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds all cards so the old choice loses its highlight while the new one gains it.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public interface VipListener {
        void onVipSelected(String vip,int index);
    }

    class VipViewHolder extends RecyclerView.ViewHolder {
        View container;
        TextView titleText;
        TextView jingleText;
        TextView priceText;
        TextView oldPriceText;

        public VipViewHolder(@NonNull View view) {
            super(view);
            container = view.findViewById(R.id.ll_vip_item);
            titleText = view.findViewById(R.id.tv_title);
            jingleText = view.findViewById(R.id.tv_vip_desc);
            priceText = view.findViewById(R.id.tv_price);
            oldPriceText = view.findViewById(R.id.tv_price_old);
            ImageView vipIcon = view.findViewById(R.id.iv_vip_icon);
        }
    }

}
