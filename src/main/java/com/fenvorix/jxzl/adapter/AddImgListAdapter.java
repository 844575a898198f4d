/*
 * Adapter for a grid of picked-image slots. An empty or null string in the list marks the "add"
 * slot, and every other entry is an image URI loaded with Glide. Taps are passed to an
 * OnItemActionListener: tapping the empty last slot calls onAddClick, and the delete button calls
 * onDeleteClick. The adapter never changes the list itself, so the listener must update it and
 * notify the adapter.
 */
package com.fenvorix.jxzl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.ScreenUtils;

import java.util.List;

public class AddImgListAdapter extends  RecyclerView.Adapter<AddImgListAdapter.ImageHolder> {
    private List<String> items;
    /**
     * When true, delete buttons are hidden for every item, whatever the entry holds.
     */
    private boolean hideDelete;

    /**
     * One LayoutParams instance, built once in the constructor, is shared by every image view.
     */
    private FrameLayout.LayoutParams itemLayoutParams;

    /**
     * Cells are square. For example, a 1080 px wide screen at density 3 gives 70 dp = 210 px, so
     * each cell is (1080 - 210) / 3 = 290 px on each side.
     */
    public AddImgListAdapter(List<String> items, Context context) {
        this.items = items;
        // 每个item的宽度为(屏幕宽度-70dp)的三分之一
        itemLayoutParams = new FrameLayout.LayoutParams((ScreenUtils.getScreenWidth(context)- DensityUtils.dp2px(70))/3,(ScreenUtils.getScreenWidth(context)-DensityUtils.dp2px(70))/3  );
    }

    public AddImgListAdapter(List<String> items, Context context, boolean hideDelete) {
        this(items, context);
        this.hideDelete = hideDelete;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_chocie, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        holder.image.setLayoutParams(itemLayoutParams);
        // An empty entry shows the placeholder image and hides the delete button.
        if (!TextUtils.isEmpty(items.get(position) ))
        {
            Glide.with(holder.itemView.getContext())
                    .load(items.get(position))
                    .centerCrop().error(R.color.bg_image).placeholder(R.color.bg_image)
                    .into(holder.image);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.image.setImageResource(R.mipmap.btn_noimg);
            holder.deleteButton.setVisibility(View.GONE);
        }
        // Applied after the branch above, so it overrides the VISIBLE set for filled slots.
        if (hideDelete) {
            holder.deleteButton.setVisibility(View.GONE);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Add fires only for an empty entry in the last position; an empty entry
                    // anywhere else ignores taps. The position is the one captured at bind time,
                    // so the adapter must be notified after the list changes.
                    if (position == getItemCount()-1 && TextUtils.isEmpty(items.get(position))) {
                        listener.onAddClick(position);
                    }
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Delete fires only for a non-empty entry.
                    if (!TextUtils.isEmpty(items.get(position))) {
                        listener.onDeleteClick(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * May be null, in which case all taps are ignored.
     */
    OnItemActionListener listener;

    public void setOnItemActionListener(OnItemActionListener l) {
        listener = l;
    }

    public interface OnItemActionListener{
        void onAddClick(int pos);
        void onDeleteClick(int pos);
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView deleteButton;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            deleteButton = itemView.findViewById(R.id.deleteButton);
        }
    }
}
