/*
 * Shows HomeTypeBean entries as icon-and-name cells, loading each icon through Glide with center
 * crop and a gray color as placeholder and error image. The last position always shows a bundled
 * all-types icon instead of its bean's image, though its name still comes from the bean. Taps
 * report the bound position to TypeListener.
 */
package com.fenvorix.jxzl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.HomeTypeBean;

import java.util.List;

public class TypeListAdapter extends RecyclerView.Adapter<TypeListAdapter.TypeViewHolder> {

    TypeListener listener;
    List<HomeTypeBean> types;

    public TypeListAdapter( List<HomeTypeBean> types, Context context ) {
        this.types = types;
    }

    @NonNull
    @Override
    public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeViewHolder( LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_home_quick, parent, false ) );
    }

    @Override
    public void onBindViewHolder(@NonNull TypeViewHolder holder, int position) {
        // The final item, e.g. position 7 in a list of 8, uses the bundled icon and never loads
        // its bean's getIco.
        if (position == getItemCount() - 1) {
            holder.iconView.setImageResource(R.mipmap.ic_home_all_type);
        } else {
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with( holder.itemView.getContext() ).load( types.get(position).getIco() ).centerCrop())
                    .error(R.color.gray_bg)).placeholder(R.color.gray_bg)).dontAnimate()).into( holder.iconView );
        }
        holder.nameText.setText( types.get(position).getName() );
        // The listener is read at click time, so setListener can be called after rows are bound.
        holder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick( position );
                }
            }
        } );
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public void setListener(TypeListener listener) {
        this.listener = listener;
    }

    public interface TypeListener {
        void onItemClick(int position);
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameText;

        public TypeViewHolder(@NonNull View view) {
            super( view );
            iconView = view.findViewById(R.id.iv_type_icon);
            nameText = view.findViewById(R.id.tv_name);
        }
    }
}
